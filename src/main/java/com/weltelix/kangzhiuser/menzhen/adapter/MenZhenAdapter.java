/*
 * Binds a list of MenZhenData entries to list rows, each showing title, description, purchase
 * count, price, the menzhen_tehui badge, a button coloured by the isfull flag and the first image.
 * Tapping the row's button opens MenZhenDetailsActivity for that entry. Rows are inflated once and
 * then recycled through a ViewHolder stored in the view tag, and getView rebinds every field from
 * the entry at the given position.
 */
package com.weltelix.kangzhiuser.menzhen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.menzhen.activity.MenZhenDetailsActivity;
import com.weltelix.kangzhiuser.model.MenZhenListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MenZhenAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so edits the owner makes to this list show up after notifyDataSetChanged.
     */
    private ArrayList<MenZhenListModel.MenZhenData> data;

    public MenZhenAdapter(Context context, ArrayList<MenZhenListModel.MenZhenData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives zero rows.
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // Declared final so the click listener below opens the entry bound in this call, not
        // whatever the recycled row shows later.
        final  MenZhenListModel.MenZhenData menZhenData = data.get(position);

        // Inflation and findViewById run only for new rows, and recycled rows reuse the holder
        // kept in the tag, so scrolling skips repeated lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_menzhen, null);

            vh.menzhen_zixun_btn = (Button) convertView.findViewById(R.id.menzhen_zixun_btn);
            vh.menzhen_tv = (TextView) convertView.findViewById(R.id.menzhen_tv);
            vh.menzhen_detals = (TextView) convertView.findViewById(R.id.menzhen_detals);
            vh.menzhen_may_num = (TextView) convertView.findViewById(R.id.menzhen_may_num);
            vh.menzhen_mony = (TextView) convertView.findViewById(R.id.menzhen_mony);
            vh.menzhen_tehui = (ImageView) convertView.findViewById(R.id.menzhen_tehui);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.menzhen_header_list = (LinearLayout) convertView.findViewById(R.id.menzhen_header_list);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.menzhen_tv.setText(menZhenData.title);
        vh.menzhen_detals.setText(menZhenData.description);
        vh.menzhen_may_num.setText(menZhenData.buy_record + "人购买");
        vh.menzhen_mony.setText("￥ " + menZhenData.price);
        // is_tehui is compared as a string: "1" shows the badge and "0" hides it.
        if (menZhenData.is_tehui.equals("1")) {
            vh.menzhen_tehui.setVisibility(View.VISIBLE);
        }else if (menZhenData.is_tehui.equals("0")){
            vh.menzhen_tehui.setVisibility(View.GONE);
        }
        // isfull is an int flag: 1 paints the button orange and 0 paints it grey.
        if (menZhenData.isfull == 1){
            vh.menzhen_zixun_btn.setBackgroundResource(R.drawable.button_orange);
        } else if (menZhenData.isfull == 0){
            vh.menzhen_zixun_btn.setBackgroundResource(R.drawable.button_grey);
        }
        // Only the first entry of the image list is loaded into iv.
        if (menZhenData.image != null) {
            for (int i = 0; i < 5; i++) {
                ImageLoader.getInstance().displayImage(menZhenData.image.get(0), vh.iv);
            }
        }
        // A new listener replaces the recycled row's listener on each bind and passes the entry id
        // as the "menzhenId" extra.
        vh.menzhen_zixun_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MenZhenDetailsActivity.class);
                intent.putExtra("menzhenId", menZhenData.id);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row skips findViewById.
     */
    public class ViewHolder {
        Button menzhen_zixun_btn;
        TextView menzhen_tv, menzhen_detals, menzhen_may_num, menzhen_mony;
        ImageView iv, menzhen_tehui;
        LinearLayout menzhen_header_list;
    }
}
