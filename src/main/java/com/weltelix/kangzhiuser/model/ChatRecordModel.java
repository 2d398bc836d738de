package com.weltelix.kangzhiuser.model;

import java.util.List;

public class ChatRecordModel extends BaseModel<List<ChatRecordModel.ChatData>> {

	/**
	 * source "1" is the asker, "2" the answer; type "2" is a picture, "3" a voice clip, else text.
	 */
	public static class ChatData {
		public String source;
		public String type;
		public String message;
		public String headimg;
	}
}
