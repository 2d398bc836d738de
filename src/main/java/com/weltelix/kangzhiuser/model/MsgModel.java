/*
 * A reply read only for its msg text; it carries no status.
 */
package com.weltelix.kangzhiuser.model;

public class MsgModel {

	public String msg;
}
