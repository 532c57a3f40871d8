/*
 * A bank choice: its display name and its code.
 */
package com.torlezo.entity;

public class BankEntity {

    private String name;

    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
