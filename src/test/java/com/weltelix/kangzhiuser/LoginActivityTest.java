/*
 * Drives the login screen through a wrong and then a right phone and password pair. The wrong pair
 * must keep the screen open and write nothing to the default shared preferences. The right pair
 * must finish the activity and store the uid, nickname and mobile under their preference keys.
 */
package com.weltelix.kangzhiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.weltelix.kangzhiuser.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void wrongPairShowsTheMessageThenRightPairStoresTheUser() {
		TestSupport.backend();
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		((EditText) activity.findViewById(R.id.login_phone)).setText("13800000001");
		((EditText) activity.findViewById(R.id.login_password)).setText("abc123");
		activity.findViewById(R.id.login_btn).performClick();
		// The login answer arrives asynchronously, so the test waits for the toast text instead of
		// asserting right after the click.
		TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// An empty preferences map shows that the rejected pair stored nothing at all, not merely
		// no uid.
		assertEquals(0, prefs.getAll().size());

		((EditText) activity.findViewById(R.id.login_password)).setText("123456");
		activity.findViewById(R.id.login_btn).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("1", prefs.getString("preference_key_user_uid", null));
		assertEquals("小王", prefs.getString("preference_key_user_nickname", null));
		assertEquals("13800000001", prefs.getString("preference_key_user_mobile", null));
	}
}
