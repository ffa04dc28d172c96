/*
 * Binds and clears the cover image of a ReportBookAdapter.BookHolder: inject finds R.id.book in
 * the source and casts it to ImageView, and reset sets the field back to null.
 */
package com.midevo.bookshelf.fragment.report.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ReportBookAdapter$BookHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ReportBookAdapter.BookHolder holder, Object source)
  {
    holder.bookImageView = ((ImageView)finder.findRequiredView(source, R.id.book, "field 'bookImageView'"));
  }

  public static void reset(ReportBookAdapter.BookHolder holder)
  {
    holder.bookImageView = null;
  }
}
