/*
 * An API reply whose payload is a list of NowService rows.
 */
package com.weltelix.kangzhiuser.service.model;

import com.weltelix.kangzhiuser.model.BaseModel;

import java.util.List;

public class NowServiceDate extends BaseModel<List<NowService>> {
}
