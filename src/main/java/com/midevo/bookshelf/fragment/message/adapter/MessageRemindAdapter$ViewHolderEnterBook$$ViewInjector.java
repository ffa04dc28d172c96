/*
 * Looks up the bottom line, content text and date text views by id in an inflated row and stores
 * them on a MessageRemindAdapter.ViewHolderEnterBook; reset clears those references again.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageRemindAdapter$ViewHolderEnterBook$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids fails here with the quoted field
   * name in the error, and the TextView casts fail if an id belongs to another widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderEnterBook target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
  }

  /**
   * Nulls the three view references so the holder no longer keeps the row's views alive.
   */
  public static void reset(com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderEnterBook target) {
    target.bottomLine = null;
    target.contentTextView = null;
    target.dateTextView = null;
  }
}
