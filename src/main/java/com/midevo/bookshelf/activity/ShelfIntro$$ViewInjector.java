/*
 * Binds the ShelfIntro screen's views and clicks: inject looks up six required views in source,
 * casts each into a target field, and wires three of them to target methods; reset clears those
 * fields again. The description string passed with each lookup is only used in the error raised
 * when that id is missing from the layout.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShelfIntro$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.ShelfIntro target, Object source) {
    target.background = (ImageView) finder.findRequiredView(source, R.id.background, "field 'background'");
    View view;
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery' and method 'setGallery'");
    target.gallery = (ImageView) view;
    // Taps on the cover image start choosing a new background; the debouncing listener drops
    // repeat clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGalleryClicked();
        }
      });
    target.bookShelf = (EditText) finder.findRequiredView(source, R.id.book_shelf, "field 'bookShelf'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'setSave'");
    target.save = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveClicked();
        }
      });
    target.intro = (EditText) finder.findRequiredView(source, R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.rootlay, "field 'rootlay' and method 'setHideInput'");
    target.rootlay = (LinearLayout) view;
    // Any tap on the root layout, outside other clickable views, hides the soft keyboard.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.hideKeyboard();
        }
      });
  }

  /**
   * Nulls every bound field so the activity keeps no references to its views.
   */
  public static void reset(com.midevo.bookshelf.activity.ShelfIntro target) {
    target.background = null;
    target.gallery = null;
    target.bookShelf = null;
    target.save = null;
    target.intro = null;
    target.rootlay = null;
  }
}
