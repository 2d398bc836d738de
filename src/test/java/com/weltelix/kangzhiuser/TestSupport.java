package com.weltelix.kangzhiuser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the tests share: the backend stand-in (up or down), the signed-in user, the network switch,
 * and waiting for the app's background requests.
 */
public class TestSupport {

	public static void backend() {
		Backend.start();
		down(false);
	}

	/** Takes the backend stand-in down (every request gets a 503) or brings it back. */
	public static void down(boolean down) {
		System.setProperty("backend.down", String.valueOf(down));
	}

	public static void signIn(String uid) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("preference_key_user_uid", uid).putString("preference_key_user_nickname", "user" + uid)
				.putString("preference_key_user_mobile", "1380000000" + uid).commit();
	}

	public static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds, while background requests finish. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}
}
