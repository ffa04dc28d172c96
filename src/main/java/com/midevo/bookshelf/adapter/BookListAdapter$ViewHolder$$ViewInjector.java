/*
 * Binds every view of a book-list card to a BookListAdapter.ViewHolder. inject asks the
 * ButterKnife finder for each required view by resource id and casts it to the type of the
 * matching field. reset sets the same seventeen fields to null so the holder drops its view
 * references. Both methods must stay in step with the holder's annotated fields, or a field is
 * left unbound or uncleared.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.BookListAdapter.ViewHolder target, Object source) {
    // findRequiredView is expected to fail, not return null, when an id is missing from the
    // source, so each cast below sees a real view. The string names the field for that failure's
    // message.
    View view;
    view = finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
    target.userPic = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_lay, "field 'userLay'");
    target.userLay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.book, "field 'book'");
    target.book = (ImageView) view;
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = (CardView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ap, "field 'ap'");
    target.ap = (TextView) view;
    view = finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    target.bookLay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (TextView) view;
    view = finder.findRequiredView(source, R.id.remark_comment, "field 'remarkComment'");
    target.remarkComment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.thumb_up, "field 'thumbUp'");
    target.thumbUp = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = (TextView) view;
    view = finder.findRequiredView(source, R.id.thumb_down, "field 'thumbDown'");
    target.thumbDown = (ImageView) view;
    view = finder.findRequiredView(source, R.id.remark_comment_lay, "field 'remarkCommentLay'");
    target.remarkCommentLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gap, "field 'gap'");
    target.gap = (LinearLayout) view;
    // Kept as a plain View with no cast, since the adapter only changes its visibility.
    view = finder.findRequiredView(source, R.id.commet_line, "field 'line'");
    target.line = view;
  }

  /**
   * Sets every field that inject filled back to null, in the same order.
   */
  public static void reset(com.midevo.bookshelf.adapter.BookListAdapter.ViewHolder target) {
    target.userPic = null;
    target.userName = null;
    target.more = null;
    target.userLay = null;
    target.book = null;
    target.card = null;
    target.title = null;
    target.ap = null;
    target.bookLay = null;
    target.remark = null;
    target.remarkComment = null;
    target.thumbUp = null;
    target.rating = null;
    target.thumbDown = null;
    target.remarkCommentLay = null;
    target.gap = null;
    target.line = null;
  }
}
