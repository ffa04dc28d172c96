/*
 * Body holding a single phone number; it is write-only here, with a setter but no getter.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;

/**
 * A mobile number.
 */
public class Mobile implements Serializable {
    private String mobile_number;

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
