package com.weltelix.kangzhiuser.model;

import java.util.List;

public class MenZhenListModel extends BaseModel<List<MenZhenListModel.MenZhenData>> {

	public static class MenZhenData {
		public String id;
		public String title;
		public String description;
		public String buy_record;
		public String price;
		/** "1" shows the discount badge, "0" hides it. */
		public String is_tehui;
		/** 1 for an open offer, 0 for a full one. */
		public int isfull;
		public List<String> image;
	}
}
