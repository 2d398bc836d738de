/*
 * Shows the consult history for the ask_id extra. It requests it through chatmsglist and, on a
 * SUCCESS status, fills the list with a ChatMsgAdapter flagged by the myService extra. On destroy
 * it calls ChatMsgAdapter.stopPlaying.
 */
package com.weltelix.kangzhiuser.homepage.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.homepage.adapter.ChatMsgAdapter;
import com.weltelix.kangzhiuser.interfaces.Constants;
import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.model.ChatRecordModel;
import com.weltelix.kangzhiuser.network.RetrofitUtils;

import retrofit.client.Response;

/**
 * The message history of one consult (extra ask_id); myService shows pictures and voice clips.
 */
public class ChatMsgActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chat_msg);
        ((TextView) findViewById(R.id.title_name)).setText("咨询记录");
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.chat_msg_list);
        // The request runs asynchronously, and the callback fills the list when the answer
        // arrives.
        RetrofitUtils.createApi(WelteLixUserApi.class).chatmsglist(getIntent().getStringExtra("ask_id"),
                new RetrofitUtils.ActivityCallback<ChatRecordModel>(this) {
                    @Override
                    public void success(ChatRecordModel model, Response response) {
                        // Any other status leaves the list empty without telling the user.
                        if (model.status == Constants.SUCCESS) {
                            ChatMsgAdapter adapter = new ChatMsgAdapter(ChatMsgActivity.this, model.data);
                            // myService defaults to false when the extra is absent.
                            adapter.setMyServiceFlag(getIntent().getBooleanExtra("myService", false));
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is static, so it runs even when the list never loaded.
        ChatMsgAdapter.stopPlaying();
    }
}
