/*
 * Looks up the image and text views by id from the given source and assigns them to the empty
 * view; reset sets both fields back to null.
 */
package com.midevo.bookshelf.CumstomView;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MessageEmptyView$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, MessageEmptyView target, Object source)
  {
    target.imageView = ((ImageView)finder.findRequiredView(source, R.id.imageView, "field 'imageView'"));
    target.textView = ((TextView)finder.findRequiredView(source, R.id.textView, "field 'textView'"));
  }

  public static void reset(MessageEmptyView target)
  {
    target.imageView = null;
    target.textView = null;
  }
}
