/*
 * Holds a user's profile with a VIP flag, nickname, header, integral and a nested invite block.
 * Every field is read through getters only, and no code here sets any of them.
 */
package com.torlezo.entity;

public class ProfileEntity {

    // "1" means VIP.
    private String is_vip;

    private String nickname;

    private String header;

    /**
     * Kept as text, so callers must parse it before doing any arithmetic with it.
     */
    private String integral;

    private InviteEntity invite;

    public String getIs_vip() {
        return is_vip;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public String getIntegral() {
        return integral;
    }

    public InviteEntity getInvite() {
        return invite;
    }

    /**
     * The invite block; its id is the user's invite code.
     */
    public static class InviteEntity {

        private String id;

        public String getId() {
            return id;
        }
    }
}
