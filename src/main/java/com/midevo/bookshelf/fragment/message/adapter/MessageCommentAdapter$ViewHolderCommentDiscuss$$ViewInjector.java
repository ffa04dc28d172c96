/*
 * Copies the views of a topic row that has a cover image into a discuss holder, and clears them
 * again. inject looks up each view ID in the source through the finder, casting image and text
 * views to their widget types. reset sets the same fields back to null. inject has to run before
 * getView reads any of the holder's fields.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageCommentAdapter$ViewHolderCommentDiscuss$$ViewInjector
{
  /**
   * Every lookup is required, so a layout missing any of these eight IDs makes the finder fail
   * with an error that quotes the field description given here.
   */
  public static void inject(ButterKnife.Finder finder, MessageCommentAdapter.ViewHolderCommentDiscuss holder, Object source)
  {
    holder.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    holder.titleTextView = ((TextView)finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"));
    holder.headImageView = ((ImageView)finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'"));
    holder.dateTextView = ((TextView)finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'"));
    holder.bookCoverImageView = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'"));
    holder.detailTextView = ((TextView)finder.findRequiredView(source, R.id.detailTextView, "field 'detailTextView'"));
    holder.bookLayout = finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
    holder.replyButton = finder.findRequiredView(source, R.id.replyButton, "field 'replyButton'");
  }
  
  /**
   * Nulls exactly the eight fields that inject filled, so the holder no longer keeps that row's
   * views reachable.
   */
  public static void reset(MessageCommentAdapter.ViewHolderCommentDiscuss holder)
  {
    holder.bottomLine = null;
    holder.titleTextView = null;
    holder.headImageView = null;
    holder.dateTextView = null;
    holder.bookCoverImageView = null;
    holder.detailTextView = null;
    holder.bookLayout = null;
    holder.replyButton = null;
  }
}
