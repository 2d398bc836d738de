/*
 * Login screen. The back icon finishes it, and the login button sends the phone and password
 * through the login call. On a SUCCESS status it saves uid, nickname and mobile to default shared
 * preferences, starts MainActivity with CLEAR_TOP and finishes. Otherwise it toasts the server's
 * msg.
 */
package com.weltelix.kangzhiuser.login.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltelix.kangzhiuser.MainActivity;
import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.interfaces.Constants;
import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.model.RegisterModel;
import com.weltelix.kangzhiuser.network.RetrofitUtils;

import retrofit.client.Response;

/**
 * Logs in by phone and password; a success stores uid, nickname and mobile and starts the launcher
 * anew, so that its screens read the new user when they are built.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEt;
    private EditText passwordEt;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title_name)).setText("登录");
        findViewById(R.id.back_image).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.login_phone);
        passwordEt = (EditText) findViewById(R.id.login_password);
    }

    @Override
    public void onClick(View v) {
        // This listener is set on only two views, so any click other than back is the login
        // button.
        if (v.getId() == R.id.back_image) {
            finish();
            return;
        }
        RetrofitUtils.createApi(WelteLixUserApi.class).login(phoneEt.getText().toString(),
                passwordEt.getText().toString(), new RetrofitUtils.ActivityCallback<RegisterModel>(this) {
                    @Override
                    public void success(RegisterModel model, Response response) {
                        if (model.status == Constants.SUCCESS) {
                            // The uid key matches the one BaseActivity reads in onCreate. commit
                            // writes synchronously, so the uid is stored before the next screen is
                            // created.
                            PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                    .putString("preference_key_user_uid", model.data.uid)
                                    .putString("preference_key_user_nickname", model.data.nickname)
                                    .putString("preference_key_user_mobile", model.data.mobile)
                                    .commit();
                            // With CLEAR_TOP and no SINGLE_TOP, an existing MainActivity is
                            // finished and recreated, so its onCreate reads the new uid.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            // On failure the user stays on this screen with the fields kept, so
                            // they can retry.
                            showToast(model.msg);
                        }
                    }
                });
    }
}
