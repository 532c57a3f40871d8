/*
 * Menu item with an id, a parent id, a title, a logo URL and a local drawable id.
 */
package com.torlezo.entity;

/**
 * A menu entry: either from the server (logo URL) or built locally with a drawable resource.
 */
public class MenuEntity {

    private String id;

    private String p_id;

    private String title;

    private String logo;

    /**
     * Holds Java's default 0 unless the item was built through the constructor.
     */
    private int resId;

    /**
     * Local items get only a title and a drawable, so id, p_id and logo stay null.
     */
    public MenuEntity(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public String getId() {
        return id;
    }

    public String getP_id() {
        return p_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public int getResId() {
        return resId;
    }
}
