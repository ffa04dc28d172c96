/*
 * Binds the tag detail layout's views to a TagDetailFragment and wires three click targets to its
 * back, deleteTag and addBook methods; reset clears the three stored fields. Each lookup asks the
 * ButterKnife finder for a required view, so a layout missing any of these ids fails during
 * inject, and the quoted text names the field or method in that error.
 */
package com.midevo.bookshelf.fragment.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class TagDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TagDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tagNameEditText, "field 'tagNameEditText'");
    target.tagNameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.backImageButton, "field 'backImageButton' and method 'back'");
    target.backImageButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // Only backImageButton is both kept in a field and clickable; the delete and add views get
    // click handlers but are not stored.
    view = finder.findRequiredView(source, R.id.deleteTagTextView, "method 'deleteTag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteTag();
        }
      });
    view = finder.findRequiredView(source, R.id.addBookLayout, "method 'addBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addBook();
        }
      });
  }

  public static void reset(TagDetailFragment target) {
    target.tagNameEditText = null;
    target.recyclerView = null;
    target.backImageButton = null;
  }
}
