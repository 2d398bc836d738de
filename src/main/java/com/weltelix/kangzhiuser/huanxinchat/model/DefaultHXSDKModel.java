package com.weltelix.kangzhiuser.huanxinchat.model;

import android.content.Context;

/**
 * Settings the chat service starts with; DemoHXSDKModel overrides them.
 */
public class DefaultHXSDKModel {

	protected Context context;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}

	public boolean getUseHXRoster() {
		return false;
	}

	public boolean isDebugMode() {
		return false;
	}

	public String getAppProcessName() {
		return null;
	}
}
