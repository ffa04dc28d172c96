package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A class of the Chinese Library Classification: code and name.
 */
public class Clc implements Serializable {
    private String desc;
    private String code;

    public String getDesc() {
        return desc;
    }

    public String getCode() {
        return code;
    }
}
