/*
 * An API reply with its status and an untyped data payload.
 */
package com.weltelix.kangzhiuser.problemlibrary;

import com.weltelix.kangzhiuser.model.BaseModel;

public class QuestionsModel extends BaseModel<Object> {
}
