/*
 * Holds one schedule detail row as six Strings with get_/set_ pairs.
 * CargoScheduleResultFragment.SetStandardGroups creates one per rateArray entry and fills it from
 * that entry's via, eta, etd, departure_date, arrival_date and transit_time keys.
 */
package com.telrolix.logease.activity;

public class Child_OceanCargoSchedule {
    /**
     * dep_date is filled from the reply key departure_date, and the other fields match their keys
     * by name.
     */
    private String via, eta, etd, dep_date, arrival_date, transit_time;

    public String get_via() {
        return via;
    }

    public void set_via(String via) {
        this.via = via;
    }

    public String get_eta() {
        return eta;
    }

    public void set_eta(String eta) {
        this.eta = eta;
    }

    public String get_etd() {
        return etd;
    }

    public void set_etd(String etd) {
        this.etd = etd;
    }

    public String get_dep_date() {
        return dep_date;
    }

    public void set_dep_date(String dep_date) {
        this.dep_date = dep_date;
    }

    public String get_arrival_date() {
        return arrival_date;
    }

    public void set_arrival_date(String arrival_date) {
        this.arrival_date = arrival_date;
    }

    public String get_transit_time() {
        return transit_time;
    }

    public void set_transit_time(String transit_time) {
        this.transit_time = transit_time;
    }
}
