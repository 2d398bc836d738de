/*
 * List adapter over a growing list of articles. reset empties the list and addArticles appends a
 * page; both notify the view. getView inflates a row or reuses a recycled one, then fills in the
 * title and loads the picture through Utils.loadImage, with none_pic passed as the placeholder.
 */
package com.weltelix.kangzhiuser.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiuser.R;
import com.weltelix.kangzhiuser.model.HealthHeaderModel;
import com.weltelix.kangzhiuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Article rows (title and picture). The count is the offset the fragments ask the next page from.
 */
public class TheLatestAdapter extends BaseAdapter {

    private Context context;
    /**
     * addAll copies the entries' references in, so later changes to the caller's list do not show
     * here.
     */
    private List<HealthHeaderModel.ArticleList> articles = new ArrayList<HealthHeaderModel.ArticleList>();

    public TheLatestAdapter(Context context) {
        this.context = context;
    }

    public void reset() {
        articles.clear();
        notifyDataSetChanged();
    }

    public void addArticles(List<? extends HealthHeaderModel.ArticleList> list) {
        articles.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across reset.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when ListView has no recycled row to hand over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_health_article, parent, false);
        }
        HealthHeaderModel.ArticleList article = articles.get(position);
        ((TextView) convertView.findViewById(R.id.article_title)).setText(article.title);
        Utils.loadImage((ImageView) convertView.findViewById(R.id.article_pic), article.pic, R.drawable.none_pic);
        return convertView;
    }
}
