/*
 * Looks up the footer's delte label and its line and botline views by id and stores them in a
 * ViewFooter, and reset sets all three back to null. Each lookup is required, so a layout missing
 * any of these ids fails at inject time.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ListEditAdapter$ViewFooter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ListEditAdapter.ViewFooter target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delte, "field 'delte'");
    target.delte = (TextView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.botline, "field 'botline'");
    target.botline = view;
  }

  public static void reset(ListEditAdapter.ViewFooter target) {
    target.delte = null;
    target.line = null;
    target.botline = null;
  }
}
