/*
 * Turns six parallel String arrays into list rows, one per agent element, writing each array's
 * value at that index into its own TextView of row_rate_query_result.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrolix.logease.R;

public class CustomListAdapter_RateResult extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] agent;
    private final String[] size;
    private final String[] oft;
    private final String[] thc;
    private final String[] tr_time;
    private final String[] expiry;

    public CustomListAdapter_RateResult(Activity context, String[] agent, String[] size, String[] oft, String[] thc,
                                        String[] tr_time, String[] expiry) {
        // agent sets the row count, so size, oft, thc, tr_time and expiry must each hold at least
        // agent.length entries. The layout passed here differs from the one getView inflates, and
        // the rows getView returns come from row_rate_query_result.
        super(context, R.layout.row_ocaenreackinglist, agent);
        this.context = context;
        this.agent = agent;
        this.size = size;
        this.oft = oft;
        this.thc = thc;
        this.tr_time = tr_time;
        this.expiry = expiry;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a fresh row each time instead of reusing the view argument.
        View rowView = context.getLayoutInflater().inflate(R.layout.row_rate_query_result, null, true);
        TextView tv_agent = (TextView) rowView.findViewById(R.id.tv_agent);
        TextView tv_size = (TextView) rowView.findViewById(R.id.tv_size);
        TextView tv_oft = (TextView) rowView.findViewById(R.id.tv_oft);
        TextView tv_thc = (TextView) rowView.findViewById(R.id.tv_thc);
        TextView tv_tr_time = (TextView) rowView.findViewById(R.id.tv_tr_time);
        TextView tv_expiry = (TextView) rowView.findViewById(R.id.tv_expiry);

        tv_agent.setText(agent[position]);
        tv_size.setText(size[position]);
        tv_oft.setText(oft[position]);
        tv_thc.setText(thc[position]);
        tv_tr_time.setText(tr_time[position]);
        tv_expiry.setText(expiry[position]);
        return rowView;
    }
}
