// Stand-in for Easemob's com.easemob.easeui.domain.EaseUser (EaseUI, not served by any registry): a
// chat contact.
package com.easemob.easeui.domain;

public class EaseUser {
    private final String username;
    private final String nick;
    private final String avatar;

    public EaseUser(String username, String nick, String avatar) {
        this.username = username;
        this.nick = nick;
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
