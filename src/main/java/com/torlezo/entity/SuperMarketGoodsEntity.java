/*
 * Pairs a category name with its list of GoodsEntity, read through getters only; goods stays null
 * unless something fills it.
 */
package com.torlezo.entity;

import java.util.List;

/**
 * A supermarket category with its goods.
 */
public class SuperMarketGoodsEntity {

    private String name;

    private List<GoodsEntity> goods;

    public String getName() {
        return name;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }
}
