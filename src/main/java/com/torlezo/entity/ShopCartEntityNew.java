/*
 * Models the server cart as merchant groups, each with a merchant (id, name, type, courier fee)
 * and a list of item lines. Each line carries its goods info. Only the line and its goods are
 * Parcelable, so single lines or lists of lines can be passed between screens without the merchant
 * header. All numbers are kept as Strings that callers parse. Both nested Parcelables depend on
 * reading fields back in exactly the order they were written.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One merchant group of the server cart with its lines.
 */
public class ShopCartEntityNew {

    private MerchantEntity merchant;

    private List<ItemEntity> item;

    public MerchantEntity getMerchant() {
        return merchant;
    }

    public List<ItemEntity> getItem() {
        return item;
    }

    public static class MerchantEntity {

        private String id;

        private String name;

        private String type;

        /**
         * Kept as text; callers parse it before adding it to any total.
         */
        private String courier_fee;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getCourier_fee() {
            return courier_fee;
        }
    }

    /**
     * A cart line; id is the line id, num and goods_id are integer strings.
     */
    public static class ItemEntity implements Parcelable {

        private String id;

        private String goods_id;

        private String num;

        private String cart_id;

        private InfoEntity info;

        public ItemEntity() {
        }

        /**
         * Must read in the order writeToParcel writes: id, goods_id, num, cart_id, then info.
         * readParcelable is given InfoEntity's class loader because the default loader used for
         * parcels cannot find app classes. An info that was written as null comes back as null.
         */
        protected ItemEntity(Parcel in) {
            id = in.readString();
            goods_id = in.readString();
            num = in.readString();
            cart_id = in.readString();
            info = in.readParcelable(InfoEntity.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(goods_id);
            dest.writeString(num);
            dest.writeString(cart_id);
            // writeParcelable stores the class name ahead of the fields, which lets readParcelable
            // pick InfoEntity when reading back; flags are passed through unchanged.
            dest.writeParcelable(info, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must be public static final and named CREATOR, so Intents, Bundles and
         * createTypedArrayList can rebuild lines and arrays of lines.
         */
        public static final Creator<ItemEntity> CREATOR = new Creator<ItemEntity>() {
            @Override
            public ItemEntity createFromParcel(Parcel in) {
                return new ItemEntity(in);
            }

            @Override
            public ItemEntity[] newArray(int size) {
                return new ItemEntity[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getNum() {
            return num;
        }

        /**
         * Takes text, so a changed count must be converted back before storing, for example int 4
         * becomes "4", which is then parceled as is.
         */
        public void setNum(String num) {
            this.num = num;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        /**
         * The goods of a cart line; price and price_vip are float strings.
         */
        public static class InfoEntity implements Parcelable {

            private String id;

            private String title;

            private String price;

            private String price_vip;

            private String unit;

            private String integral;

            private String stock;

            private List<ImgsEntity> imgs;

            public InfoEntity() {
            }

            /**
             * Reads in the order writeToParcel writes: id, title, price, price_vip, unit,
             * integral, stock, imgs. createTypedArrayList builds a new list through
             * ImgsEntity.CREATOR; a list written as null comes back as null.
             */
            protected InfoEntity(Parcel in) {
                id = in.readString();
                title = in.readString();
                price = in.readString();
                price_vip = in.readString();
                unit = in.readString();
                integral = in.readString();
                stock = in.readString();
                imgs = in.createTypedArrayList(ImgsEntity.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(title);
                dest.writeString(price);
                dest.writeString(price_vip);
                dest.writeString(unit);
                dest.writeString(integral);
                dest.writeString(stock);
                // writeTypedList writes the element count and then each element's fields, but no
                // class names. That is why the reader has to be handed ImgsEntity.CREATOR
                // explicitly.
                dest.writeTypedList(imgs);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
                @Override
                public InfoEntity createFromParcel(Parcel in) {
                    return new InfoEntity(in);
                }

                @Override
                public InfoEntity[] newArray(int size) {
                    return new InfoEntity[size];
                }
            };

            /**
             * id here, like stock below and the line's cart_id, can be set and parceled but has no
             * getter.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPrice_vip() {
                return price_vip;
            }

            public void setPrice_vip(String price_vip) {
                this.price_vip = price_vip;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }
        }
    }
}
