package com.torlezo.callback;

import com.torlezo.entity.ShopCartEntityNew;

import java.util.List;

/**
 * Passes the selected cart items with their merchant's id, type and courier fee.
 */
public interface CartSubmitCallback {
    void onSubmit(List<ShopCartEntityNew.ItemEntity> selectedItems, String merchantId, String merchantType, float courierFee);
}
