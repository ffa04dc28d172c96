/*
 * Write-only request body carrying a mobile number and a type string, read only through
 * serialization.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body that asks for a verification code.
 */
public class Valid implements Serializable {
    private String mobile_number;
    private String type;

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setType(String type) {
        this.type = type;
    }
}
