/*
 * Looks up the img, img_cover and filter views of a PatternAdapter item under a source, casts each
 * to its field type and assigns it to the holder; reset sets the three fields back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PatternAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, PatternAdapter.ViewHolder target, Object source)
  {
    target.img = ((ImageView)finder.findRequiredView(source, R.id.img, "field 'img'"));
    target.imgCover = ((GPUImageView)finder.findRequiredView(source, R.id.img_cover, "field 'imgCover'"));
    target.filter = ((TextView)finder.findRequiredView(source, R.id.filter, "field 'filter'"));
  }

  public static void reset(PatternAdapter.ViewHolder target) {
    target.img = null;
    target.imgCover = null;
    target.filter = null;
  }
}
