/*
 * Turns four parallel String arrays into rows of row_airtracking, one per port_name element, with
 * each row's four TextViews filled from the same index.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrolix.logease.R;

public class CustomListAdapterAir extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] port_name;
    private final String[] eta_etd;
    private final String[] conn_vassel;
    private final String[] voyage;

    public CustomListAdapterAir(Activity context, String[] port_name, String[] eta_etd, String[] conn_vassel,
                                String[] voyage) {
        // port_name alone sets the row count given to the base class. eta_etd, conn_vassel and
        // voyage are read at the same positions, so each must be no shorter.
        super(context, R.layout.row_airtracking, port_name);
        this.context = context;
        this.port_name = port_name;
        this.eta_etd = eta_etd;
        this.conn_vassel = conn_vassel;
        this.voyage = voyage;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a fresh row and ignores the recycled view argument.
        View rowView = context.getLayoutInflater().inflate(R.layout.row_airtracking, null, true);
        TextView tv_port_name = (TextView) rowView.findViewById(R.id.tv_port_name);
        TextView tv_eta_etd = (TextView) rowView.findViewById(R.id.tv_eta_etd);
        TextView tv_conn_vessel = (TextView) rowView.findViewById(R.id.tv_conn_vessel);
        TextView tv_voyage = (TextView) rowView.findViewById(R.id.tv_voyage);

        tv_port_name.setText(port_name[position]);
        tv_eta_etd.setText(eta_etd[position]);
        tv_conn_vessel.setText(conn_vassel[position]);
        tv_voyage.setText(voyage[position]);
        return rowView;
    }
}
