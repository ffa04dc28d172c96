/*
 * ListView subclass with only a Context constructor and no added behavior.
 */
package com.midevo.bookshelf;

import android.content.Context;
import android.widget.ListView;

public class MyTouchListView extends ListView {
    public MyTouchListView(Context context) {
        super(context);
    }
}
