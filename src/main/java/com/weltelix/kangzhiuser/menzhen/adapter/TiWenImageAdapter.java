/*
 * Drives a grid for picking up to four local images: each stored path shows with a delete badge,
 * and while fewer than four are held, a final add tile is appended. Taps on the add tile and on a
 * delete badge go to the owner through the MyOnClick and MyDeOnClick callbacks, and the adapter
 * never edits the list itself. The owner passes the updated list back through notifyData, which
 * recounts the cells so the add tile appears or disappears. Tapping an image opens
 * OriImageActivity with every path and the tapped index.
 */
package com.weltelix.kangzhiuser.menzhen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.homepage.activity.OriImageActivity;
import com.weltelix.kangzhiuser.utils.Utils;

import java.util.ArrayList;

public class TiWenImageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Replaced by the list passed to the constructor or to notifyData; getImages returns this same
     * reference.
     */
    private ArrayList<String> images = new ArrayList<String>();
    // 图片最大张数
    private static final int MAX_IMAGE_COUNT = 4;

    /**
     * Both callbacks are optional, and a click is dropped while its callback is null.
     */
    MyOnClick myOnClick;

    public MyDeOnClick getMyOnClickDe() {
        return myOnClickDe;
    }

    public void setMyOnClickDe(MyDeOnClick myOnClickDe) {
        this.myOnClickDe = myOnClickDe;
    }

    MyDeOnClick myOnClickDe;

    public TiWenImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Adds one cell for the add tile while under four images: 2 images give 3 cells, 4 images
        // give 4 cells and no add tile.
        return images.size() < MAX_IMAGE_COUNT ? (images.size() + 1) : images.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for image cells; the add tile has no entry, so its position must not be
        // passed here.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // New cells are inflated and their views cached in the tag, and recycled cells reuse that
        // holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_img, null);
            hodler = new ViewHodler();
            hodler.iv = (ImageView) convertView.findViewById(R.id.iv);
            hodler.cha = (ImageView) convertView.findViewById(R.id.cha);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        hodler.iv.setVisibility(View.VISIBLE);


        // The add tile is the last cell only while under the limit: with 3 images getCount is 4
        // and position 3 becomes the add tile, while with 4 images no cell qualifies.
        if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {
            hodler.iv.setImageResource(R.drawable.add_poto_icon);
            Utils.loadImage(hodler.iv, "", R.drawable.add_poto_icon);
            // Hidden because a recycled image cell may have left its delete badge visible.
            hodler.cha.setVisibility(View.GONE);
            // Listeners are set again on each bind so a recycled cell never keeps the action from
            // its previous role.
            hodler.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnClick != null) {
                        myOnClick.OnClick();
                    }
                }
            });
        } else {
            // Stored entries are local file paths, so the same file prefix is added here and in the
            // viewer list below.
            Utils.loadImage(hodler.iv, "file://" + images.get(position), R.drawable.none_pic);
            hodler.cha.setVisibility(View.VISIBLE);
            hodler.cha.setImageResource(R.drawable.icon_delete);
            hodler.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the full prefixed list so the viewer can page through every image,
                    // starting at the tapped position.
                    ArrayList<String> imagesss = new ArrayList<String>();
                    for (int i = 0; i < images.size(); i++) {
                        imagesss.add("file://" + images.get(i));
                    }
                    Intent intent = new Intent(context, OriImageActivity.class);
                    intent.putExtra("url", imagesss);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            hodler.cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnClickDe != null) {
                        // Passes the path rather than the index and leaves removing it to the
                        // owner.
                        myOnClickDe.OnClick(images.get(position));
                    }
                }
            });

        }

        return convertView;
    }

    public MyOnClick getMyOnClick() {
        return myOnClick;
    }

    public void setMyOnClick(MyOnClick myOnClick) {
        this.myOnClick = myOnClick;
    }

    /**
     * Swaps in the new list and refreshes, so going from 4 images to 3 brings the add tile back.
     */
    public void notifyData(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    class ViewHodler {
        ImageView iv, cha;
    }

    public interface MyOnClick {
        void OnClick();
    }

    public interface MyDeOnClick {
        void OnClick(String image);
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
