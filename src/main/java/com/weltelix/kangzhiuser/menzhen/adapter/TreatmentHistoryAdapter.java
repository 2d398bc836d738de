/*
 * Renders a timeline of HistoryModel records in a list, choosing one of four row layouts from each
 * record's numeric type string. getItemViewType parses that string and falls back to the system
 * layout when parsing fails. getView uses the same value to inflate the row, recover its holder
 * from the tag and bind it. Every holder extends BaseViewHolder, so setBaseView fills the shared
 * day count, time, title and type icon for all layouts before getView adds the content of each
 * type, such as picture grids, comment lines or a description.
 */
package com.weltelix.kangzhiuser.menzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.menzhen.HistoryModel;
import com.weltelix.kangzhiuser.widget.GridViewEx;

import java.util.ArrayList;
import java.util.List;

public class TreatmentHistoryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<HistoryModel> data;
    private static final int TYPE_SYSTEM = 1;//当前适配器的类型1
    private static final int TYPE_BASE_INFO = 2;//当前适配器的类型2
    private static final int TYPE_UPDATE = 3;
    private static final int TYPE_KAIYAO_INFO = 4; // 开具药单

    public TreatmentHistoryAdapter(Context context, List<HistoryModel> data) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-numeric or null type, or a position outside the list, is logged and mapped to
        // TYPE_SYSTEM; for example, a type of "abc" yields 1 and the system layout.
        int type;
        try {
            HistoryModel model = data.get(position);
            type = Integer.valueOf(model.getType());
        } catch (Exception e) {
            e.printStackTrace();
            type = TYPE_SYSTEM;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // 类型取值为 1~4，需大于最大类型值
        return 5;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type is filled in below; the other three stay null.
        final HistoryModel model = data.get(position);
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        ViewHolder4 holder4 = null;

        // The same type drives inflation, holder recovery and binding, so the three switches must
        // stay in step or a cast or null holder will fail.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {

                case TYPE_SYSTEM: // 系统
                    holder = new ViewHolder();
                    // Inflated against parent without attaching, so the row keeps the layout
                    // parameters from its XML.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history, parent, false);
                    holder.mWhenlongTv = (TextView)convertView.findViewById(R.id.item_treatment_history_long_tv);
                    holder.mTimeTv = (TextView)convertView.findViewById(R.id.item_treatment_history_time_tv);
                    holder.mTypeImage = (ImageView)convertView.findViewById(R.id.item_treatment_history_type_image);
                    holder.mContentTv = (TextView)convertView.findViewById(R.id.item_treatment_history_content);
                    convertView.setTag(holder);
                    break;

                case TYPE_BASE_INFO: // 基本检查
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history4, parent, false);
                    holder4 = new ViewHolder4();
                    holder4.mWhenlongTv = (TextView)convertView.findViewById(R.id.item_treatment_history4_long_tv);
                    holder4.mTimeTv = (TextView)convertView.findViewById(R.id.item_treatment_history4_time_tv);
                    holder4.mContentTv = (TextView)convertView.findViewById(R.id.item_treatment_history4_content);
                    holder4.mDescriptionText = (TextView)convertView.findViewById(R.id.item_treatment_history4_yaodan_description);
                    holder4.mTypeImage = (ImageView)convertView.findViewById(R.id.item_treatment_history4_type_image);
                    holder4.mGridView = (GridViewEx)convertView.findViewById(R.id.item_treatment_history4_gridview);
                    holder4.mGridViewUsedMedical = (GridViewEx)convertView.findViewById(R.id.item_treatment_history4_gridview_used_medical);
                    convertView.setTag(holder4);
                    break;

                case TYPE_UPDATE: // 病情更新
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history2, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.mWhenlongTv = (TextView)convertView.findViewById(R.id.item_treatment_history2_long_tv);
                    holder2.mTimeTv = (TextView)convertView.findViewById(R.id.item_treatment_history2_time_tv);
                    holder2.mContentTv = (TextView)convertView.findViewById(R.id.item_treatment_history2_content);
                    holder2.mTypeImage = (ImageView)convertView.findViewById(R.id.item_treatment_history2_type_image);
                    holder2.mGridView = (GridViewEx)convertView.findViewById(R.id.item_treatment_history2_gridview);
                    holder2.mDescriptionText = (TextView)convertView.findViewById(R.id.item_treatment_history2_huanzhe_description);
                    holder2.mDescriptionLayout = (LinearLayout)convertView.findViewById(R.id.item_treatment_history2_yishengpingjia_layout);
                    convertView.setTag(holder2);
                    break;

                case TYPE_KAIYAO_INFO: // 开具药单
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history3, parent, false);
                    holder3 = new ViewHolder3();
                    holder3.mWhenlongTv = (TextView)convertView.findViewById(R.id.item_treatment_history3_long_tv);
                    holder3.mTimeTv = (TextView)convertView.findViewById(R.id.item_treatment_history3_time_tv);
                    holder3.mContentTv = (TextView)convertView.findViewById(R.id.item_treatment_history3_content);
                    holder3.mDescriptionText = (TextView)convertView.findViewById(R.id.item_treatment_history3_yaodan_description);
                    holder3.mTypeImage = (ImageView)convertView.findViewById(R.id.item_treatment_history3_type_image);
                    holder3.mYaodanMoreText = (TextView)convertView.findViewById(R.id.item_treatment_history3_yaodan_more);
                    convertView.setTag(holder3);
                    break;
                default:
                    break;
            }
        } else {
            // ListView only hands back a recycled view of the same view type, so the tag holds the
            // holder class that matches each case.
            switch (getItemViewType(position)) {

                case TYPE_SYSTEM:
                    holder = (ViewHolder)convertView.getTag();
                    break;

                case TYPE_BASE_INFO: // 基本检查
                    holder4 = (ViewHolder4)convertView.getTag();
                    break;

                case TYPE_UPDATE: // 病情更新
                    holder2 = (ViewHolder2)convertView.getTag();
                    break;

                case TYPE_KAIYAO_INFO: // 开具药单
                    holder3 = (ViewHolder3)convertView.getTag();
                    break;
            }
        }

        // Each case first passes its holder to setBaseView through the shared supertype, then
        // binds the fields that only that layout has.
        switch (getItemViewType(position)) {

            case TYPE_SYSTEM: {
                setBaseView(holder, model);
            }
            break;

            case TYPE_BASE_INFO: {
                setBaseView(holder4, model);
                // Type 2 rows use the ViewHolder4 layout, whose description shows the record
                // content.
                holder4.mDescriptionText.setText(model.getContent());

                // Copied into a fresh list so a null picture list gives an empty grid instead of
                // handing null to the adapter.
                List<String> images2 = new ArrayList<String>();
                images2.clear();
                if (model.getBruise_pics() != null) {
                    images2.addAll(model.getBruise_pics());
                }
                // A new ImageAdapter is built on every bind, so a recycled grid never shows the
                // previous record's pictures.
                ImageAdapter imageAdapter2 = new ImageAdapter(context, images2);
                holder4.mGridView.setAdapter(imageAdapter2);

                // The used-drug pictures get their own list and adapter in the same way, feeding
                // the second grid.
                List<String> imagesUsedMdicals = new ArrayList<>();
                imagesUsedMdicals.clear();
                if (model.getUsed_drugs_pics() != null) {
                    imagesUsedMdicals.addAll(model.getUsed_drugs_pics());
                }
                ImageAdapter imageAdapter3 = new ImageAdapter(context, imagesUsedMdicals);
                holder4.mGridViewUsedMedical.setAdapter(imageAdapter3);
            }
            break;

            case TYPE_UPDATE: {
                setBaseView(holder2, model);
                holder2.mDescriptionText.setText(model.getContent());

                List<String> images = new ArrayList<String>();
                images.clear();
                if (model.getBruise_pics() != null) {
                    images.addAll(model.getBruise_pics());
                }
                ImageAdapter imageAdapter = new ImageAdapter(context, images);
                holder2.mGridView.setAdapter(imageAdapter);

                // Cleared first because a recycled row still holds the previous record's comment
                // lines, which would otherwise pile up.
                holder2.mDescriptionLayout.removeAllViews();
                // Iterated without a null check, so records of this type need a comments list,
                // possibly empty; one text row is inflated and appended per comment.
                List<String> comments = model.getComments();
                for (int i = 0; i < comments.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_treatment_history2_text, null, false);
                    TextView textView = (TextView)view.findViewById(R.id.text);
                    textView.setText(comments.get(i));
                    holder2.mDescriptionLayout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            break;

            case TYPE_KAIYAO_INFO: {
                setBaseView(holder3, model);
                // Beyond the shared fields, only the description is bound for this layout.
                holder3.mDescriptionText.setText(model.getContent());
            }
            break;
        }

        return convertView;
    }

    /**
     * Takes any holder through the BaseViewHolder supertype, so one method serves all four
     * layouts. The icon follows the raw type string rather than the parsed view type, so a record
     * typed "abc" lands on the system layout through the fallback yet gets the bi icon.
     */
    public void setBaseView(BaseViewHolder viewHolder, HistoryModel model){

        viewHolder.mWhenlongTv.setText(model.getDay_nums());
        viewHolder.mTimeTv.setText(model.getMinute());
        viewHolder.mContentTv.setText(model.getTitle());

        // 类型/ 1  通知消息/ 4  开药单/ 其余显示笔图标
        String types = model.getType();
        if ("1".equals(types)) {
            viewHolder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_laba);
        } else if ("4".equals(types)) {
            viewHolder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_yaowan);
        } else {
            viewHolder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_bi);
        }
    }

    /**
     * Fields that every row layout has; each layout uses different view ids, but getView maps them
     * onto these same fields.
     */
    public class BaseViewHolder{
        TextView mWhenlongTv;
        TextView mTimeTv;
        TextView mContentTv;
        ImageView mTypeImage;
    }

    /**
     * The system layout needs nothing beyond the shared fields.
     */
    public class ViewHolder extends BaseViewHolder{

    }

    /**
     * Used for TYPE_UPDATE rows: one picture grid plus a container that gets one text row per
     * comment.
     */
    public class ViewHolder2 extends BaseViewHolder{
        TextView mDescriptionText;
        GridViewEx mGridView;
        LinearLayout mDescriptionLayout;
    }

    /**
     * Used for TYPE_KAIYAO_INFO (type 4) rows.
     */
    public class ViewHolder3 extends BaseViewHolder{
        TextView mDescriptionText;
        TextView mYaodanMoreText;
    }

    /**
     * Used for TYPE_BASE_INFO (type 2) rows despite its number, with one grid for pictures and one
     * for used-drug pictures.
     */
    public class ViewHolder4 extends BaseViewHolder{
        TextView mDescriptionText;
        GridViewEx mGridView; // 基本信息
        GridViewEx mGridViewUsedMedical; // 使用的药物图片
    }
}
