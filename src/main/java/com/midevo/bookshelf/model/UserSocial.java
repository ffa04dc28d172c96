/*
 * A user record from social sign-in, with several overlapping name and id fields (username,
 * user_name, nickname; user_id, userid, openid), avatar and headimg, an organization, a level and
 * contact data. The class only stores values. Each getter or setter touches one field, and nothing
 * copies one alias into another.
 */
package com.midevo.bookshelf.model;

import com.midevo.bookshelf.network.model.Orgnization;
import java.io.Serializable;

/**
 * A user signed in through a social account.
 */
public class UserSocial implements Serializable {
    private String mobile_number;
    private String avatar;
    private String location;
    private String openid;
    private String sex;
    private String username;
    private String type;
    /**
     * level has no setter and stays 0 unless the data carries it.
     */
    private int level;
    private String user_id;
    /**
     * headimg and nickname can be set but have no getters here, while avatar and username have
     * both. Values put into these two reach readers only through serialization.
     */
    private String headimg;
    private String nickname;
    private String source;
    /**
     * organization stays null unless the data carries one, so callers must check it before use.
     */
    private Orgnization organization;
    private String user_name;
    private String email;
    private String userid;
    /**
     * invitation_code is write-only, the same as in the sign-up body.
     */
    private String invitation_code;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSource() {
        return source;
    }

    public Orgnization getOrganization() {
        return organization;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getEmail() {
        return email;
    }

    public String getUserid() {
        return userid;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }
}
