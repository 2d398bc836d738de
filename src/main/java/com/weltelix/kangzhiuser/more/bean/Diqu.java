/*
 * An API reply read for its status, with an untyped payload.
 */
package com.weltelix.kangzhiuser.more.bean;

import com.weltelix.kangzhiuser.model.BaseModel;

public class Diqu extends BaseModel<Object> {
}
