/*
 * Binds the header row holder's root and txt fields to views looked up by id in the given source,
 * failing if either is absent, and reset sets both fields back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class DiscussListAdapter$ViewHolderHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiscussListAdapter.ViewHolderHeader target, Object source) {
    target.root = (LinearLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.txt = (TextView) finder.findRequiredView(source, R.id.txt, "field 'txt'");
  }

  public static void reset(DiscussListAdapter.ViewHolderHeader target) {
    target.root = null;
    target.txt = null;
  }
}
