/*
 * Stand-in for the ad service's request (Google Mobile Ads): built with its Builder, it carries
 * nothing, and no network is asked.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
