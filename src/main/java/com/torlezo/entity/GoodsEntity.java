/*
 * Goods item read from JSON and passed between screens as a Parcelable. The image lists are nested
 * Parcelables rebuilt through ImgsEntity.CREATOR and DescribeImgsEntity.CREATOR. The Parcel
 * constructor and writeToParcel() must keep one field order.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A goods item. id, price, price_vip and stock are number strings the screens parse.
 */
public class GoodsEntity implements Parcelable {

    private String id;

    private String title;

    private String price;

    private String price_vip;

    private String stock;

    private String unit;

    // Points given for buying it.
    private int integral;

    // The first image is the cover.
    private List<ImgsEntity> imgs;

    private List<DescribeImgsEntity> describeImgs;

    // HTML description.
    private String describe;

    private String merchant_id;

    /**
     * Reads in the exact order of writeToParcel(). Adding a field means adding it at the same
     * position in both.
     */
    protected GoodsEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        price = in.readString();
        price_vip = in.readString();
        stock = in.readString();
        unit = in.readString();
        // readInt() pairs with the writeInt() in writeToParcel(); every other field is a string.
        integral = in.readInt();
        // A list written as null comes back as null, and an empty list comes back empty.
        imgs = in.createTypedArrayList(ImgsEntity.CREATOR);
        describeImgs = in.createTypedArrayList(DescribeImgsEntity.CREATOR);
        describe = in.readString();
        merchant_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(price_vip);
        dest.writeString(stock);
        dest.writeString(unit);
        dest.writeInt(integral);
        // writeTypedList() writes each element through its own writeToParcel().
        dest.writeTypedList(imgs);
        dest.writeTypedList(describeImgs);
        dest.writeString(describe);
        dest.writeString(merchant_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsEntity> CREATOR = new Creator<GoodsEntity>() {
        @Override
        public GoodsEntity createFromParcel(Parcel in) {
            return new GoodsEntity(in);
        }

        @Override
        public GoodsEntity[] newArray(int size) {
            return new GoodsEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_vip() {
        return price_vip;
    }

    public String getStock() {
        return stock;
    }

    public String getUnit() {
        return unit;
    }

    public int getIntegral() {
        return integral;
    }

    /**
     * May be null or empty, so check it before taking the first image.
     */
    public List<ImgsEntity> getImgs() {
        return imgs;
    }

    public List<DescribeImgsEntity> getDescribeImgs() {
        return describeImgs;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMerchant_id() {
        return merchant_id;
    }
}
