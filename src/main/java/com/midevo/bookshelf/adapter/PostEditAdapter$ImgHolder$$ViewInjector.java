/*
 * Binds an ImgHolder's image, delete and loading views by id through the Finder, each of which
 * must exist in the source, and reset clears all three fields to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostEditAdapter$ImgHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostEditAdapter.ImgHolder target, Object source) {
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.delete = (ImageView) finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.loading = (ImageView) finder.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  public static void reset(PostEditAdapter.ImgHolder target) {
    target.img = null;
    target.delete = null;
    target.loading = null;
  }
}
