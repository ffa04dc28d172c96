/*
 * Extends BaseWrap with a list of UserInIntegral in data, where each entry is a User with
 * invitation and point counters.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.UserInIntegral;

import java.util.List;

public class IntegralDetailListWrap extends BaseWrap {


    private List<UserInIntegral> data;

    public List<UserInIntegral> getData() {
        return data;
    }

    public void setData(List<UserInIntegral> data) {
        this.data = data;
    }
}
