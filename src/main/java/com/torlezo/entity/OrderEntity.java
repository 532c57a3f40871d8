/*
 * Order record: status and its text, type, amount due, time, waybill, merchant name and goods
 * lines. The nested MerchantEntity and GoodsEntity are slim forms of their own. Inside this class
 * those names mean the nested types, not the top-level classes of the same package.
 */
package com.torlezo.entity;

import java.util.List;

public class OrderEntity {

    private String id;

    // "1" unpaid, "2" paid.
    private String status;

    private String status_text;

    // "1" is paid online.
    private String type;

    /**
     * Amount due, kept as a string.
     */
    private String need_pay;

    private String create_time;

    private String waybill;

    private MerchantEntity merchant;

    private List<GoodsEntity> goods;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status and status_text are the only fields with setters; change them together so the text
     * matches the code.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getType() {
        return type;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getWaybill() {
        return waybill;
    }

    public MerchantEntity getMerchant() {
        return merchant;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    /**
     * Only the merchant's name is read here.
     */
    public static class MerchantEntity {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * An order line; price and amount (the quantity) are float strings.
     */
    public static class GoodsEntity {

        private String goods_title;

        private String price;

        private String amount;

        /**
         * A string here, whereas the top-level GoodsEntity holds integral as an int.
         */
        private String integral;

        private String image;

        public String getGoods_title() {
            return goods_title;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getIntegral() {
            return integral;
        }

        public String getImage() {
            return image;
        }
    }
}
