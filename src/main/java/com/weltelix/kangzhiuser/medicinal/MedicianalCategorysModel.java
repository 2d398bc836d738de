/*
 * Response model adding nothing to BaseModel, with Object as type argument.
 */
package com.weltelix.kangzhiuser.medicinal;

import com.weltelix.kangzhiuser.model.BaseModel;

public class MedicianalCategorysModel extends BaseModel<Object> {
}
