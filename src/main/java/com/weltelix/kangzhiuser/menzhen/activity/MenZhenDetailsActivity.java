/*
 * Detail screen for one clinic: onCreate reads the "menzhenId" string extra, and initView sets the
 * layout, adds a header row to the list and sets a fixed title. The back view closes the screen.
 */
package com.weltelix.kangzhiuser.menzhen.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;

public class MenZhenDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_return;
    private TextView title_name;
    private ListView menzhen_detals_list;
    //门诊Id
    private String menzhenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the launching intent has no "menzhenId" extra.
        menzhenId = getIntent().getStringExtra("menzhenId");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_menzhen_details);
        title_return = (TextView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        menzhen_detals_list = (ListView) findViewById(R.id.menzhen_detals_list);
        View headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_menzhen_listheader, null);
        // The null data and false make the header row unselectable. addHeaderView is called before
        // setAdapter, which older Android releases require.
        menzhen_detals_list.addHeaderView(headerView,null,false);
        // A list without an adapter draws no header.
        menzhen_detals_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
        title_name.setText("示例皮肤门诊");
        title_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;

        }

    }
}
