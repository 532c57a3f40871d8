package com.torlezo.callback;

import com.torlezo.entity.ShopCartEntityNew;

import java.util.List;

/**
 * Passes the selected cart items with the chosen coupon's id, text and value.
 */
public interface CartSubmitCallback {
    void onSubmit(List<ShopCartEntityNew.ItemEntity> selectedItems, String couponId, String couponContent, float couponValue);
}
