/*
 * Fills the five view fields of PostBoxesAdapter.CommentHolder from a comment row by resource ID,
 * and nulls them in reset. botLine keeps the plain View type and needs no cast. The other four are
 * cast to the image and text view types that bindComment writes to.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PostBoxesAdapter$CommentHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostBoxesAdapter.CommentHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    // The CommentHolder constructor makes this divider visible right after injection, so it must
    // resolve here.
    target.botLine = finder.findRequiredView(source, R.id.bot_line, "field 'botLine'");
  }

  public static void reset(PostBoxesAdapter.CommentHolder target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.dateTextView = null;
    target.botLine = null;
  }
}
