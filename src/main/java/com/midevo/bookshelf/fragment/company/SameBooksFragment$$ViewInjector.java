/*
 * Binds SameBooksFragment's textView to the view with id R.id.textView found in the given source,
 * and reset clears that field again so the view can be released.
 */
package com.midevo.bookshelf.fragment.company;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SameBooksFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.SameBooksFragment target, Object source) {
    target.textView = (android.widget.TextView) finder.findRequiredView(source, R.id.textView, "field 'textView'");
  }

  public static void reset(com.midevo.bookshelf.fragment.company.SameBooksFragment target) {
    target.textView = null;
  }
}
