/*
 * Stand-in for the Wear data layer (Google Play services carries its items to the watch; neither can
 * be had here). It keeps the items put, one DataMap a path, where the start and the tests read them
 * back.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class DataApi {
    private final Map<String, DataMap> mItems = new HashMap<>();

    /** Keeps the request's DataMap at its path, replacing an earlier item, if client is connected. */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        boolean kept = client.isConnected();
        if (kept) {
            mItems.put(request.getPath(), request.getDataMap());
        }
        return new PendingResult<>(new DataItemResult(kept));
    }

    /** The DataMap kept at path, or null for none. */
    public DataMap getDataItem(String path) {
        return mItems.get(path);
    }

    public static class DataItemResult {
        private final boolean mKept;

        DataItemResult(boolean kept) {
            mKept = kept;
        }

        public String getStatus() {
            return mKept ? "SUCCESS" : "NOT_CONNECTED";
        }
    }
}
