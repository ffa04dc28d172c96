/*
 * Binds each view field of an OutPutBookAdapter row holder to the view with the matching id under
 * a source, and clears those fields again. inject looks up each id through the given Finder and
 * casts the view to the field's type. reset nulls the same eight fields, so a holder is usable
 * only between the two calls.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class OutPutBookAdapter$ViewHolder$$ViewInjector
{
  /**
   * The third argument names the field, so the Finder can report which required view is missing
   * from the layout.
   */
  public static void inject(ButterKnife.Finder finder, OutPutBookAdapter.ViewHolder target, Object source)
  {
    target.order = ((TextView)finder.findRequiredView(source, R.id.order, "field 'order'"));
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.title = ((TextView)finder.findRequiredView(source, R.id.title, "field 'title'"));
    target.author = ((TextView)finder.findRequiredView(source, R.id.author, "field 'author'"));
    target.book = ((ImageView)finder.findRequiredView(source, R.id.book, "field 'book'"));
    target.card = ((CardView)finder.findRequiredView(source, R.id.card, "field 'card'"));
    target.booklay = ((RelativeLayout)finder.findRequiredView(source, R.id.booklay, "field 'booklay'"));
    target.footer = ((RelativeLayout)finder.findRequiredView(source, R.id.footer, "field 'footer'"));
  }

  /**
   * Drops every view reference set by inject, so the holder no longer keeps the inflated row
   * alive.
   */
  public static void reset(OutPutBookAdapter.ViewHolder target) {
    target.order = null;
    target.line = null;
    target.title = null;
    target.author = null;
    target.book = null;
    target.card = null;
    target.booklay = null;
    target.footer = null;
  }
}
