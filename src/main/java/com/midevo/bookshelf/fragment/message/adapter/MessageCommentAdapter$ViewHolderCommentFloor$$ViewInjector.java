/*
 * Binds the views of the three-cover floor row into its holder, and releases them again. inject
 * resolves ten IDs through the finder: three of them are separate cover slots and two are plain
 * views used only for visibility and taps. reset nulls all ten. The adapter fills the three cover
 * slots in order from a comma-separated cover string, so all three must exist in the layout.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageCommentAdapter$ViewHolderCommentFloor$$ViewInjector
{
  /**
   * All ten lookups are required. A layout that lacks any slot, even the third cover, fails here
   * with the quoted field description instead of failing later when the adapter sets images.
   */
  public static void inject(ButterKnife.Finder finder, MessageCommentAdapter.ViewHolderCommentFloor holder, Object source)
  {
    holder.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    holder.titleTextView = ((TextView)finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"));
    holder.headImageView = ((ImageView)finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'"));
    holder.dateTextView = ((TextView)finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'"));
    holder.bookCoverImageView1 = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView1, "field 'bookCoverImageView1'"));
    holder.bookCoverImageView2 = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView2, "field 'bookCoverImageView2'"));
    holder.bookCoverImageView3 = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView3, "field 'bookCoverImageView3'"));
    holder.detailTextView = ((TextView)finder.findRequiredView(source, R.id.detailTextView, "field 'detailTextView'"));
    holder.replyButton = finder.findRequiredView(source, R.id.replyButton, "field 'replyButton'");
    holder.bookLayout = finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
  }
  
  /**
   * Sets every field that inject assigned back to null, including all three cover slots.
   */
  public static void reset(MessageCommentAdapter.ViewHolderCommentFloor holder)
  {
    holder.bottomLine = null;
    holder.titleTextView = null;
    holder.headImageView = null;
    holder.dateTextView = null;
    holder.bookCoverImageView1 = null;
    holder.bookCoverImageView2 = null;
    holder.bookCoverImageView3 = null;
    holder.detailTextView = null;
    holder.replyButton = null;
    holder.bookLayout = null;
  }
}
