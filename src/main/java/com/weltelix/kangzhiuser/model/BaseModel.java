package com.weltelix.kangzhiuser.model;

/**
 * A reply of the app's API: status 10000 is success, data its payload.
 */
public class BaseModel<T> {

	public int status;
	public T data;

	public int getStatus() {
		return status;
	}

	public T getData() {
		return data;
	}
}
