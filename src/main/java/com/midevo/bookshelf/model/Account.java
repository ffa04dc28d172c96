/*
 * Holds the fields of a sign-in or password-change request, which are filled through setters.
 * Every field except access_token is write-only, and access_token can only be read back.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Sign-in or password-change body: the account with its password, captcha or old and new password.
 */
public class Account implements Serializable {
    private String account;
    /**
     * The one field with a getter but no setter, so nothing in this class assigns it.
     */
    private String access_token;
    private String password;
    private String captcha;
    private String new_password;
    private String old_password;
    private String type;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setType(String type) {
        this.type = type;
    }
}
