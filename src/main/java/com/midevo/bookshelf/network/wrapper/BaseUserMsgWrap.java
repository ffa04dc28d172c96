/*
 * Extends BaseWrap with one BaseUserMsg payload, stored and returned unchanged through setData and
 * getData.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.BaseUserMsg;
import com.midevo.bookshelf.model.wrapper.BaseWrap;

public class BaseUserMsgWrap extends BaseWrap {
    private BaseUserMsg data;

    public BaseUserMsg getData() {
        return data;
    }

    public void setData(BaseUserMsg data) {
        this.data = data;
    }
}
