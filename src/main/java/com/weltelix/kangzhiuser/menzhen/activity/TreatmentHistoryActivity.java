/*
 * Shows the treatment history in a list. onCreate binds an adapter to the models list, sets up the
 * title views and then calls getData once. getData asks the API for history with fixed arguments.
 * When the reply status equals Constants.SUCCESS, it appends the reply's data to models and
 * refreshes the adapter.
 */
package com.weltelix.kangzhiuser.menzhen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.base.BaseActivity;
import com.weltelix.kangzhiuser.interfaces.Constants;
import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.menzhen.HistoryModel;
import com.weltelix.kangzhiuser.menzhen.adapter.TreatmentHistoryAdapter;
import com.weltelix.kangzhiuser.network.RetrofitUtils;
import com.weltelix.kangzhiuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class TreatmentHistoryActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private TextView title_name;
    private ImageView title_return;
    private ImageView title_imageView1;

    TreatmentHistoryAdapter adapter;
    /**
     * Given to the adapter when it is built; getData appends here and then calls
     * notifyDataSetChanged so the list shows the new rows.
     */
    List<HistoryModel> models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_history);
        mListView = (ListView) findViewById(R.id.treatment_history_listview);
        // The adapter is set before getData runs, so the list is on screen and empty while the
        // request is pending.
        adapter = new TreatmentHistoryAdapter(this, models);
        mListView.setAdapter(adapter);

        inview();

        getData();
    }

    void inview() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("患者基本信息");

        title_return = (ImageView) findViewById(R.id.title_imageView1);
        title_return.setOnClickListener(this);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_imageView1.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            default:
                break;
        }
    }


    private void getData() {
        // Offline, only the network dialog shows, no request is sent, and nothing here retries
        // later.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
            return;
        }
        // The callback is an ActivityCallback built with this activity; success runs with the
        // parsed HistoryModel reply.
        RetrofitUtils.createApi(WelteLixUserApi.class).getTreatmentHistoryData("1", "1", "1", "xx", "1", "10", new RetrofitUtils.ActivityCallback<HistoryModel>(TreatmentHistoryActivity.this) {
            @Override
            public void success(HistoryModel historyModel, Response response) {
                // Any status other than Constants.SUCCESS leaves models and the list unchanged.
                if (historyModel.getStatus() == Constants.SUCCESS) {
                    // getData() must not return null here, since addAll with a null collection
                    // throws NullPointerException.
                    models.addAll(historyModel.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
