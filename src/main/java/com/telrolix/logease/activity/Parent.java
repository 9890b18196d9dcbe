/*
 * Holds three strings (agent, size, oft) together with a list of Child items, using plain getters
 * and setters.
 */
package com.telrolix.logease.activity;

import java.util.ArrayList;

public class Parent {
	private String agent;
	private String size;
	private String oft;

	/**
	 * Stored and returned by reference; null until setItems is called.
	 */
	private ArrayList<Child> Items;

	public String get_agent() {
		return agent;
	}

	public void set_agent(String agent) {
		this.agent = agent;
	}

	public String get_size() {
		return size;
	}

	public void set_size(String size) {
		this.size = size;
	}

	public String get_oft() {
		return oft;
	}

	public void set_oft(String oft) {
		this.oft = oft;
	}

	public ArrayList<Child> getItems() {
		return Items;
	}

	public void setItems(ArrayList<Child> Items) {
		this.Items = Items;
	}

}
