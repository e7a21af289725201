/*
 * Stand-in for Google Play services' Wearable entry point: the API to add to a client and the data
 * layer of this process.
 */
package com.google.android.gms.wearable;

public class Wearable {
    public static final Object API = new Object();

    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}
