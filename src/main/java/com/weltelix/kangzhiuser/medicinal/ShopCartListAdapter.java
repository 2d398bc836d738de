/*
 * Shows the entries of the shared cart cache MedicinalFragment.mCartCaceMap as list rows, indexed
 * by position. The plus and minus buttons send the new quantity for a drug to the server in
 * addOrSubNumberShopCart, using the user id from default SharedPreferences. A successful response
 * updates the cached count, redraws the list, and reports the server's total price and item count
 * to the registered OnClickCallBack. Pressing minus on a count of 1 removes the entry from the
 * cache before the request is sent.
 */
package com.weltelix.kangzhiuser.medicinal;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.interfaces.Constants;
import com.weltelix.kangzhiuser.interfaces.WelteLixUserApi;
import com.weltelix.kangzhiuser.network.RetrofitUtils;

import retrofit.client.Response;

public class ShopCartListAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Holds the most recent total price returned by the server, not a sum computed on the device.
     */
    private double mCountMoney = 0;
    OnClickCallBack onClickCallBack;
    public ShopCartListAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null cache shows an empty list instead of throwing.
        return MedicinalFragment.mCartCaceMap==null?0:MedicinalFragment.mCartCaceMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the cart model; callers must look the model up
        // in the cache.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        // Recycled rows reuse the holder stored in the tag, so views are looked up only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_shopcar_layout, parent, false);
            hodler = new ViewHolder();
            hodler.mSubImage = (ImageView) convertView.findViewById(R.id.sub_image);
            hodler.mCountText = (TextView) convertView.findViewById(R.id.count_text);
            hodler.mPriceText = (TextView) convertView.findViewById(R.id.money_text);
            hodler.mTitleTv = (TextView) convertView.findViewById(R.id.medi_name_text);
            hodler.mAddImage = (ImageView) convertView.findViewById(R.id.add_image);
            hodler.countLayout = (RelativeLayout) convertView.findViewById(R.id.shopcart_layout);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        if(MedicinalFragment.mCartCaceMap != null && MedicinalFragment.mCartCaceMap.size()>0) {
            final ShopCartCacheModel model = MedicinalFragment.mCartCaceMap.get(position);
            hodler.mTitleTv.setText(model.getName());
            hodler.mPriceText.setText("￥" + model.getPrice());
            hodler.countLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Both buttons compute from this count as it was at bind time; the row shows a new
            // value only after a successful response triggers notifyDataSetChanged.
            final int cartNumInt = model.getCount();
            hodler.mAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOrSubNumberShopCart(model.getId(), cartNumInt + 1, position, true);
                }
            });
            hodler.mSubImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At count 1, the entry is removed from the cache and 0 is sent. Because num
                    // is 0, the success handler then skips setCount for that position.
                    if (cartNumInt - 1 == 0) {
                        MedicinalFragment.mCartCaceMap.remove(model);
                    }
                    addOrSubNumberShopCart(model.getId(), cartNumInt - 1, position, false);
                }
            });
            hodler.mCountText.setText("" + cartNumInt);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTitleTv;
        TextView mPriceText;
        ImageView mSubImage;
        TextView mCountText;
        ImageView mAddImage;
        RelativeLayout countLayout;
    }

    /**
     * 设置购物车总价和数量的回调
     */
    public void setCallBack(OnClickCallBack  onClickCallBack){
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * 添加，减少购物车数据
     *
     * @param drugsid
     * @param num
     */
    private void addOrSubNumberShopCart(String drugsid, final int num, final int position, final boolean isAdd) {
        //提交购物车数据
        final String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_key_user_uid", "");
        // An empty user id is sent when no uid is stored in preferences.
        RetrofitUtils.createApi(WelteLixUserApi.class).addOrSubNumberShopCart(userId, drugsid, num + "", new RetrofitUtils.ActivityCallback<ShopCartResultModel>(context) {

            @Override
            public void success(ShopCartResultModel filterDiqu, Response response) {

                // Any other status leaves the cache, the list and the callback untouched.
                if (filterDiqu.getStatus() == Constants.SUCCESS) {
                    if (num != 0) {
                        MedicinalFragment.mCartCaceMap.get(position).setCount(num);
                    }
                    notifyDataSetChanged();
                    // The totals come from the server's ShopCartResultModel, so they already
                    // reflect the change just sent.
                    mCountMoney = filterDiqu.getData().getSumPrice();
                    int count = filterDiqu.getData().getNumSum();
                    if(onClickCallBack != null) {
                        onClickCallBack.getCountMoney(mCountMoney,count);
                    }
                }
            }
        });
    }

    /**
     * Receives the total price and item count after each successful quantity change.
     */
    public interface OnClickCallBack {
        public void getCountMoney(double countMoney,int count);
    }
}
