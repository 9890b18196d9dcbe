/*
 * Feeds an expandable list from a list of Parent_OceanCargoSchedule groups, each holding its own
 * list of Child_OceanCargoSchedule sailings. The list widget sizes itself through getGroupCount
 * and getChildrenCount and then asks getGroupView and getChildView for each visible row. Both row
 * methods look the item up through getGroup or getChild, reuse a passed-in row when one is given
 * and otherwise inflate the schedule layouts. Ids are the positions themselves.
 */
package com.telrolix.logease.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telrolix.logease.R;

import java.util.ArrayList;

	/**
	 * Sailings grouped by shipping line: the group row shows the line, each child row one
	 * sailing's dates and routing.
	 */
	@SuppressLint("ResourceAsColor")
	public class ExpandListAdapter_OceanCargoSchedule extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<Parent_OceanCargoSchedule> groups;
	/**
	 * Stores the caller's list by reference, so edits made to it later are what the adapter reads.
	 */
	public ExpandListAdapter_OceanCargoSchedule(Context context, ArrayList<Parent_OceanCargoSchedule> groups) {
	this.context= context;
	this.groups= groups;
	}
	/**
	 * Looks up the sailing by its index in the group's list; an index past the end throws
	 * IndexOutOfBoundsException.
	 */
	public Object getChild(int groupPosition, int childPosition) {
	ArrayList<Child_OceanCargoSchedule> chList = groups.get(groupPosition).getItems();
	return chList.get(childPosition);
	}
	/**
	 * Child ids repeat across groups, because each is only the index within its own group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
	return childPosition;
	}
	public View getChildView(int groupPosition, final int childPosition,
	boolean isLastChild, View convertView, ViewGroup parent) {
	 
	// The cast matches the element type of the group's list, which getChild returns as Object.
	final Child_OceanCargoSchedule child =(Child_OceanCargoSchedule) getChild(groupPosition, childPosition);
	if (convertView == null) {
	LayoutInflater inf = (LayoutInflater)
	context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	convertView = inf.inflate(R.layout.child_row_schedule, null);
	}
	
	// All six fields of a reused row are written again below, so no routing or date from an
	// earlier sailing is left behind.
	TextView tv_routing_via = (TextView) convertView.findViewById(R.id.tv_routing_via);
	TextView tv_eta = (TextView) convertView.findViewById(R.id.tv_eta);
	TextView tv_etd = (TextView) convertView.findViewById(R.id.tv_etd);
	TextView tv_departure_date = (TextView) convertView.findViewById(R.id.tv_departure_date);
	TextView tv_arrival_date = (TextView) convertView.findViewById(R.id.tv_arrival_date);
	TextView tv_transit_time = (TextView) convertView.findViewById(R.id.tv_transit_time);
	// Each getter's value is handed to setText as returned; routing, ETA, ETD, departure, arrival
	// and transit time each get their own view.
	tv_routing_via.setText(child.get_via());
	tv_eta.setText(child.get_eta());
	tv_etd.setText(child.get_etd());
	tv_departure_date.setText(child.get_dep_date());
	tv_arrival_date.setText(child.get_arrival_date());
	tv_transit_time.setText(child.get_transit_time());
	return convertView;
	}
	public int getChildrenCount(int groupPosition) {
	ArrayList<Child_OceanCargoSchedule> chList = groups.get(groupPosition).getItems();
	return chList.size();
	}
	public Object getGroup(int groupPosition) {
	return groups.get(groupPosition);
	}
	public int getGroupCount() {
	return groups.size();
	}
	public long getGroupId(int groupPosition) {
	return groupPosition;
	}
	/**
	 * Only the shipping line name is shown; isExpanded is ignored, so open and closed groups show
	 * the same text.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
	View convertView, ViewGroup parent) {
	Parent_OceanCargoSchedule parentItem = (Parent_OceanCargoSchedule) getGroup(groupPosition);
	 
	if (convertView == null) {
	LayoutInflater inf = (LayoutInflater)
	context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	convertView = inf.inflate(R.layout.parent_row_schedule, null);
	}
	 
	TextView tv_shipping_line = (TextView) convertView.findViewById(R.id.tv_shipping_line);
	tv_shipping_line.setText(parentItem.get_shipping_line());
	return convertView;
	}
	/**
	 * Every sailing row can be selected, so child clicks reach the list's listener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	return true; 
	}
	public boolean hasStableIds() {
	return true;
	}
}
