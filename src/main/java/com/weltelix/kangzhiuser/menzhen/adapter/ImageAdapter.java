/*
 * Grid adapter over picture paths. Each cell is the inflated item_history_image view, used
 * directly as the ImageView. It loads from the path appended to a fixed API host, with none_pic
 * passed to Utils.loadImage.
 */
package com.weltelix.kangzhiuser.menzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.utils.Utils;

import java.util.List;

/**
 * A grid of pictures; entries are paths on the API host.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> images;

    public ImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be an ImageView, because getView casts the whole cell to one.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_image, parent, false);
        }
        Utils.loadImage((ImageView) convertView, "http://api.example/" + images.get(position), R.drawable.none_pic);
        return convertView;
    }
}
