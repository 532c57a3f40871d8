/*
 * One goods image URL. It is Parcelable so it can sit in GoodsEntity's imgs list.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgsEntity implements Parcelable {

    private String image;

    /**
     * The single string written by writeToParcel().
     */
    protected ImgsEntity(Parcel in) {
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgsEntity> CREATOR = new Creator<ImgsEntity>() {
        @Override
        public ImgsEntity createFromParcel(Parcel in) {
            // GoodsEntity's createTypedArrayList() calls this for every element.
            return new ImgsEntity(in);
        }

        @Override
        public ImgsEntity[] newArray(int size) {
            return new ImgsEntity[size];
        }
    };

    public String getImage() {
        return image;
    }
}
