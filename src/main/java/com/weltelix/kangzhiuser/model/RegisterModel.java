package com.weltelix.kangzhiuser.model;

/**
 * The login and register reply: the user's id, nickname and phone, or the server's message.
 */
public class RegisterModel extends BaseModel<RegisterModel.UserData> {

	public String msg;

	public static class UserData {
		public String uid;
		public String nickname;
		public String mobile;
	}
}
