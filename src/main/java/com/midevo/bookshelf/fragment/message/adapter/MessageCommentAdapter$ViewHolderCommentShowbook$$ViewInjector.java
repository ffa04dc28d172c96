/*
 * Fills the showbook holder from the single-cover row layout, and empties it again. The adapter
 * uses this holder for showbook comments and for post comments. inject looks up eight IDs in the
 * source through the finder, casting text and image views. reset nulls them again. The cover view
 * bound here is one the post branch may hide, and the showbook branch shows again.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageCommentAdapter$ViewHolderCommentShowbook$$ViewInjector
{
  /**
   * All eight IDs are required in the inflated row. A missing one fails with the quoted field
   * description.
   */
  public static void inject(ButterKnife.Finder finder, MessageCommentAdapter.ViewHolderCommentShowbook holder, Object source)
  {
    holder.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    holder.titleTextView = ((TextView)finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"));
    holder.headImageView = ((ImageView)finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'"));
    holder.dateTextView = ((TextView)finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'"));
    holder.bookCoverImageView = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'"));
    holder.detailTextView = ((TextView)finder.findRequiredView(source, R.id.detailTextView, "field 'detailTextView'"));
    holder.replyButton = finder.findRequiredView(source, R.id.replyButton, "field 'replyButton'");
    holder.bookLayout = finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
  }
  
  /**
   * Clears the eight fields inject assigned, dropping the holder's view references.
   */
  public static void reset(MessageCommentAdapter.ViewHolderCommentShowbook holder)
  {
    holder.bottomLine = null;
    holder.titleTextView = null;
    holder.headImageView = null;
    holder.dateTextView = null;
    holder.bookCoverImageView = null;
    holder.detailTextView = null;
    holder.replyButton = null;
    holder.bookLayout = null;
  }
}
