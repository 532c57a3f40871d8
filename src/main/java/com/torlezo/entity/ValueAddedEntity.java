/*
 * Describes one value-added service: numeric id, name, float price and a text status, all read
 * through getters only.
 */
package com.torlezo.entity;

public class ValueAddedEntity {

    // Service id.
    private int value;

    private String name;

    private float price;

    // "-1" pending, "0" can apply, "1" granted.
    private String status;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
