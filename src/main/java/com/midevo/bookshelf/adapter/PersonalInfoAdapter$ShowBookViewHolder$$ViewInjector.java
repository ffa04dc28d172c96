/*
 * Binds seventeen views of PersonalInfoAdapter.ShowBookViewHolder from source by id and clears the
 * same seventeen fields in reset. Each lookup is required, so a layout missing any of these ids
 * fails during inject with a message naming the field. Each result is cast to the field's declared
 * widget type.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalInfoAdapter$ShowBookViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.ShowBookViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    // titleLay comes from the title_lay id, and bookLay further down comes from book_lay; the
    // camel-case field names differ from the underscore ids.
    target.titleLay = (RelativeLayout) finder.findRequiredView(source, R.id.title_lay, "field 'titleLay'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.dot_frame = (RelativeLayout) finder.findRequiredView(source, R.id.dot_frame, "field 'dot_frame'");
    // This holder requires the layout1 element to be a RelativeLayout or a subclass, since the
    // found view is cast to that type.
    target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.favourCount = (TextView) finder.findRequiredView(source, R.id.favourCount, "field 'favourCount'");
    target.favourImageView = (ImageView) finder.findRequiredView(source, R.id.favourImageView, "field 'favourImageView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourUsernameTextView = (TextView) finder.findRequiredView(source, R.id.favourUsernameTextView, "field 'favourUsernameTextView'");
    target.favourLayout = (RelativeLayout) finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    // layerLayout is cast to LinearLayout here, so the layer_layout element in this holder's
    // layout must be a LinearLayout or a subclass of it.
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    target.disc_book = (TextView) finder.findRequiredView(source, R.id.disc_book, "field 'disc_book'");
    target.favour_ly = (LinearLayout) finder.findRequiredView(source, R.id.favour_ly, "field 'favour_ly'");
  }

  /**
   * reset mirrors inject field by field, so a field added to one must be added to the other or it
   * keeps a stale view reference.
   */
  public static void reset(PersonalInfoAdapter.ShowBookViewHolder target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.titleLay = null;
    target.img = null;
    target.dot_frame = null;
    target.layout1 = null;
    target.desc = null;
    target.favourCount = null;
    target.favourImageView = null;
    target.commentTextView = null;
    target.favourUsernameTextView = null;
    target.favourLayout = null;
    target.layerLayout = null;
    target.bookLay = null;
    target.disc_book = null;
    target.favour_ly = null;
  }
}
