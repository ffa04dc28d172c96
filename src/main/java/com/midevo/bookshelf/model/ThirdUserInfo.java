/*
 * Holds seven string fields with plain getters and setters and no checks, so any of them may be
 * null: an open id plus user name, avatar, gender, city, id and type.
 */
package com.midevo.bookshelf.model;

public class ThirdUserInfo {

    private String openId;
    /**
     * The fields are spelled thrid, and the getter and setter names follow that spelling, so
     * renaming a field also changes the accessor names that callers use.
     */
    private String thridUserName;
    private String thridAvatar;
    private String thridGender;
    private String thridCity;
    private String thridId;
    private String thridType;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getThridUserName() {
        return thridUserName;
    }

    public void setThridUserName(String thridUserName) {
        this.thridUserName = thridUserName;
    }

    public String getThridAvatar() {
        return thridAvatar;
    }

    public void setThridAvatar(String thridAvatar) {
        this.thridAvatar = thridAvatar;
    }

    public String getThridGender() {
        return thridGender;
    }

    public void setThridGender(String thridGender) {
        this.thridGender = thridGender;
    }

    public String getThridCity() {
        return thridCity;
    }

    public void setThridCity(String thridCity) {
        this.thridCity = thridCity;
    }

    public String getThridId() {
        return thridId;
    }

    public void setThridId(String thridId) {
        this.thridId = thridId;
    }

    public String getThridType() {
        return thridType;
    }

    public void setThridType(String thridType) {
        this.thridType = thridType;
    }
}
