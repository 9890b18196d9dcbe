/*
 * String constants naming the two custom permissions declared under the app's own package
 * namespace.
 */
package com.telrolix.logease;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.telrolix.logease.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.telrolix.logease.permission.MAPS_RECEIVE";
    }
}
