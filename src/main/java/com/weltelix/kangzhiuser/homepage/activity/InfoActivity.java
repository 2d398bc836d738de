package com.weltelix.kangzhiuser.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;

/**
 * Base of the screens that callers only open: the manifest label as title and a
 * "label: value" line for each extra present.
 */
public abstract class InfoActivity extends BaseActivity {

    // Extra keys ("|" between keys of the same value, the first present wins) and their labels.
    private static final String[][] LINES = {{"name|expert_name", "医生"}, {"hangyezhicheng", "职称"},
            {"yname|hospital", "医院"}, {"office_name", "科室"}, {"price", "价格"}, {"state", "状态"},
            {"time|yuyuetime", "时间"}, {"whenlong", "通话时长(分钟)"}, {"tele|yphone", "电话"},
            {"username", "就诊人"}, {"order_sn|ordersn", "订单号"}, {"orderid|dingdanId", "订单编号"}};
    // The int extra state of ThePhoneIsConnectedActivity.
    private static final String[] STATES = {"已完成", "正在预约", "正在进行", "未接通", "失败"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.title_name)).setText(getTitle());
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder();
        for (String[] line : LINES) {
            for (String key : line[0].split("\\|")) {
                Object value = extras == null ? null : extras.get(key);
                if (value != null) {
                    text.append(line[1]).append(": ")
                            .append(value instanceof Integer ? STATES[(Integer) value] : value).append('\n');
                    break;
                }
            }
        }
        ((TextView) findViewById(R.id.info_text)).setText(text);
    }
}
