/*
 * Wires the topic row holder's ten view fields. inject looks each view up by its resource id in
 * the source and casts it to the field's type. reset nulls every one of those fields so the holder
 * no longer keeps references to the row's views.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DiscussListAdapter$ViewHolderTopic$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here with the quoted field
   * name in the message instead of leaving a null field. A view whose class does not match the
   * field fails on the cast.
   */
  public static void inject(ButterKnife.Finder finder, final DiscussListAdapter.ViewHolderTopic target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.titleLay = (RelativeLayout) finder.findRequiredView(source, R.id.title_lay, "field 'titleLay'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
  }

  /**
   * Clears exactly the fields that inject sets, in the same order.
   */
  public static void reset(DiscussListAdapter.ViewHolderTopic target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.titleLay = null;
    target.img = null;
    target.layout1 = null;
    target.desc = null;
    target.favourTextView = null;
    target.commentTextView = null;
    target.layerLayout = null;
  }
}
