/*
 * Holds a shop's switch settings and moves them through Android Parcels. These are the union, self
 * market, recharge and union sale flags, the recharge rate, the system union rebate, and a nested
 * PayEntity of per-method payment flags. The Parcel constructor reads the sequence writeToParcel
 * writes, with pay nested as its own Parcelable in the middle, so the two methods must change
 * together. Getters and setters give plain field access to every field.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopOpenEntity implements Parcelable {

    private int union;

    private int self_market;

    private int recharge_open;

    private PayEntity pay;

    private float recharge_rate;

    private List<Integer> access_allow;

    private int union_sale_open;

    private float sys_union_rebate;

    /**
     * Reads must match writeToParcel one to one: int, int, int, parcelable, float, int, float.
     * Reordering either side shifts every later value, for example making recharge_rate read the
     * bytes of union_sale_open.
     */
    protected ShopOpenEntity(Parcel in) {
        union = in.readInt();
        self_market = in.readInt();
        recharge_open = in.readInt();
        // PayEntity's class loader is passed so the platform can find PayEntity.CREATOR when it
        // rebuilds the nested object.
        pay = in.readParcelable(PayEntity.class.getClassLoader());
        recharge_rate = in.readFloat();
        union_sale_open = in.readInt();
        sys_union_rebate = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(union);
        dest.writeInt(self_market);
        dest.writeInt(recharge_open);
        // The outer flags are passed through, so the nested write follows the same write flags as
        // the enclosing call.
        dest.writeParcelable(pay, flags);
        dest.writeFloat(recharge_rate);
        dest.writeInt(union_sale_open);
        dest.writeFloat(sys_union_rebate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild single instances and typed arrays. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<ShopOpenEntity> CREATOR = new Creator<ShopOpenEntity>() {
        @Override
        public ShopOpenEntity createFromParcel(Parcel in) {
            return new ShopOpenEntity(in);
        }

        @Override
        public ShopOpenEntity[] newArray(int size) {
            return new ShopOpenEntity[size];
        }
    };

    public int getUnion() {
        return union;
    }

    public void setUnion(int union) {
        this.union = union;
    }

    public int getSelf_market() {
        return self_market;
    }

    public void setSelf_market(int self_market) {
        this.self_market = self_market;
    }

    public int getRecharge_open() {
        return recharge_open;
    }

    public void setRecharge_open(int recharge_open) {
        this.recharge_open = recharge_open;
    }

    public PayEntity getPay() {
        return pay;
    }

    public void setPay(PayEntity pay) {
        this.pay = pay;
    }

    public float getRecharge_rate() {
        return recharge_rate;
    }

    public void setRecharge_rate(float recharge_rate) {
        this.recharge_rate = recharge_rate;
    }

    public List<Integer> getAccess_allow() {
        return access_allow;
    }

    public void setAccess_allow(List<Integer> access_allow) {
        this.access_allow = access_allow;
    }

    public int getUnion_sale_open() {
        return union_sale_open;
    }

    public void setUnion_sale_open(int union_sale_open) {
        this.union_sale_open = union_sale_open;
    }

    public float getSys_union_rebate() {
        return sys_union_rebate;
    }

    public void setSys_union_rebate(float sys_union_rebate) {
        this.sys_union_rebate = sys_union_rebate;
    }

    /**
     * Two int payment flags, written and read in the order wechat then alipay. The outer class
     * embeds them in the middle of its own stream.
     */
    public static class PayEntity implements Parcelable {
        private int wechat;

        private int alipay;

        protected PayEntity(Parcel in) {
            wechat = in.readInt();
            alipay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(wechat);
            dest.writeInt(alipay);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PayEntity> CREATOR = new Creator<PayEntity>() {
            @Override
            public PayEntity createFromParcel(Parcel in) {
                return new PayEntity(in);
            }

            @Override
            public PayEntity[] newArray(int size) {
                return new PayEntity[size];
            }
        };

        public int getWechat() {
            return wechat;
        }

        public void setWechat(int wechat) {
            this.wechat = wechat;
        }

        public int getAlipay() {
            return alipay;
        }

        public void setAlipay(int alipay) {
            this.alipay = alipay;
        }
    }
}
