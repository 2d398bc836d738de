/*
 * At process start, creates the voice-clip cache folder and publishes its path in VIDEOCHE. It
 * then initialises the shared ImageLoader with default settings, and starts the chat SDK only in
 * the process that DemoHXSDKModel names.
 */
package com.weltelix.kangzhiuser.base;

import android.app.Application;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weltelix.kangzhiuser.huanxinchat.chatuidemo.DemoHXSDKModel;

import java.io.File;

public class BaseApplication extends Application {

	/** Folder for downloaded voice clips. */
	public static String VIDEOCHE;

	@Override
	public void onCreate() {
		super.onCreate();
		File voice = new File(getCacheDir(), "voice");
		// The result is ignored, so an existing folder from an earlier start is fine.
		voice.mkdirs();
		VIDEOCHE = voice.getAbsolutePath();
		// This must run before any screen calls displayImage on the ImageLoader singleton.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// The chat service starts in the app's own process only.
		DemoHXSDKModel model = new DemoHXSDKModel(this);
		if (model.getAppProcessName().equals(getApplicationInfo().processName)) {
			EMChat.getInstance().setDebugMode(model.isDebugMode());
			EMChat.getInstance().setUseRoster(model.getUseHXRoster());
			EMChat.getInstance().init(this);
		}
	}
}
