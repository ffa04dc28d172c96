/*
 * Fills a ViewHeader from the header layout: the two editable fields for the list name and
 * description, the book count label, and the gap and bookline views whose visibility the adapter
 * toggles. Lookups run in field order and each one is required, so a missing id stops injection at
 * that lookup. reset nulls the same five fields, so the holder no longer refers to those views.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ListEditAdapter$ViewHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ListEditAdapter.ViewHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.floor_name, "field 'floorName'");
    target.floorName = (EditText) view;
    view = finder.findRequiredView(source, R.id.floor_desc, "field 'floorDesc'");
    target.floorDesc = (EditText) view;
    view = finder.findRequiredView(source, R.id.book_num, "field 'bookNum'");
    target.bookNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.gap, "field 'gap'");
    target.gap = view;
    view = finder.findRequiredView(source, R.id.bookline, "field 'bookline'");
    target.bookline = view;
  }

  public static void reset(ListEditAdapter.ViewHeader target) {
    target.floorName = null;
    target.floorDesc = null;
    target.bookNum = null;
    target.gap = null;
    target.bookline = null;
  }
}
