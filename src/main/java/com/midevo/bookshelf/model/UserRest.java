/*
 * Write-only sign-up body with username, password, email, mobile number, sex, avatar, a type and
 * an invitation code. It has no getters, so only serialization reads it, and unset fields stay
 * null.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body of a sign-up.
 */
public class UserRest implements Serializable {
    /**
     * The invitation code is stored as given, and nothing here checks its form.
     */
    private String invitation_code;
    private String password;
    private String sex;
    private String avatar;
    private String email;
    private String mobile_number;
    private String type;
    private String username;

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
