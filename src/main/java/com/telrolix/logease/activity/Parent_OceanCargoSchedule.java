/*
 * Pairs a shipping_line string with its list of Child_OceanCargoSchedule items, using plain
 * getters and setters.
 */
package com.telrolix.logease.activity;

import java.util.ArrayList;

public class Parent_OceanCargoSchedule {
	private String shipping_line;

	private ArrayList<Child_OceanCargoSchedule> Items;

	public String get_shipping_line() {
		return shipping_line;
	}

	public void set_shipping_line(String shipping_line) {
		this.shipping_line = shipping_line;
	}

	public ArrayList<Child_OceanCargoSchedule> getItems() {
		return Items;
	}

	public void setItems(ArrayList<Child_OceanCargoSchedule> Items) {
		this.Items = Items;
	}

}
