/*
 * Binds the views of a BookReviewFragment's inflated layout to its fields and wires up its submit
 * and cancel clicks. inject looks up each required view by id in the source and casts it to the
 * field's type. It then attaches debouncing click listeners that call back into the fragment.
 * reset later nulls the view fields.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BookReviewFragment$$ViewInjector
{
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes the finder fail instead
   * of leaving a field null. The quoted text names the field or method for that failure message.
   */
  public static void inject(ButterKnife.Finder finder, BookReviewFragment target, Object source)
  {
    target.moodSmileImageView = ((ImageView)finder.findRequiredView(source, R.id.moodSmileImageView, "field 'moodSmileImageView'"));
    target.moodShockImageView = ((ImageView)finder.findRequiredView(source, R.id.moodShockImageView, "field 'moodShockImageView'"));
    target.moodSadImageView = ((ImageView)finder.findRequiredView(source, R.id.moodSadImageView, "field 'moodSadImageView'"));
    target.moodHappyImageView = ((ImageView)finder.findRequiredView(source, R.id.moodHappyImageView, "field 'moodHappyImageView'"));
    target.bookReviewEditText = ((EditText)finder.findRequiredView(source, R.id.bookReviewEditText, "field 'bookReviewEditText'"));
    target.submitView = finder.findRequiredView(source, R.id.submitView, "field 'submitView' and method 'submit'");
    target.submitView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onSubmitClick();
      }
    });
    // The cancel button has no field, so its view is only used to attach the listener.
    finder.findRequiredView(source, R.id.cancelBtn, "method 'cancel'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onCancelClick();
      }
    });
  }

  /**
   * Clears only the view fields; the listeners already set on those views are left in place.
   */
  public static void reset(BookReviewFragment target)
  {
    target.moodSmileImageView = null;
    target.moodShockImageView = null;
    target.moodSadImageView = null;
    target.moodHappyImageView = null;
    target.bookReviewEditText = null;
    target.submitView = null;
  }
}
