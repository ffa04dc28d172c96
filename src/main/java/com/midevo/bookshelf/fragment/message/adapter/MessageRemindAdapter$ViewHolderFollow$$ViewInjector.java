/*
 * Connects a follow-notice row to its MessageRemindAdapter.ViewHolderFollow by finding the bottom
 * line, user name text, avatar, follow button and date text. reset clears them. getView calls this
 * indirectly via ButterKnife.inject after inflating item_message_remind_follow.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageRemindAdapter$ViewHolderFollow$$ViewInjector {
  /**
   * The add button is cast to ImageButton, so the follow layout must use that widget (or a
   * subclass) for addImageButton. Any of the five ids missing from the layout makes the required
   * lookup fail.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderFollow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.addImageButton, "field 'addImageButton'");
    target.addImageButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
  }

  /**
   * Releases the five view references inject assigned.
   */
  public static void reset(com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderFollow target) {
    target.bottomLine = null;
    target.nameTextView = null;
    target.headImageView = null;
    target.addImageButton = null;
    target.dateTextView = null;
  }
}
