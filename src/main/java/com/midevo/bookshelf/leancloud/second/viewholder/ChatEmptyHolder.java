/*
 * Shows the fixed chat_empty_view layout as a list row, and binding ignores its argument, so the
 * row never changes with data.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.midevo.bookshelf.R;

public class ChatEmptyHolder extends CommonViewHolder {

    public ChatEmptyHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.chat_empty_view);
    }

    @Override
    public void bindData(Object o) {

    }

}
