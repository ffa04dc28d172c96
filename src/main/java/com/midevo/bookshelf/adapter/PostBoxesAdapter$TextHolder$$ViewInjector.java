/*
 * Binds the text row's one TextView, which TextHolder makes link-tappable and onBindViewHolder
 * fills with box content, and nulls it in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostBoxesAdapter$TextHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostBoxesAdapter.TextHolder target, Object source) {
    target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
  }

  public static void reset(PostBoxesAdapter.TextHolder target) {
    target.text = null;
  }
}
