/*
 * Adapts a plain array of news strings to a list: ArrayAdapter gets the same array for the row
 * count, and getView fills each row's one text view with the string at that index.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrolix.logease.R;

/**
 * One row per news message; the row count comes from news.
 */
public class CustomListAdapter_NewsFeed extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] news;

    public CustomListAdapter_NewsFeed(Activity context, String[] news) {
        super(context, R.layout.row_news_feed, news);
        this.context = context;
        this.news = news;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the passed-in view is not reused; with a null
        // parent the attach flag has no effect.
        View rowView = context.getLayoutInflater().inflate(R.layout.row_news_feed, null, true);
        TextView tv_news = (TextView) rowView.findViewById(R.id.tv_news);

        tv_news.setText(news[position]);
        return rowView;
    }
}
