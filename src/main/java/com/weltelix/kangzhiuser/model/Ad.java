/*
 * An API reply that carries its status with an untyped payload.
 */
package com.weltelix.kangzhiuser.model;

public class Ad extends BaseModel<Object> {
}
