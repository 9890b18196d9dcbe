/*
 * Holds a tracking number together with an integer id, with a getter and setter for each and three
 * constructors.
 */
package com.telrolix.logease.activity;

public class TrackingID {

    public int _id;
    public String _trackingID;

    // Empty constructor
    public TrackingID() {

    }

    // constructor
    public TrackingID(int id, String trackingID) {
        this._id = id;
        this._trackingID = trackingID;
    }

    // constructor
    public TrackingID(String trackingID) {
        // The id keeps its default value of 0 when only the tracking number is given.
        this._trackingID = trackingID;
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
    public void settrackingID(String trackingID) {
        this._trackingID = trackingID;
    }

}
