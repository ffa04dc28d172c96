/*
 * Binds the eight views of a ReportMostAdapter.BookHolder, covering two slots of a container,
 * cover image, description and value each, from their ids in the source. reset clears the same
 * eight fields back to null. Each lookup uses findRequiredView, so each of these ids has to be
 * present in the inflated layout.
 */
package com.midevo.bookshelf.fragment.report.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ReportMostAdapter$BookHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ReportMostAdapter.BookHolder holder, Object source)
  {
    // The containers are kept as plain View because the adapter only sets their background and
    // visibility.
    holder.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    holder.bookImageView1 = ((ImageView)finder.findRequiredView(source, R.id.bookImageView1, "field 'bookImageView1'"));
    holder.descTextView1 = ((TextView)finder.findRequiredView(source, R.id.descTextView1, "field 'descTextView1'"));
    holder.valueTextView1 = ((TextView)finder.findRequiredView(source, R.id.valueTextView1, "field 'valueTextView1'"));
    holder.layout2 = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    holder.bookImageView2 = ((ImageView)finder.findRequiredView(source, R.id.bookImageView2, "field 'bookImageView2'"));
    holder.descTextView2 = ((TextView)finder.findRequiredView(source, R.id.descTextView2, "field 'descTextView2'"));
    holder.valueTextView2 = ((TextView)finder.findRequiredView(source, R.id.valueTextView2, "field 'valueTextView2'"));
  }

  public static void reset(ReportMostAdapter.BookHolder holder)
  {
    holder.layout1 = null;
    holder.bookImageView1 = null;
    holder.descTextView1 = null;
    holder.valueTextView1 = null;
    holder.layout2 = null;
    holder.bookImageView2 = null;
    holder.descTextView2 = null;
    holder.valueTextView2 = null;
  }
}
