/*
 * Binds ShelfFragment's view fields from an inflated layout and wires its click handlers. inject
 * looks up each view by resource id, casts it to the field's type, stores it on the target and,
 * for clickable views, attaches a listener that calls the matching fragment method. reset nulls
 * those stored fields so the fragment no longer holds the views; the listeners stay on the views.
 * inject must run before fragment code touches any of these fields, which ShelfFragment ensures by
 * calling ButterKnife.inject first in onCreateView.
 */
package com.midevo.bookshelf.fragment.shelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

public class ShelfFragment$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView throws, naming the description string, when the id
   * is absent from the source, so a layout missing any of these ids cannot be bound. The target is
   * final so the anonymous listeners below can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.shelf.ShelfFragment target, Object source) {
    // Each cast must match the layout; a view of another class at this id fails here with a
    // ClassCastException.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.viewFlipper = (ViewFlipper) finder.findRequiredView(source, R.id.viewFlipper, "field 'viewFlipper'");
    target.searchEditText = (EditText) finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    // One local view variable is reused. Each clickable view is stored in its field, if it has
    // one, and given its listener before the variable moves on to the next id.
    View view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearView' and method 'clear'");
    target.clearView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run the
    // fragment handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearSearch();
        }
      });
    target.emptyView = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // The empty view is cast to the custom EmptyView type because the fragment later sets its
    // image and text through that type's methods.
    target.otherEmptyView = (EmptyView) finder.findRequiredView(source, R.id.otherEmptyView, "field 'otherEmptyView'");
    target.searchEmptyView = finder.findRequiredView(source, R.id.searchEmptyView, "field 'searchEmptyView'");
    view = finder.findRequiredView(source, R.id.sortTextView, "field 'sortTextView' and method 'sort'");
    target.sortTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showSortFilter();
        }
      });
    target.editTitleView = finder.findRequiredView(source, R.id.editTitleView, "field 'editTitleView'");
    target.editView = finder.findRequiredView(source, R.id.editView, "field 'editView'");
    target.editViewLine = finder.findRequiredView(source, R.id.editViewLine, "field 'editViewLine'");
    view = finder.findRequiredView(source, R.id.addTagTextView, "field 'addTagTextView' and method 'addTag'");
    target.addTagTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addToTag();
        }
      });
    view = finder.findRequiredView(source, R.id.readTextView, "field 'readTextView' and method 'changeRead'");
    target.readTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeReadStatus();
        }
      });
    view = finder.findRequiredView(source, R.id.tagImageView, "field 'tagImageView' and method 'showTags'");
    target.tagImageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showTagManager();
        }
      });
    view = finder.findRequiredView(source, R.id.editTextView, "field 'editTextView' and method 'edit'");
    target.editTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.searchTextView, "field 'searchTextView' and method 'search'");
    target.searchTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startSearch();
        }
      });
    target.selectTop = finder.findRequiredView(source, R.id.selectTop, "field 'selectTop'");
    view = finder.findRequiredView(source, R.id.addTextView, "field 'addTextView' and method 'addBookToTag'");
    target.addTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addBooksToTag();
        }
      });
    target.addTextViewLine = finder.findRequiredView(source, R.id.addTextViewLine, "field 'addTextViewLine'");
    // The views from here on only get a click handler and have no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancelSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.scanButton, "method 'scan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.scanCode();
        }
      });
    view = finder.findRequiredView(source, R.id.editCancelTextView, "method 'cancelEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.backTextView, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel();
        }
      });
  }

  /**
   * Clears only the field references, in the order inject set them. Listeners stay attached to the
   * views and still hold the target until the views themselves are released.
   */
  public static void reset(com.midevo.bookshelf.fragment.shelf.ShelfFragment target) {
    target.recyclerView = null;
    target.viewFlipper = null;
    target.searchEditText = null;
    target.clearView = null;
    target.emptyView = null;
    target.otherEmptyView = null;
    target.searchEmptyView = null;
    target.sortTextView = null;
    target.editTitleView = null;
    target.editView = null;
    target.editViewLine = null;
    target.addTagTextView = null;
    target.readTextView = null;
    target.tagImageView = null;
    target.editTextView = null;
    target.searchTextView = null;
    target.selectTop = null;
    target.addTextView = null;
    target.addTextViewLine = null;
  }
}
