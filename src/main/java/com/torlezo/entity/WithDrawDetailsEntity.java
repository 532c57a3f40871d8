/*
 * One row of a withdrawal history: promotion type, status text, creation time and amount. All are
 * kept as strings and read through getters only.
 */
package com.torlezo.entity;

public class WithDrawDetailsEntity {

    private String promotion_type;

    private String status_text;

    private String created_at;

    private String amount;

    public String getPromotion_type() {
        return promotion_type;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAmount() {
        return amount;
    }
}
