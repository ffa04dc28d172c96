/*
 * Binds the sign-up form's views into a ComSign instance and sends clicks on its next and cancel
 * buttons to its onClick. reset clears the view fields again when the view is torn down.
 */
package com.midevo.bookshelf.fragment.company;

import butterknife.ButterKnife;

public class ComSign$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.ComSign target, Object source) {
    android.view.View view;
    // findRequiredView throws when the id is absent from the inflated layout, and the quoted
    // description goes into its message, so each of these views must exist in the layout.
    target.agreementTextView = (android.widget.TextView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.agreementTextView, "field 'agreementTextView'");
    target.email = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.email, "field 'email'");
    target.passwd = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.passwd, "field 'passwd'");
    view = finder.findRequiredView(source, com.midevo.bookshelf.R.id.next, "field 'next' and method 'onClick'");
    target.next = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // Cancel is bound only for its click and has no field, so reset does not touch it.
    view = finder.findRequiredView(source, com.midevo.bookshelf.R.id.cancel, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.company.ComSign target) {
    target.agreementTextView = null;
    target.email = null;
    target.passwd = null;
    target.next = null;
  }
}
