/*
 * Fills a BookHolder's nine view fields by looking up each id in the given source through
 * ButterKnife's Finder and casting the result to the field's widget type. findRequiredView fails
 * with an exception, quoting the field description, when an id is missing, so the book layout must
 * contain all nine views. reset sets the same nine fields back to null so the holder stops
 * referencing those views. The image holder's injector also looks up the delete id, so each of the
 * two layouts needs its own view with it.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostEditAdapter$BookHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostEditAdapter.BookHolder target, Object source) {
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    target.card = (CardView) finder.findRequiredView(source, R.id.card, "field 'card'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
    target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    target.remark = (TextView) finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.delete = (ImageView) finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.edit = (ImageView) finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.bookOut = (LinearLayout) finder.findRequiredView(source, R.id.book_out, "field 'bookOut'");
  }

  public static void reset(PostEditAdapter.BookHolder target) {
    target.book = null;
    target.card = null;
    target.title = null;
    target.author = null;
    target.bookLay = null;
    target.remark = null;
    target.delete = null;
    target.edit = null;
    target.bookOut = null;
  }
}
