/*
 * Fills a CommentViewHolder with the four widgets of one inflated comment row: avatar image, name,
 * content and date. Each lookup is cast to the field's type. reset nulls the same four fields.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookshelfFooterView$CommentViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookshelfFooterView.CommentViewHolder target, Object source) {
    View view;
    // Each lookup searches only the source row passed in. Rows reuse the ids headImageView,
    // nameTextView and dateTextView, so every row's holder gets that row's own widgets.
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
  }

  public static void reset(BookshelfFooterView.CommentViewHolder target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.dateTextView = null;
  }
}
