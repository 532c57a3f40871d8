/*
 * One follow-list record. Its only content is the ShopEntity under the "union" key.
 */
package com.torlezo.entity;

public class FollowEntity {

    // The followed shop.
    private ShopEntity union;

    public ShopEntity getUnion() {
        return union;
    }
}
