/*
 * Looks up the emptyTextView TextView for PersonalInfoAdapter.ViewHolderEmpty by id during inject,
 * and reset sets that field back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PersonalInfoAdapter$ViewHolderEmpty$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.ViewHolderEmpty target, Object source) {
    target.emptyTextView = (TextView) finder.findRequiredView(source, R.id.emptyTextView, "field 'emptyTextView'");
  }

  public static void reset(PersonalInfoAdapter.ViewHolderEmpty target) {
    target.emptyTextView = null;
  }
}
