/*
 * Binds and clears the six view fields of FriendRecommendAdapter.ViewHolder. inject finds each
 * required view by id under source and casts it to the field's type. reset nulls them all. The
 * quoted description names the field in the error raised when the layout lacks that id.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class FriendRecommendAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendRecommendAdapter.ViewHolder target, Object source) {
    
    View view;
    
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    
    
    view = finder.findRequiredView(source, R.id.recommend_msg, "field 'recommendMsg'");
    target.recommendMsg = (TextView) view;
    
    
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    
    
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = (ImageView) view;
    
    
    // The check id must be a ToggleButton in the layout, or this cast fails.
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = (ToggleButton) view;
    
    
    view = finder.findRequiredView(source, R.id.lay, "field 'lay'");
    target.lay = (RelativeLayout) view;
    
    
  }

  /**
   * Drops every view reference that inject set, so the holder no longer pins the row.
   */
  public static void reset(FriendRecommendAdapter.ViewHolder target) {
    
    target.nameTextView = null;
    
    target.recommendMsg = null;
    
    target.headImageView = null;
    
    target.level = null;
    
    target.check = null;
    
    target.lay = null;
    
    
  }
}
