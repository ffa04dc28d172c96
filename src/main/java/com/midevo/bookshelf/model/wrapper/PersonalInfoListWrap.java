/*
 * Extends BaseWrap with a list of PersonalInfo in data, and setData stores the caller's list
 * reference without copying it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.PersonalInfo;

import java.util.List;

public class PersonalInfoListWrap extends BaseWrap {

    private List<PersonalInfo> data;

    public List<PersonalInfo> getData() {
        return data;
    }

    public void setData(List<PersonalInfo> data) {
        this.data = data;
    }

}
