/*
 * Binds PostPostFragment's views and click handlers from a layout located through the Butter Knife
 * finder. inject looks up each required view by id, stores six of them in the fragment's fields
 * and attaches debouncing click listeners that call the fragment's handlers. reset clears the same
 * six fields.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PostPostFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout without any of these ids fails here with the
   * description string naming the field or method. The cancel, img and addbook views get only a
   * listener and no field.
   */
  public static void inject(ButterKnife.Finder finder, final PostPostFragment target, Object source) {
    View view;
    target.botline = finder.findRequiredView(source, R.id.botline, "field 'botline'");
    target.label = (TextView) finder.findRequiredView(source, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.hashtag, "field 'hashtag' and method 'setHashtag'");
    target.hashtag = (ImageView) view;
    // The one local view variable is reused for each clickable view, so each listener has to be
    // attached right after its own lookup and before the next one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHashtagClick();
      }
    });
    target.scanHeader = (TextView) finder.findRequiredView(source, R.id.scan_header, "field 'scanHeader'");
    target.pubList = (RecyclerView) finder.findRequiredView(source, R.id.publist, "field 'pubList'");
    view = finder.findRequiredView(source, R.id.saveTextView, "field 'save' and method 'save'");
    target.save = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddPhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addbook, "method 'onAddBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddBookClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views themselves.
   */
  public static void reset(PostPostFragment target) {
    target.botline = null;
    target.label = null;
    target.hashtag = null;
    target.scanHeader = null;
    target.pubList = null;
    target.save = null;
  }
}
