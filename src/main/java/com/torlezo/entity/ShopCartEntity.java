/*
 * Carries one cart line between screens as a Parcelable. writeToParcel and the Parcel constructor
 * must list the six fields in the same order and with the same types. CREATOR is the entry point
 * the platform uses to rebuild single lines and arrays from that stream.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local supermarket cart line, built from a GoodsEntity; it is not parsed from JSON.
 */
public class ShopCartEntity implements Parcelable {

    private String goods_id;

    private int number;

    private String title;

    /**
     * An int here, while the server cart's InfoEntity keeps integral as a String.
     */
    private int integral;

    private String image;

    private float price;

    public ShopCartEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: goods_id, number, title,
     * integral, image, price. A field added at a different position in one of the two lists shifts
     * every later read into the wrong field.
     */
    protected ShopCartEntity(Parcel in) {
        goods_id = in.readString();
        number = in.readInt();
        title = in.readString();
        integral = in.readInt();
        image = in.readString();
        price = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeInt(number);
        dest.writeString(title);
        dest.writeInt(integral);
        dest.writeString(image);
        dest.writeFloat(price);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<ShopCartEntity> CREATOR = new Creator<ShopCartEntity>() {
        @Override
        public ShopCartEntity createFromParcel(Parcel in) {
            return new ShopCartEntity(in);
        }

        @Override
        public ShopCartEntity[] newArray(int size) {
            return new ShopCartEntity[size];
        }
    };

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * integral and image have setters but no getters, so outside this class they only travel
     * inside the parcel.
     */
    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
