/*
 * Finds the five views a MessageRemindAdapter.ViewHolderFavourDiscuss needs: bottom line, avatar,
 * date text, action text and cover image. It assigns them to the holder, and reset clears them.
 * getView reaches inject through ButterKnife.inject(holder, view) for topic-like rows, passing the
 * row inflated from item_message_remind_favour_floor as source.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageRemindAdapter$ViewHolderFavourDiscuss$$ViewInjector {
  /**
   * Every id is looked up as required, so the favour_floor layout must contain all five ids with
   * matching widget types, or the lookup or the cast fails while the row is bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderFavourDiscuss target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionTextView, "field 'actionTextView'");
    target.actionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'");
    target.bookCoverImageView = (ImageView) view;
  }

  /**
   * Clears all five references in the same set that inject filled.
   */
  public static void reset(com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderFavourDiscuss target) {
    target.bottomLine = null;
    target.headImageView = null;
    target.dateTextView = null;
    target.actionTextView = null;
    target.bookCoverImageView = null;
  }
}
