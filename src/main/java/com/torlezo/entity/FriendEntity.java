/*
 * Friend record: user id, nickname, contribution and join time, kept as the strings the server
 * sends.
 */
package com.torlezo.entity;

public class FriendEntity {

    private String user_id;

    private String nickname;

    /**
     * A string; parse it before doing any arithmetic.
     */
    private String contribution;

    private String create_time;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContribution() {
        return contribution;
    }

    public String getCreate_time() {
        return create_time;
    }
}
