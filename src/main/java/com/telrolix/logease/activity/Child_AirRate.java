/*
 * Mutable record of six String values with one get_/set_ pair each and no validation. Unset values
 * read back as null.
 */
package com.telrolix.logease.activity;

public class Child_AirRate {
    /**
     * Values are stored as the text given, with no parsing into numbers.
     */
    private String minimum, l45, g45, g100, g250, g500;

    public String get_minimum() {
        return minimum;
    }

    public void set_minimum(String minimum) {
        this.minimum = minimum;
    }

    public String get_l45() {
        return l45;
    }

    public void set_l45(String l45) {
        this.l45 = l45;
    }

    public String get_g45() {
        return g45;
    }

    public void set_g45(String g45) {
        this.g45 = g45;
    }

    public String get_g100() {
        return g100;
    }

    public void set_g100(String g100) {
        this.g100 = g100;
    }

    public String get_g250() {
        return g250;
    }

    public void set_g250(String g250) {
        this.g250 = g250;
    }

    public String get_g500() {
        return g500;
    }

    public void set_g500(String g500) {
        this.g500 = g500;
    }
}
