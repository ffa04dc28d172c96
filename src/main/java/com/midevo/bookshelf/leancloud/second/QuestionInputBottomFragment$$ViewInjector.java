/*
 * Attaches the question input dialog's views from a layout source to the fragment's fields and
 * routes clicks on the cancel view to the fragment's cancel method; reset clears the same three
 * fields once the view is gone.
 */
package com.midevo.bookshelf.leancloud.second;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.view.EmotionEditText;

public class QuestionInputBottomFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final QuestionInputBottomFragment target, Object source)
  {
    // findRequiredView fails with an error naming the quoted field when the id is missing, so a
    // layout lacking any of these three ids cannot be injected.
    target.inputEditText = ((EmotionEditText)finder.findRequiredView(source, R.id.inputEditText, "field 'inputEditText'"));
    View view = finder.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'cancel'");
    target.cancelTextView = ((TextView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.cancel();
      }
    });
    target.sendTextView = ((TextView)finder.findRequiredView(source, R.id.sendTextView, "field 'sendTextView'"));
  }

  public static void reset(QuestionInputBottomFragment target)
  {
    target.inputEditText = null;
    target.cancelTextView = null;
    target.sendTextView = null;
  }
}
