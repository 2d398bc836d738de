/*
 * Adjusts the default HX SDK model: roster use and debug mode always return true, and the app
 * process name is the package name of the inherited context.
 */
package com.weltelix.kangzhiuser.huanxinchat.chatuidemo;

import android.content.Context;

import com.weltelix.kangzhiuser.huanxinchat.model.DefaultHXSDKModel;

/**
 * 基于demo功能的sdk设置
 *
 */
public class DemoHXSDKModel extends DefaultHXSDKModel {

	public DemoHXSDKModel(Context ctx) {
		super(ctx);
	}

	public void closeDB(){
	}

	@Override
	public boolean getUseHXRoster() {
		return true;
	}

	@Override
	public boolean isDebugMode() {
		return true;
	}


	@Override
	public String getAppProcessName(){
		return context.getPackageName();
	}
}
