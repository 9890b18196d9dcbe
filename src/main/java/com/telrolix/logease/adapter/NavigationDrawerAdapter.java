/*
 * Supplies the navigation drawer's rows to a RecyclerView, giving each row only an icon. Each
 * row's icon comes from one of four static drawable arrays, looked up by row position. The array
 * is picked by the static ActivityDashboard.flag_type, and for ocean freight also by the saved
 * "new" value. The list passed in decides the row count, so it has to line up with the chosen
 * array.
 */
package com.telrolix.logease.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;
import com.telrolix.logease.activity.ActivityDashboard;
import com.telrolix.logease.model.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself, so delete changes the caller's list as well.
     */
    List<NavDrawerItem> data = Collections.emptyList();

    private LayoutInflater inflater;
    private Context context;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Removes the entry and tells the RecyclerView to animate only that row away instead of
     * redrawing all rows.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem item = data.get(position);

        // If flag_type matches none of the three strings, no image is set and a reused row keeps
        // its old icon.
        if (ActivityDashboard.flag_type.equals("ocean_freight")) {

            // The value "1" picks the array whose entry 7, the news feed, is the new_news
            // drawable. If the value is neither "1" nor "0", no ocean icon is set.
            if (Helper.getSaveData("new", context).equalsIgnoreCase("1")) {
                holder.iv_drawer_icon.setImageResource(icons_ocean_new_news[position]);
            }
            if (Helper.getSaveData("new", context).equalsIgnoreCase("0")) {
                holder.iv_drawer_icon.setImageResource(icons_ocean[position]);
            }
        }
        if (ActivityDashboard.flag_type.equals("air_freight")) {

            holder.iv_drawer_icon.setImageResource(icons_air[position]);
        }
        if (ActivityDashboard.flag_type.equals("road_freight")) {

            holder.iv_drawer_icon.setImageResource(icons_road[position]);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_drawer_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_drawer_icon = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Each row's icon is found by its position alone. Ocean and road need positions 0 to 8, air
     * only 0 to 6, so a longer list would index past the array.
     */
    static int icons_ocean[] = {R.drawable.btn_home, R.drawable.btn_bl_tracking, R.drawable.btn_schedule_ocean, R.drawable.btn_rate_dollar, R.drawable.btn_complaints, R.drawable.btn_offices, R.drawable.btn_account, R.drawable.btn_news_feed, R.drawable.btn_about};
    static int icons_ocean_new_news[] = {R.drawable.btn_home, R.drawable.btn_bl_tracking, R.drawable.btn_schedule_ocean, R.drawable.btn_rate_dollar, R.drawable.btn_complaints, R.drawable.btn_offices, R.drawable.btn_account, R.drawable.new_news, R.drawable.btn_about};
    static int icons_air[] = {R.drawable.btn_home, R.drawable.btn_nav_awb, R.drawable.btn_rate_dollar, R.drawable.btn_offices, R.drawable.btn_account, R.drawable.btn_news_feed, R.drawable.btn_about};
    static int icons_road[] = {R.drawable.btn_home, R.drawable.btn_drawer_cn_tracking, R.drawable.btn_drawer_schedule_pickup, R.drawable.btn_rate_rs, R.drawable.btn_complaints, R.drawable.btn_offices, R.drawable.btn_account, R.drawable.btn_news_feed, R.drawable.btn_about};

}
