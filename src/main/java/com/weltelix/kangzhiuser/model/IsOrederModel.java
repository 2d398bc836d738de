/*
 * An API reply for an order. OrderData holds the order's number and ids, the doctor's profile as
 * DocInfo, and phone details as PhoneData under data. Every field is a string, including prices
 * and counts, so a reader parses numbers itself.
 */
package com.weltelix.kangzhiuser.model;

public class IsOrederModel extends BaseModel<IsOrederModel.OrderData> {

	public static class OrderData {
		public DocInfo docinfo;
		public String ordersn;
		public String hid;
		public String doc_hid;
		public String orderid;
		public String askid;
		public PhoneData data;
	}

	public static class DocInfo {
		public String id;
		public String name;
		public String hangyezhicheng;
		public String headimg;
		public String yname;
		public String office_name;
		public String use_sum;
		public String price;
		public String shengname;
		public String cityname;
		public String hospital_address;
		public String mobile;
		public String docid;
	}

	public static class PhoneData {
		public String mobile;
		/** The call's length in seconds, as text. */
		public String whenlong;
		public String yuyuetime;
	}
}
