/*
 * Carries a result's completion flag, title, info text and money amount across Android Parcel
 * boundaries. writeToParcel writes the four fields in the same order the Parcel constructor reads
 * them, and CREATOR hands that constructor to the platform for unmarshalling.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultEntity implements Parcelable {

    private boolean isCompleted;

    private String title;

    private String info;

    private float money;

    protected ResultEntity(Parcel in) {
        // The flag travels as a byte: 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        isCompleted = in.readByte() != 0;
        title = in.readString();
        info = in.readString();
        money = in.readFloat();
    }

    public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
        @Override
        public ResultEntity createFromParcel(Parcel in) {
            return new ResultEntity(in);
        }

        @Override
        public ResultEntity[] newArray(int size) {
            return new ResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isCompleted ? 1 : 0));
        parcel.writeString(title);
        parcel.writeString(info);
        parcel.writeFloat(money);
    }
}
