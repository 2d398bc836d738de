/*
 * Holds one current service's fields as strings behind getters, with no setters. It also has a
 * public servertype flag with no accessor.
 */
package com.weltelix.kangzhiuser.service.model;

/**
 * One of the user's current services: its doctor, type (order_str), status and price.
 */
public class NowService {

	private String id;
	private String doctor_id;
	private String doctor_name;
	private String order_str;
	private String status_str;
	private String price;
	private String ask_content;
	private String askid;
	/**
	 * Public, unlike the other fields, so it is set and read directly.
	 */
	public boolean servertype;

	public String getId() {
		return id;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getOrder_str() {
		return order_str;
	}

	public String getStatus_str() {
		return status_str;
	}

	/**
	 * The price as text; NowServiceListAdapter shows it after a yuan sign.
	 */
	public String getPrice() {
		return price;
	}

	public String getAsk_content() {
		return ask_content;
	}

	public String getAskid() {
		return askid;
	}
}
