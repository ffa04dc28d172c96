/*
 * Looks up the bottom line, avatar, date text and content text in a system-message row and stores
 * them on a MessageRemindAdapter.ViewHolderSysMsg; reset clears them. getView uses this holder for
 * both system message types.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageRemindAdapter$ViewHolderSysMsg$$ViewInjector {
  /**
   * headImageView is required even though getView never touches it, so item_message_remind_system
   * must still contain that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderSysMsg target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = (TextView) view;
  }

  /**
   * Clears the four references that inject filled.
   */
  public static void reset(com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderSysMsg target) {
    target.bottomLine = null;
    target.headImageView = null;
    target.dateTextView = null;
    target.contentTextView = null;
  }
}
