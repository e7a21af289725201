/*
 * Stand-in for the Wear data layer's map of named values that a data item holds.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        mValues.put(key, value);
    }

    /** The value under key, or null for none. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) mValues.get(key);
    }
}
