/*
 * Binds the fragment's views by id into its fields and wires the save, add-book and cancel views
 * to its click handlers through debouncing listeners; reset clears the same five fields, so the
 * fragment holds no views once its view is gone.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PublishBookListFragment$$ViewInjector
{
  /**
   * Each lookup is required, so a layout without any of these ids fails here. The click listeners
   * call back into target, which is why it is final.
   */
  public static void inject(ButterKnife.Finder finder, final PublishBookListFragment target, Object source)
  {
    target.botline = finder.findRequiredView(source, R.id.botline, "field 'botline'");
    target.label = ((TextView)finder.findRequiredView(source, R.id.label, "field 'label'"));
    target.pubList = ((RecyclerView)finder.findRequiredView(source, R.id.publist, "field 'pubList'"));
    View view = finder.findRequiredView(source, R.id.saveTextView, "field 'save' and method 'save'");
    target.save = ((TextView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addbook, "field 'addbook' and method 'onClick'");
    target.addbook = ((RelativeLayout)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onAddBookClick();
      }
    });
    // The cancel view gets only a handler and no field, so reset has nothing to clear for it.
    finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onCancelClick();
      }
    });
  }
  
  public static void reset(PublishBookListFragment target)
  {
    target.botline = null;
    target.label = null;
    target.pubList = null;
    target.save = null;
    target.addbook = null;
  }
}
