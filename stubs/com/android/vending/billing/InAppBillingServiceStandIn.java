/*
 * Stand-in for the Play Store's in-app billing service, bound for the intent that MainActivity
 * binds. It answers unpaid: no purchase is owned until a test's own call to setOwned marks one, and
 * its purchase screen never completes by itself.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingServiceStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Context context;
    private String ownedSku;

    public InAppBillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** For tests only: marks sku as owned by the user. */
    public void setOwned(String sku) {
        ownedSku = sku;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        if (ownedSku != null) {
            purchases.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + ownedSku
                    + "\",\"purchaseState\":0}");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle bundle = new Bundle();
        if (sku.equals(ownedSku)) {
            bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return bundle;
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("sku", sku)
                .putExtra("packageName", packageName);
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
                PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
}
