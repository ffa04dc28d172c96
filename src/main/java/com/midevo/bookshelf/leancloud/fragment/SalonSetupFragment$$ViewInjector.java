/*
 * Binds SalonSetupFragment's view fields to the views found in a source through the finder, and
 * attaches click handlers that call onNext, pickCover and back. Each found view is cast to the
 * widget type of the field it fills. reset clears the bound fields again but leaves the click
 * listeners on the views.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SalonSetupFragment$$ViewInjector
{
  /**
   * Every lookup uses findRequiredView, which throws an exception naming the field or method when
   * the id is not in the source.
   */
  public static void inject(ButterKnife.Finder finder, final SalonSetupFragment target, Object source)
  {
    target.nameEditText = ((EditText)finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'"));
    target.startTimeTextView = ((TextView)finder.findRequiredView(source, R.id.startTimeTextView, "field 'startTimeTextView'"));
    target.salonCoverImageView = ((ImageView)finder.findRequiredView(source, R.id.salonCoverImageView, "field 'salonCoverImageView'"));
    target.guestTextView = ((TextView)finder.findRequiredView(source, R.id.guestTextView, "field 'guestTextView'"));
    // The next view is both stored in a field and given a click handler, so one lookup serves
    // both.
    View view = finder.findRequiredView(source, R.id.nextTextView, "field 'nextTextView' and method 'onNext'");
    target.nextTextView = ((TextView)view);
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not run onNext twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onNext();
      }
    });
    target.descEditText = ((EditText)finder.findRequiredView(source, R.id.descEditText, "field 'descEditText'"));
    target.descCountTextView = ((TextView)finder.findRequiredView(source, R.id.descCountTextView, "field 'descCountTextView'"));
    finder.findRequiredView(source, R.id.salonCoverLayout, "method 'pickCover'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.pickCover();
      }
    });
    finder.findRequiredView(source, R.id.backImageView, "method 'back'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.back();
      }
    });
  }
  
  /**
   * Only the seven stored fields are nulled; the cover and back views were never kept in fields,
   * so nothing of theirs is cleared here.
   */
  public static void reset(SalonSetupFragment target)
  {
    target.nameEditText = null;
    target.startTimeTextView = null;
    target.salonCoverImageView = null;
    target.guestTextView = null;
    target.nextTextView = null;
    target.descEditText = null;
    target.descCountTextView = null;
  }
}
