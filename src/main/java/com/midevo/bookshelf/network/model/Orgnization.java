/*
 * Holds an organisation's profile: avatar, name, email, address, business hours, intro, owner name
 * and contact, and two ids. Every field except _id and user_id has both a getter and a setter.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;

/**
 * An organisation's profile.
 */
public class Orgnization implements Serializable {
    private String avatar;
    private String name;
    private String email;
    private String address;
    private String business_time;
    private String intro;
    private String owner_contact;
    private String owner_name;
    /**
     * _id has a getter but no setter, so it only gets a value through deserialization or
     * reflection, and code here cannot change it.
     */
    private String _id;
    /**
     * user_id is the reverse: it can be set but not read back through this class.
     */
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * business_time is a free string; no format is checked.
     */
    public String getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getOwner_contact() {
        return owner_contact;
    }

    public void setOwner_contact(String owner_contact) {
        this.owner_contact = owner_contact;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String get_id() {
        return _id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
