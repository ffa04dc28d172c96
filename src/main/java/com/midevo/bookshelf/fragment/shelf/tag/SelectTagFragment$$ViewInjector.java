/*
 * Binds the tag picker's cancel label, new-tag label and list to the fragment, and routes the two
 * labels' clicks to its cancel and new-tag handlers. Reset drops all three references.
 */
package com.midevo.bookshelf.fragment.shelf.tag;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SelectTagFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectTagFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'cancel'");
    target.cancelTextView = (TextView) view;
    // The debouncing listener ignores a second tap that comes before it re-arms, so a double tap
    // cannot dismiss twice or open two new-tag dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.newTextView, "field 'newTextView' and method 'newTag'");
    target.newTextView = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onNewTagClick();
      }
    });
    // The list gets no click binding here; row clicks go through the adapter's listener.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(SelectTagFragment target) {
    target.cancelTextView = null;
    target.newTextView = null;
    target.listView = null;
  }
}
