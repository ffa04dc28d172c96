/*
 * Binds and clears the six view fields of FollowedAdapter.ViewHolder. inject looks up each
 * required view by its resource id under source and casts it into the matching field. reset nulls
 * the same fields. The quoted description given to findRequiredView names the field in the error
 * ButterKnife raises when the layout lacks that id.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class FollowedAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowedAdapter.ViewHolder target, Object source) {
    
    View view;
    
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    
    
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    
    
    view = finder.findRequiredView(source, R.id.addImageBtn, "field 'addImageButton'");
    target.addImageButton = (ImageButton) view;
    
    
    view = finder.findRequiredView(source, R.id.dividerImageView, "field 'dividerImageView'");
    target.dividerImageView = (ImageView) view;
    
    
    view = finder.findRequiredView(source, R.id.lay, "field 'lay'");
    target.lay = (RelativeLayout) view;
    
    
    // The layout id keepBookTextView fills the field keeypBookTextView, so renaming either one
    // means changing this line as well.
    view = finder.findRequiredView(source, R.id.keepBookTextView, "field 'keeypBookTextView'");
    target.keeypBookTextView = (TextView) view;
    
    
  }

  /**
   * Clears every field that inject set, so the holder stops referencing the row's views once it is
   * unbound.
   */
  public static void reset(FollowedAdapter.ViewHolder target) {
    
    target.nameTextView = null;
    
    target.headImageView = null;
    
    target.addImageButton = null;
    
    target.dividerImageView = null;
    
    target.lay = null;
    
    target.keeypBookTextView = null;
    
    
  }
}
