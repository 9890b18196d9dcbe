/*
 * Turns three parallel String arrays into rows of row_roadtrackinglist, one per date_time entry,
 * each showing the date and time, status and remarks from the same index.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrolix.logease.R;

public class CustomListAdapter_RoadTracking extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] date_time;
    private final String[] status;
    private final String[] remarks;

    public CustomListAdapter_RoadTracking(Activity context, String[] date_time, String[] status, String[] remarks) {
        // date_time drives the count given to the base class. status and remarks are read at the
        // same positions, so neither may be shorter.
        super(context, R.layout.row_roadtrackinglist, date_time);
        this.context = context;
        this.date_time = date_time;
        this.status = status;
        this.remarks = remarks;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a new row and ignores the recycled view.
        View rowView = context.getLayoutInflater().inflate(R.layout.row_roadtrackinglist, null, true);
        TextView tv_date_and_time = (TextView) rowView.findViewById(R.id.tv_date_and_time);
        TextView tv_status = (TextView) rowView.findViewById(R.id.tv_status);
        TextView tv_remarks = (TextView) rowView.findViewById(R.id.tv_remarks);

        tv_date_and_time.setText(date_time[position]);
        tv_status.setText(status[position]);
        tv_remarks.setText(remarks[position]);
        return rowView;
    }
}
