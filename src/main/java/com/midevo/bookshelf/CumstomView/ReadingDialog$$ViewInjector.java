/*
 * Binds the reading dialog's cover image and title to its fields and attaches debouncing click
 * listeners to its cancel and share buttons. All four ids are required, so reading_dialog must
 * contain them or injection throws. reset nulls the two view fields.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ReadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.ReadingDialog target, Object source) {
    View view;
          target.coverImageView = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'coverImageView'"
          );
      target.titleTextView = (TextView) finder.findRequiredView(source, R.id.title, "field 'titleTextView'"
          );
      // The cancel view calls onCancelClick and the share view calls onShareClick; the quoted
      // names appear only in the error message when an id is missing.
      view = finder.findRequiredView(source, R.id.cancel, "method 'setCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCancelClick();
        }
      });
            view = finder.findRequiredView(source, R.id.share, "method 'setShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onShareClick();
        }
      });
        }

  public static void reset(com.midevo.bookshelf.CumstomView.ReadingDialog target) {
        target.coverImageView = null;
            target.titleTextView = null;
        }
}
