/*
 * An API reply read for its status, with an untyped payload.
 */
package com.weltelix.kangzhiuser.model;

public class HealthReadModel extends BaseModel<Object> {
}
