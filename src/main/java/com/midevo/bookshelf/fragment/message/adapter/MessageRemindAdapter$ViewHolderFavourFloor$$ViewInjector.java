/*
 * Fills a MessageRemindAdapter.ViewHolderFavourFloor from an inflated row: the avatar, date and
 * action texts, and single cover shared with other like rows, plus the book_lay container and its
 * two images book1 and book2. reset clears all of them. getView uses this holder for floor and
 * post rows.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageRemindAdapter$ViewHolderFavourFloor$$ViewInjector {
  /**
   * All eight lookups are required, so both layouts getView inflates for this holder,
   * item_message_remind_favour_floor and item_message_remind_favour_floor_book_list, must hold
   * every id, even for rows that only hide book_lay. The holder's bookList flag is not set here;
   * getView sets it before injecting.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderFavourFloor target, Object source) {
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
    view = finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    target.bookLay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.book1, "field 'book1'");
    target.book1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.book2, "field 'book2'");
    target.book2 = (ImageView) view;
  }

  /**
   * Drops the eight view references and leaves the bookList flag unchanged.
   */
  public static void reset(com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter.ViewHolderFavourFloor target) {
    target.bottomLine = null;
    target.headImageView = null;
    target.dateTextView = null;
    target.actionTextView = null;
    target.bookCoverImageView = null;
    target.bookLay = null;
    target.book1 = null;
    target.book2 = null;
  }
}
