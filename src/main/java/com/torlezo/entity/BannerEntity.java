/*
 * One banner slide: the image URL and the action for a tap.
 */
package com.torlezo.entity;

public class BannerEntity {

    private String image;

    // Web URL opened on tap; may be empty.
    private String action;

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }
}
