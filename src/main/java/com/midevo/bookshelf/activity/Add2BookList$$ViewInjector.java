/*
 * Binds the views of the book-moving screen to the matching fields of an Add2BookList by resource
 * id, casting each to the field's type, and attaches the arrow's click handler. Each lookup uses
 * findRequiredView, whose third argument is the description ButterKnife puts in its error when the
 * id is not found in source. A missing view therefore fails binding instead of leaving a null
 * field. reset undoes inject by nulling the same fields.
 */
package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class Add2BookList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.Add2BookList target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager) view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (android.widget.TextView) view;
    // The arrow is both a field and a click target; its debounced listener calls onSaveClick,
    // which saves pending moves and leaves the screen.
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow' and method 'setBack'");
    target.arrow = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onSaveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bookList, "field 'bookListView'");
    target.bookListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.animationbook, "field 'animationbook'");
    target.animationbook = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.animationcard, "field 'animationcard'");
    target.animationcard = (android.support.v7.widget.CardView) view;
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // Declared as a plain View in the activity, so no cast is needed.
    target.line = view;
  }

  /**
   * Nulls every field that inject set; the click listener stays attached to the arrow view itself.
   */
  public static void reset(com.midevo.bookshelf.activity.Add2BookList target) {
    target.viewPager = null;
    target.container = null;
    target.title = null;
    target.hint = null;
    target.author = null;
    target.arrow = null;
    target.count = null;
    target.bookListView = null;
    target.animationbook = null;
    target.animationcard = null;
    target.top = null;
    target.label = null;
    target.line = null;
  }
}
