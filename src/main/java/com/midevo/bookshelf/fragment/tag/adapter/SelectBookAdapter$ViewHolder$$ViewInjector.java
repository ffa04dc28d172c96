/*
 * Fills a ViewHolder's six lists, each holding the three views of one kind (layout, cover, title,
 * checkbox, unchecked marker, new marker) found by id in the row. Every list keeps the order 1, 2,
 * 3, so index i in each list refers to the same book slot, which the adapter's bind loop relies
 * on. reset drops the lists so the holder no longer references its views.
 */
package com.midevo.bookshelf.fragment.tag.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SelectBookAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.tag.adapter.SelectBookAdapter.ViewHolder target, Object source) {
    // Every lookup is required, so a row layout missing any of the eighteen ids fails during
    // inject rather than at bind time.
    target.bookLayoutList = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.bookLayout1, "bookLayoutList"), finder.findRequiredView(source, R.id.bookLayout2, "bookLayoutList"), finder.findRequiredView(source, R.id.bookLayout3, "bookLayoutList"));
    // The typed lists are built from cast arrays so each element can be used as an ImageView,
    // TextView or CheckBox later without casting.
    target.bookImageViewList = ButterKnife.Finder.listOf(new ImageView[]{
          (ImageView) finder.findRequiredView(source, R.id.book1, "bookImageViewList"), 
          (ImageView) finder.findRequiredView(source, R.id.book2, "bookImageViewList"), 
          (ImageView) finder.findRequiredView(source, R.id.book3, "bookImageViewList")});
    target.titleTextViewList = ButterKnife.Finder.listOf(new TextView[]{
          (TextView) finder.findRequiredView(source, R.id.titleTextView1, "titleTextViewList"), 
          (TextView) finder.findRequiredView(source, R.id.titleTextView2, "titleTextViewList"), 
          (TextView) finder.findRequiredView(source, R.id.titleTextView3, "titleTextViewList")});
    target.checkBoxList = ButterKnife.Finder.listOf(new CheckBox[]{
          (CheckBox) finder.findRequiredView(source, R.id.checkBox1, "checkBoxList"), 
          (CheckBox) finder.findRequiredView(source, R.id.checkBox2, "checkBoxList"), 
          (CheckBox) finder.findRequiredView(source, R.id.checkBox3, "checkBoxList")});
    target.uncheckedImageViewList = ButterKnife.Finder.listOf(new ImageView[]{
          (ImageView) finder.findRequiredView(source, R.id.uncheckedImageView1, "uncheckedImageViewList"), 
          (ImageView) finder.findRequiredView(source, R.id.uncheckedImageView2, "uncheckedImageViewList"), 
          (ImageView) finder.findRequiredView(source, R.id.uncheckedImageView3, "uncheckedImageViewList")});
    target.newShowViewList = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.newShowView1, "newShowViewList"), finder.findRequiredView(source, R.id.newShowView2, "newShowViewList"), finder.findRequiredView(source, R.id.newShowView3, "newShowViewList"));
  }

  public static void reset(com.midevo.bookshelf.fragment.tag.adapter.SelectBookAdapter.ViewHolder target) {
    target.bookLayoutList = null;
    target.bookImageViewList = null;
    target.titleTextViewList = null;
    target.checkBoxList = null;
    target.uncheckedImageViewList = null;
    target.newShowViewList = null;
  }
}
