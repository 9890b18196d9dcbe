/*
 * Mutable record of fifteen String values. Each value is read and written only through its own
 * get_/set_ pair, with no checks or conversion, and fields that are never set stay null.
 */
package com.telrolix.logease.activity;

public class Child {
    /**
     * Every value is kept as the text it was given. Any numeric or date parsing is left to the
     * code that reads it.
     */
    private String doc, hld, thd, validity, commodity, tr_time, expiry, caf, baf, hau, gri, pod, whs, pps, thc;

    /**
     * The accessors use the same underscore naming as the other Child classes, so callers write
     * set_thc and get_thc rather than bean-style names.
     */
    public String get_thc() {
        return thc;
    }

    public void set_thc(String thc) {
        this.thc = thc;
    }

    public String get_tr_time() {
        return tr_time;
    }

    public void set_tr_time(String tr_time) {
        this.tr_time = tr_time;
    }

    public String get_expiry() {
        return expiry;
    }

    public void set_expiry(String expiry) {
        this.expiry = expiry;
    }

    public String get_caf() {
        return caf;
    }

    public void set_caf(String caf) {
        this.caf = caf;
    }

    public String get_baf() {
        return baf;
    }

    public void set_baf(String baf) {
        this.baf = baf;
    }

    public String get_hau() {
        return hau;
    }

    public void set_hau(String hau) {
        this.hau = hau;
    }

    public String get_gri() {
        return gri;
    }

    public void set_gri(String gri) {
        this.gri = gri;
    }

    public String get_pod() {
        return pod;
    }

    public void set_pod(String pod) {
        this.pod = pod;
    }

    public String get_whs() {
        return whs;
    }

    public void set_whs(String whs) {
        this.whs = whs;
    }

    public String get_pps() {
        return pps;
    }

    public void set_pps(String pps) {
        this.pps = pps;
    }

    public String get_doc() {
        return doc;
    }

    public void set_doc(String doc) {
        this.doc = doc;
    }

    public String get_hld() {
        return hld;
    }

    public void set_hld(String hld) {
        this.hld = hld;
    }

    public String get_thd() {
        return thd;
    }

    public void set_thd(String thd) {
        this.thd = thd;
    }

    public String get_validity() {
        return validity;
    }

    public void set_validity(String validity) {
        this.validity = validity;
    }

    public String get_commodity() {
        return commodity;
    }

    public void set_commodity(String commodity) {
        this.commodity = commodity;
    }
}
