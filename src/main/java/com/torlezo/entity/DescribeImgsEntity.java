/*
 * One description image URL. It is Parcelable so GoodsEntity can carry a list of them.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DescribeImgsEntity implements Parcelable {

    private String image;

    /**
     * The single string written by writeToParcel().
     */
    protected DescribeImgsEntity(Parcel in) {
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

    public static final Creator<DescribeImgsEntity> CREATOR = new Creator<DescribeImgsEntity>() {
        @Override
        public DescribeImgsEntity createFromParcel(Parcel in) {
            // Used through CREATOR when GoodsEntity rebuilds its describeImgs list.
            return new DescribeImgsEntity(in);
        }

        @Override
        public DescribeImgsEntity[] newArray(int size) {
            return new DescribeImgsEntity[size];
        }
    };

    public String getImage() {
        return image;
    }
}
