/*
 * Binds the three views SelectBookFragment declares with @InjectView, and the cancel click
 * handler, to views found in a source by id. The reset method undoes this when the fragment's view
 * goes away.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SelectBookFragment$$ViewInjector {



  /**
   * Nulls exactly the three fields that inject fills, so the fragment holds no views after its
   * view is destroyed.
   */
  public static void reset(SelectBookFragment target) {

    target.cancel = null;
    target.search = null;
    target.bookListview = null;
  }

  /**
   * Each description string names the field, and the method for cancel, and ButterKnife uses it in
   * the error it raises when that id is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final SelectBookFragment target, Object source) {



    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'setCancel'");
    target.cancel = (TextView) view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
                View p0
          ) {
        target.onCancelClick();
      }
    });
    target.search = (EditText)  finder.findRequiredView(source, R.id.search, "field 'search'");
    target.bookListview = (ListView)  finder.findRequiredView(source, R.id.book_listview, "field 'bookListview'");
  }

  
}
