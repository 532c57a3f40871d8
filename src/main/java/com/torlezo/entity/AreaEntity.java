/*
 * Area record read from server data: an id and the area's display name.
 */
package com.torlezo.entity;

public class AreaEntity {

    private String id;

    private String areaname;

    public String getId() {
        return id;
    }

    public String getAreaname() {
        return areaname;
    }
}
