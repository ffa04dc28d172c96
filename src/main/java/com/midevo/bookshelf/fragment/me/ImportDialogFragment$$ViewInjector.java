/*
 * Binds ImportDialogFragment's view fields and click handlers to an inflated layout. inject looks
 * up each view by id in source, casts it into the matching field on target and attaches the
 * listeners. reset clears those fields again, so inject has to run after inflation and reset once
 * the views are gone.
 */
package com.midevo.bookshelf.fragment.me;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ImportDialogFragment$$ViewInjector {
  /**
   * findRequiredView throws, naming the field in its message, when an id is missing, so the layout
   * must hold all seven ids. Both confirm buttons call onConfirmClick through a debouncing
   * listener that ignores repeat clicks arriving in quick succession.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.me.ImportDialogFragment target, Object source) {
    target.lowHint = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.low_hint, "field 'lowHint'");
    target.error = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.error, "field 'error'");
    target.anim = (pl.droidsonroids.gif.GifImageView) finder.findRequiredView(source, R.id.anim, "field 'anim'");
    target.progress = (android.widget.TextView) finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.gif = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.gif, "field 'gif'");
    finder.findRequiredView(source, R.id.confirm, "method 'onClick'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onConfirmClick(v);
        }
      });
    finder.findRequiredView(source, R.id.confirm_error, "method 'onClick'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onConfirmClick(v);
        }
      });
  }

  /**
   * Only the five fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.midevo.bookshelf.fragment.me.ImportDialogFragment target) {
    target.lowHint = null;
    target.error = null;
    target.anim = null;
    target.progress = null;
    target.gif = null;
  }
}
