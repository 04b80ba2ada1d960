package com.bp.ads;

/** An ad unit and how many ads to request from it. */
public class NativeAdSlot {
    public final String adUnitId;
    public final int count;

    private NativeAdSlot(String adUnitId, int count) {
        this.adUnitId = adUnitId;
        this.count = count;
    }

    /** Ad unit ids are kept in resources, where surrounding blanks may slip in. */
    public static NativeAdSlot create(String adUnitId, int count) {
        return new NativeAdSlot(adUnitId == null ? "" : adUnitId.trim(), Math.max(count, 1));
    }

    public static String resolveAdUnitId(String adUnitId, int count) {
        return create(adUnitId, count).adUnitId;
    }
}
