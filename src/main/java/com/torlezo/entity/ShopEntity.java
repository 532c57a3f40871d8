/*
 * A shop record passed between screens as a Parcelable. It holds identity, contact, location,
 * type, courier fee, rate and distance, all as Strings. The Parcel constructor and writeToParcel
 * list the sixteen fields in one fixed order, and CREATOR rebuilds instances and arrays from that
 * stream. area_id, create_time, status and recommend have setters but no getters, so here they are
 * only carried along.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop (merchant or union shop). lat/lng and courier_fee/rate are number strings the screens
 * parse.
 */
public class ShopEntity implements Parcelable {

    private String id;

    private String name;

    private String address;

    private String phone;

    private String logo;

    private String description;

    /**
     * Parsing a null or non-numeric lat or lng with Double.parseDouble throws, so callers must
     * check before building a position.
     */
    private String lat;

    private String lng;

    // "2" is a supermarket.
    private String type;

    private String courier_fee;

    private String rate;

    // Distance text, without the unit.
    private String dis;

    private String area_id;

    private String create_time;

    private String status;

    private String recommend;

    /**
     * Lets a shop be built field by field through the setters.
     */
    public ShopEntity() {
    }

    /**
     * Reads the sixteen strings in the same order writeToParcel writes them. Inserting a field
     * into one list but not the other silently moves every later value into the wrong field.
     */
    protected ShopEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        phone = in.readString();
        logo = in.readString();
        description = in.readString();
        lat = in.readString();
        lng = in.readString();
        type = in.readString();
        courier_fee = in.readString();
        rate = in.readString();
        dis = in.readString();
        area_id = in.readString();
        create_time = in.readString();
        status = in.readString();
        recommend = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(type);
        dest.writeString(courier_fee);
        dest.writeString(rate);
        dest.writeString(dis);
        dest.writeString(area_id);
        dest.writeString(create_time);
        dest.writeString(status);
        dest.writeString(recommend);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public, static, final and named CREATOR, so the platform can find it when reading a
     * ShopEntity out of an Intent or Bundle; newArray serves typed arrays.
     */
    public static final Creator<ShopEntity> CREATOR = new Creator<ShopEntity>() {
        @Override
        public ShopEntity createFromParcel(Parcel in) {
            return new ShopEntity(in);
        }

        @Override
        public ShopEntity[] newArray(int size) {
            return new ShopEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourier_fee() {
        return courier_fee;
    }

    public void setCourier_fee(String courier_fee) {
        this.courier_fee = courier_fee;
    }

    /**
     * Returned raw; any numeric parsing or formatting is up to the caller.
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * dis has no setter; in this class it is assigned only by the parcel constructor.
     */
    public String getDis() {
        return dis;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
