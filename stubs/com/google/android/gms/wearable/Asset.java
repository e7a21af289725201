/*
 * Stand-in for the Wear data layer's asset: bytes carried beside a data item.
 */
package com.google.android.gms.wearable;

public class Asset {
    private final byte[] mData;

    private Asset(byte[] data) {
        mData = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data.clone());
    }

    public byte[] getData() {
        return mData;
    }
}
