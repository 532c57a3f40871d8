/*
 * Merchant record whose ids, type, area, rate and status are typed as numbers, while the fee, text
 * fields, coordinates and time are strings.
 */
package com.torlezo.entity;

/**
 * Merchant info of the goods-detail screen; the numeric keys are numbers here.
 */
public class MerchantEntity {

    /**
     * id and merchant_id are separate fields, both read from the data.
     */
    private int id;

    private int merchant_id;

    private int type;

    private int area_id;

    /**
     * A float, so it can hold fractions such as 0.5.
     */
    private float rate;

    private int status;

    /**
     * A string, unlike the numeric fields above.
     */
    private String courier_fee;

    private String name;

    private String address;

    private String phone;

    private String logo;

    private String description;

    /**
     * lat and lng are strings; parse them before using them as coordinates.
     */
    private String lat;

    private String lng;

    private String create_time;

    public int getId() {
        return id;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public int getType() {
        return type;
    }

    public int getArea_id() {
        return area_id;
    }

    public float getRate() {
        return rate;
    }

    public int getStatus() {
        return status;
    }

    public String getCourier_fee() {
        return courier_fee;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCreate_time() {
        return create_time;
    }
}
