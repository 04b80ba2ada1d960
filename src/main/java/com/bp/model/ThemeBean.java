/*
 * Theme store item that is passed between screens as a Parcelable and sits in a multi-type list,
 * where getItemType separates theme cards from ad rows. Only the seven text and int fields go
 * through the parcel.
 */
package com.bp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A theme of the theme store. Item type 1 is a theme card, 0 an ad row.
 */
public class ThemeBean implements Parcelable, MultiItemEntity {
    public String pkgName;
    public String title;
    public String icon;
    public String bgPath;
    public String actionUrl;
    public String categoryId;
    public int tagFeature;
    public boolean isGoogleAd;
    /**
     * Transient and not parcelled, so a copy read from a parcel has no ad.
     */
    public transient UnifiedNativeAd googleAd;

    public ThemeBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same place in both methods, or every later field shifts.
     */
    protected ThemeBean(Parcel in) {
        pkgName = in.readString();
        title = in.readString();
        icon = in.readString();
        bgPath = in.readString();
        actionUrl = in.readString();
        categoryId = in.readString();
        // isGoogleAd is not parcelled either, so a bean rebuilt from a parcel is always item type
        // 1, a theme card.
        tagFeature = in.readInt();
    }

    public String getBgPath() {
        return bgPath;
    }

    @Override
    public int getItemType() {
        return isGoogleAd ? 0 : 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(bgPath);
        dest.writeString(actionUrl);
        dest.writeString(categoryId);
        dest.writeInt(tagFeature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel in) {
            return new ThemeBean(in);
        }

        @Override
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };
}
