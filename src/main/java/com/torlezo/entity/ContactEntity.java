/*
 * Delivery contact: id, name, phone, address and the default flag. It is Parcelable so it can be
 * handed between screens. The write order and read order must match.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContactEntity implements Parcelable {

    private String id;

    private String name;

    private String phone;

    private String address;

    // "1" marks the default address; "default" is a Java keyword.
    @SerializedName("default")
    private String defaultX;

    /**
     * The only constructor reads from a Parcel, in writeToParcel()'s order.
     */
    protected ContactEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        defaultX = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        // Written last to match the read in the constructor.
        dest.writeString(defaultX);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactEntity> CREATOR = new Creator<ContactEntity>() {
        @Override
        public ContactEntity createFromParcel(Parcel in) {
            return new ContactEntity(in);
        }

        @Override
        public ContactEntity[] newArray(int size) {
            return new ContactEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the raw string, which is null if the JSON had no "default" key.
     */
    public String getDefaultX() {
        return defaultX;
    }
}
