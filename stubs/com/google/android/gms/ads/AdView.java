/*
 * Stand-in for the ad service's banner view (Google Mobile Ads): a plain View that the layout holds.
 * loadAd keeps the request and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest mAdRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        mAdRequest = adRequest;
    }

    /** The request last loaded, or null while none was. */
    public AdRequest getAdRequest() {
        return mAdRequest;
    }
}
