package com.telrolix.logease.activity;

import java.util.ArrayList;

/**
 * Groups Child_AirRate rows under one airline; Items stays null until setItems is called.
 */
public class Parent_AirRate {
	private String airline;

	private ArrayList<Child_AirRate> Items;

	public String get_airline() {
		return airline;
	}

	public void set_airline(String airline) {
		this.airline = airline;
	}

	public ArrayList<Child_AirRate> getItems() {
		return Items;
	}

	public void setItems(ArrayList<Child_AirRate> Items) {
		this.Items = Items;
	}

}
