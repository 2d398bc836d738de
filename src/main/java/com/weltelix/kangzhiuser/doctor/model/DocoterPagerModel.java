/*
 * Response model adding nothing to BaseModel, with Object as type argument.
 */
package com.weltelix.kangzhiuser.doctor.model;

import com.weltelix.kangzhiuser.model.BaseModel;

public class DocoterPagerModel extends BaseModel<Object> {
}
