/*
 * Base for the app's screens. onCreate reads the stored user id before it calls initView, so
 * subclasses that build their views there can already use userId. The class also offers a
 * network-failure dialog and a short toast.
 */
package com.weltelix.kangzhiuser.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.weltelix.kangzhiuser.R;

/**
 * Base of the app's screens: keeps the signed-in user's id and builds the views through initView.
 */
public class BaseActivity extends FragmentActivity {

	protected String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty until LoginActivity stores this key, and is read only once per creation.
		userId = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_key_user_uid", "");
		initView();
	}

	protected void initView() {
	}

	public void showNetworkDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.connect_failuer_toast)
				.setPositiveButton("确定", null).show();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public Activity getActivity() {
		return this;
	}
}
