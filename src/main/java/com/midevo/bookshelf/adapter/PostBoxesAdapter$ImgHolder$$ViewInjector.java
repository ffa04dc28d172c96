/*
 * Resolves the image and delete views of an image row for PostBoxesAdapter.ImgHolder, whose
 * constructor attaches listeners to both right after this runs, and nulls them in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostBoxesAdapter$ImgHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostBoxesAdapter.ImgHolder target, Object source) {
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.delete = (ImageView) finder.findRequiredView(source, R.id.delete, "field 'delete'");
  }

  public static void reset(PostBoxesAdapter.ImgHolder target) {
    target.img = null;
    target.delete = null;
  }
}
