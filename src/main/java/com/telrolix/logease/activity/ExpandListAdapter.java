/*
 * Feeds an ExpandableListView from a list of Parent groups, each holding its own list of Child
 * items. Group rows show three Parent fields and child rows show fifteen Child fields. Each row
 * view is inflated only when the list passes no recycled view; otherwise the passed view's
 * TextViews are refilled. The groups list is kept by reference, so the adapter reads whatever that
 * list holds at the time the list view asks. Group and child IDs are simply their positions.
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

	@SuppressLint("ResourceAsColor")
	public class ExpandListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<Parent> groups;
	public ExpandListAdapter(Context context, ArrayList<Parent> groups) {
	this.context= context;
	this.groups= groups;
	}
	/**
	 * Looks up the group first and then the child inside that group's item list, so both positions
	 * must be in range or ArrayList.get throws IndexOutOfBoundsException.
	 */
	public Object getChild(int groupPosition, int childPosition) {
	ArrayList<Child> chList = groups.get(groupPosition).getItems();
	return chList.get(childPosition);
	}
	/**
	 * The ID is the child's index within its group, so the same number appears again in every
	 * other group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
	return childPosition;
	}
	public View getChildView(int groupPosition, final int childPosition,
	boolean isLastChild, View convertView, ViewGroup parent) {
	 
	final Child child =(Child) getChild(groupPosition, childPosition);
	// A recycled row was inflated from child_row, so all the TextViews looked up below are already
	// inside it and only need new text.
	if (convertView == null) {
	LayoutInflater inf = (LayoutInflater)
	context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	convertView = inf.inflate(R.layout.child_row, null);
	}
	
	TextView thc= (TextView) convertView.findViewById(R.id.tv_thc);
	TextView tr_time = (TextView) convertView.findViewById(R.id.tv_tr_time);
	TextView tv_expiry = (TextView) convertView.findViewById(R.id.tv_expiry);
	
	TextView tv_caf = (TextView) convertView.findViewById(R.id.tv_caf);
	
	TextView tv_baf = (TextView) convertView.findViewById(R.id.tv_baf);
	
	TextView tv_hau = (TextView) convertView.findViewById(R.id.tv_hau);
	TextView tv_gri= (TextView) convertView.findViewById(R.id.tv_gri);
	TextView tv_pod = (TextView) convertView.findViewById(R.id.tv_pod);
	
	TextView tv_whs= (TextView)convertView.findViewById(R.id.tv_whs);
	
	TextView tv_pps= (TextView)convertView.findViewById(R.id.tv_pps);
	TextView tv_doc= (TextView)convertView.findViewById(R.id.tv_doc);
	TextView tv_hld= (TextView)convertView.findViewById(R.id.tv_hld);
	TextView tv_thd= (TextView)convertView.findViewById(R.id.tv_thd);
	TextView tv_validity= (TextView)convertView.findViewById(R.id.tv_validity);
	TextView tv_commodity= (TextView)convertView.findViewById(R.id.tv_commodity);
	// Each value is converted with toString before display, so a null from any of these getters
	// throws a NullPointerException while the row is being drawn.
	thc.setText(child.get_thc().toString());
	tr_time.setText(child.get_tr_time().toString());
	tv_expiry.setText(child.get_expiry().toString());
	tv_caf.setText(child.get_caf().toString());
	tv_baf.setText(child.get_baf().toString());
	tv_hau.setText(child.get_hau().toString());
	tv_gri.setText(child.get_gri().toString());
	tv_pod.setText(child.get_pod().toString());
	tv_whs.setText(child.get_whs().toString());
	tv_pps.setText(child.get_pps().toString());
	tv_doc.setText(child.get_doc().toString());
	tv_hld.setText(child.get_hld().toString());
	tv_thd.setText(child.get_thd().toString());
	tv_validity.setText(child.get_validity().toString());
	tv_commodity.setText(child.get_commodity().toString());
	return convertView;
	}
	public int getChildrenCount(int groupPosition) {
	// The count comes from the live item list of the group, so changes to that list show up the
	// next time the list view asks.
	ArrayList<Child> chList = groups.get(groupPosition).getItems();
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
	public View getGroupView(int groupPosition, boolean isExpanded,
	View convertView, ViewGroup parent) {
	Parent parentItem = (Parent) getGroup(groupPosition);
	 
	if (convertView == null) {
	LayoutInflater inf = (LayoutInflater)
	context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	convertView = inf.inflate(R.layout.parent_row, null);
	}
	 
	TextView tv_agent = (TextView) convertView.findViewById(R.id.tv_agent);
	TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
	TextView tv_oft = (TextView) convertView.findViewById(R.id.tv_oft);
	// Unlike the child row, the group values go to setText as they are, without a toString call.
	tv_agent.setText(parentItem.get_agent());
	tv_size.setText(parentItem.get_size());
	tv_oft.setText(parentItem.get_oft());
	return convertView;
	}
	/**
	 * Returning true lets every child row receive clicks.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	return true; 
	}
	public boolean hasStableIds() {
	return true;
	}
}
