/*
 * One line of the points history: a title, the signed change and its time.
 */
package com.torlezo.entity;

public class IntegralDetailsEntity {

    private String title;

    // Signed: a positive value is a gain.
    private int integral;

    private String create_time;

    public String getTitle() {
        return title;
    }

    /**
     * For example, 20 is a gain and -50 is spent points.
     */
    public int getIntegral() {
        return integral;
    }

    public String getCreate_time() {
        return create_time;
    }
}
