/*
 * Holds the session token, user id and phone, plus the profile fields that can change after login.
 */
package com.torlezo.entity;

/**
 * Signed-in user, parsed from the login reply and kept as JSON in the preferences.
 */
public class UserEntity {

    /**
     * Has no setter, unlike nickname, header and integral. Only those three can be updated on a
     * stored copy.
     */
    private String token;

    private String user_id;

    private String tel;

    private String nickname;

    private String header;

    private String integral;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTel() {
        return tel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
