/*
 * Binds the intro-editing dialog's text field and counter label to its fields, and sends clicks on
 * the back and save views to its backClick and saveClick handlers. inject must run on an inflated
 * layout. reset clears the two view fields when the view is torn down.
 */
package com.midevo.bookshelf.fragment.company;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class EditComIntroFragment$$ViewInjector {
  /**
   * Each lookup fails if the id is missing from source, and the string names the field or method
   * in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.EditComIntroFragment target, Object source) {
    target.introEditText = (EditText) finder.findRequiredView(source, R.id.introEditText, "field 'introEditText'");
    target.textLength = (TextView) finder.findRequiredView(source, R.id.textLength, "field 'textLength'");
    finder.findRequiredView(source, R.id.back, "method 'backClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.backClick();
        }
      });
    finder.findRequiredView(source, R.id.save, "method 'saveClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.saveClick();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.company.EditComIntroFragment target) {
    target.introEditText = null;
    target.textLength = null;
  }
}
