package com.telrolix.logease.activity;

/**
 * Pairs a tracking number with an integer id. The one-argument constructor leaves _id at 0.
 */
public class TrackingID {

    public int _id;
    public String _trackingID;

    // Empty constructor
    public TrackingID() {

    }

    // constructor
    public TrackingID(int id, String t) {
        this._id = id;
        this._trackingID = t;
    }

    // constructor
    public TrackingID(String t) {
        this._trackingID = t;
    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int id) {
        this._id = id;
    }

    // getting tracking ID
    public String gettrackingID() {
        return this._trackingID;
    }

    // setting tracking ID
    public void settrackingID(String name) {
        this._trackingID = name;
    }

}
