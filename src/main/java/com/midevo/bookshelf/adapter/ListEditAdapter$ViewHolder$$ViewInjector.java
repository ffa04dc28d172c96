/*
 * Wires a book row's seven views into a ListEditAdapter.ViewHolder: the delete and drag icons, the
 * cover image, the title, remark and edit labels, and the row's SwipeLayout. Each view is fetched
 * with a required lookup and cast to the field's type, so a wrong id, or a view of an incompatible
 * class, fails here. The holder constructor injects before it attaches listeners to edit,
 * swipelayout and delete, and those listeners need these fields set. reset clears all seven.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.daimajia.swipe.SwipeLayout;

public class ListEditAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ListEditAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = (TextView) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (TextView) view;
    view = finder.findRequiredView(source, R.id.drag, "field 'drag'");
    target.drag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.swipelayout, "field 'swipelayout'");
    target.swipelayout = (SwipeLayout) view;
  }

  public static void reset(ListEditAdapter.ViewHolder target) {
    target.delete = null;
    target.cover = null;
    target.title = null;
    target.edit = null;
    target.remark = null;
    target.drag = null;
    target.swipelayout = null;
  }
}
