/*
 * Lists question entries, one row each showing a title, the content rendered from HTML, and the
 * answer time. The list is held by reference and grows through addAll, which leaves redrawing to
 * the caller.
 */
package com.weltelix.kangzhiuser.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.model.DocotorDetalisModel;

import java.util.List;

@SuppressLint("ViewHolder")
public class DoctorHomePageAdpter extends BaseAdapter {
    private Context context;

    List<DocotorDetalisModel.DocoDetalsData.Info2> infos;

    public DoctorHomePageAdpter(Context context, List<DocotorDetalisModel.DocoDetalsData.Info2> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ask_id must parse as a decimal long; otherwise parseLong throws NumberFormatException.
        return Long.parseLong(infos.get(position).ask_id);
    }

    private static final String TAG = "DoctorHomePageAdpter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Child views are found once per inflated row and cached in the tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ask_anask_yayout, null);
            hodler = new ViewHodler();
            hodler.wenti_title = (TextView) convertView.findViewById(R.id.wenti_title);
            hodler.weiti_content = (TextView) convertView.findViewById(R.id.weiti_content);

            hodler.ska_weinti_time = (TextView) convertView.findViewById(R.id.ska_weinti_time);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        DocotorDetalisModel.DocoDetalsData.Info2 info = infos.get(position);
        // Logs every item each time a row is bound.
        Log.i(TAG, "AAAAAAAAAAAAAAAA" + info.toString());

        hodler.wenti_title.setText(info.title);

        // content is parsed as HTML, so its tags are rendered rather than shown as text.
        hodler.weiti_content.setText(Html.fromHtml(info.content));
        hodler.ska_weinti_time.setText(info.answer_time);
        return convertView;
    }

    /**
     * If no list is held yet, the given list itself is adopted, so later calls append into the
     * caller's list. notifyDataSetChanged is not called here, so the caller must call it for the
     * list view to show the new rows.
     */
    public void addAll(List<DocotorDetalisModel.DocoDetalsData.Info2> info) {
        if (infos == null) {
            infos = info;
        } else {
            infos.addAll(info);
        }
    }

    class ViewHodler {
        TextView wenti_title;
        TextView weiti_content;
        TextView ska_weinti_time;
    }

}
