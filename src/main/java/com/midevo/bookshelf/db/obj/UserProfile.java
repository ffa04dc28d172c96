/*
 * Realm model of the signed-in user, keyed by userid. It holds identity fields, profile details,
 * and a to-many link to the user's ShelfInfo rows. Only userid is constrained: the other strings
 * may be null, and level reads 0 when unset.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * The signed-in user as stored on the device, with the user's shelves.
 */
public class UserProfile extends RealmObject {

    /**
     * username and mobile_number are optional, so code showing the user must handle null for
     * either.
     */
    private String username;
    private String mobile_number;
    /**
     * Required and unique: every stored profile has a non-null userid, and only one profile per id
     * can exist.
     */
    @PrimaryKey
    @Required
    private String userid;
    private String avatar;
    private String openid;
    private String type;
    private String test;
    private String sex;
    private String city;
    /**
     * level is a plain int; the class applies no range check.
     */
    private int level;
    /**
     * ab_strategy, test and source are stored as free text with no fixed values here.
     */
    private String ab_strategy;
    private String source;
    /**
     * Links to ShelfInfo rows rather than copying them, so a change to a ShelfInfo is seen through
     * every profile that links it.
     */
    private RealmList<ShelfInfo> shelfInfos;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAb_strategy() {
        return ab_strategy;
    }

    public void setAb_strategy(String ab_strategy) {
        this.ab_strategy = ab_strategy;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public RealmList<ShelfInfo> getShelfInfos() {
        return shelfInfos;
    }

    /**
     * Replaces the whole link list at once; to add one shelf, append to getShelfInfos() instead.
     */
    public void setShelfInfos(RealmList<ShelfInfo> shelfInfos) {
        this.shelfInfos = shelfInfos;
    }
}
