/*
 * Request body for either a profile update or a password change, chosen by type, which the
 * constructor or setType sets. The profile fields have getters and setters. password, oldpassword,
 * validate_code and type are write-only, and userid is read-only.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body that changes the user's profile or password.
 */
public class UserProfile implements Serializable {
    /**
     * These are the two type values this class offers. type is a free String, so any other value
     * is stored as well.
     */
    public static final String TYPE_CHANGE_PASSWORD = "change_password";
    public static final String TYPE_UPDATE_PERSONALMSG = "update_personalmsg";
    private String mobile_number;
    private String sex;
    private String avatar;
    private String location;
    private String user_name;
    private String password;
    private String type;
    private String oldpassword;
    private String validate_code;
    private String userid;

    /**
     * The no-argument constructor leaves type null until setType is called.
     */
    public UserProfile() {
    }

    /**
     * For example, new UserProfile(UserProfile.TYPE_CHANGE_PASSWORD) sets type to
     * "change_password".
     */
    public UserProfile(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setValidate_code(String validate_code) {
        this.validate_code = validate_code;
    }
}
