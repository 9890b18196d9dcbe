/*
 * Feeds an expandable list from a list of Parent_AirRate groups, each holding its own list of
 * Child_AirRate items. The list widget asks getGroupCount and getChildrenCount for sizes, then
 * getGroupView and getChildView for rows. Both row methods find their item through getGroup or
 * getChild, reuse a passed-in row when there is one and otherwise inflate the matching layout. Ids
 * are plain positions.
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
	 * Air rates grouped by airline: the group row shows the airline, each child row its six rates.
	 */
	@SuppressLint("ResourceAsColor")
	public class ExpandListAdapter_AirFreight extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<Parent_AirRate> groups;
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list change what the
	 * adapter reports.
	 */
	public ExpandListAdapter_AirFreight(Context context, ArrayList<Parent_AirRate> groups) {
	this.context= context;
	this.groups= groups;
	}
	/**
	 * Indexes the group's item list directly; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public Object getChild(int groupPosition, int childPosition) {
	ArrayList<Child_AirRate> chList = groups.get(groupPosition).getItems();
	return chList.get(childPosition);
	}
	/**
	 * The id is the child's index inside its group, so it is unique only within one group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
	return childPosition;
	}
	/**
	 * A reused convertView still has all six text views, and each is overwritten below, so no
	 * value from an earlier child can stay on screen.
	 */
	public View getChildView(int groupPosition, final int childPosition,
	boolean isLastChild, View convertView, ViewGroup parent) {
	 
	final Child_AirRate child =(Child_AirRate) getChild(groupPosition, childPosition);
	if (convertView == null) {
	LayoutInflater inf = (LayoutInflater)
	context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	convertView = inf.inflate(R.layout.child_row_air, null);
	}
	
	TextView tv_min = (TextView) convertView.findViewById(R.id.tv_min);
	TextView tv_l45 = (TextView) convertView.findViewById(R.id.tv_l45);
	TextView tv_g45 = (TextView) convertView.findViewById(R.id.tv_g45);
	TextView tv_g100 = (TextView) convertView.findViewById(R.id.tv_g100);
	TextView tv_g250 = (TextView) convertView.findViewById(R.id.tv_g250);
	TextView tv_g500 = (TextView) convertView.findViewById(R.id.tv_g500);
	// Each getter's value goes to setText as returned, with no formatting added here.
	tv_min.setText(child.get_minimum());
	tv_l45.setText(child.get_l45());
	tv_g45.setText(child.get_g45());
	tv_g100.setText(child.get_g100());
	tv_g250.setText(child.get_g250());
	tv_g500.setText(child.get_g500());
	return convertView;
	}
	public int getChildrenCount(int groupPosition) {
	ArrayList<Child_AirRate> chList = groups.get(groupPosition).getItems();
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
	 * isExpanded is not read, so the row's content is the same whether the group is open or
	 * closed.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
	View convertView, ViewGroup parent) {
	Parent_AirRate parentItem = (Parent_AirRate) getGroup(groupPosition);
	 
	if (convertView == null) {
	LayoutInflater inf = (LayoutInflater)
	context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	convertView = inf.inflate(R.layout.parent_row_air, null);
	}
	 
	TextView tv_airline = (TextView) convertView.findViewById(R.id.tv_airline);
	tv_airline.setText(parentItem.get_airline());
	return convertView;
	}
	/**
	 * Returning true lets the list deliver clicks on every child row.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	return true; 
	}
	public boolean hasStableIds() {
	return true;
	}
}
