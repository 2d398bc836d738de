/*
 * Adapts a list of NowService to ListView rows. It reuses recycled row views and copies four
 * getters of each service into the row's text fields.
 */
package com.weltelix.kangzhiuser.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.service.model.NowService;

import java.util.List;

/**
 * A row per service: doctor, type, status and price.
 */
public class NowServiceListAdapter extends BaseAdapter {

    private Context context;
    private List<NowService> data;

    public NowServiceListAdapter(Context context, List<NowService> data) {
        this.context = context;
        // The list is held as given, not copied, so changes to it show once notifyDataSetChanged
        // is called.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; attach is false because the ListView adds
        // the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_now_service, parent, false);
        }
        // Each field comes straight from the service; for example, a price of "30" shows as "￥
        // 30".
        NowService service = data.get(position);
        ((TextView) convertView.findViewById(R.id.now_service_doctor)).setText(service.getDoctor_name());
        ((TextView) convertView.findViewById(R.id.now_service_type)).setText(service.getOrder_str());
        ((TextView) convertView.findViewById(R.id.now_service_status)).setText(service.getStatus_str());
        ((TextView) convertView.findViewById(R.id.now_service_price)).setText("￥ " + service.getPrice());
        return convertView;
    }
}
