/*
 * Write-only request body with an organisation's profile: name, address, avatar, business_time,
 * intro, and the owner's name and contact. Every field has a setter and none has a getter, so
 * serialization is the only reader. Fields that are never set stay null.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body with an organisation's profile.
 */
public class UploadOrg implements Serializable {
    private String address;
    private String avatar;
    private String business_time;
    private String intro;
    private String name;
    private String owner_contact;
    private String owner_name;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner_contact(String owner_contact) {
        this.owner_contact = owner_contact;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }
}
