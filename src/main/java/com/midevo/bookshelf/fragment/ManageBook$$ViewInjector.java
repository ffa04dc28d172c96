/*
 * Binds the view fields of a ManageBook fragment from an inflated layout and attaches its click
 * handlers, and reset later clears those fields again. The fields are filled in layout order, with
 * each click handler set right after its view is found.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ManageBook$$ViewInjector
{
  /**
   * Each lookup goes through findRequiredView, which fails with an error naming the quoted field
   * or method when the id is missing from the layout. So a layout without any one of these ids
   * stops the whole injection.
   */
  public static void inject(ButterKnife.Finder finder, final ManageBook target, Object source)
  {
    target.title = ((TextView)finder.findRequiredView(source, R.id.title, "field 'title'"));
    // One view lookup serves both the edit field and its click handler. The debouncing listener
    // lets through only one click at a time, so a fast double tap does not toggle edit mode twice.
    View view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'setEdit'");
    target.edit = ((TextView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.toggleEdit();
      }
    });
    target.list = ((ListView)finder.findRequiredView(source, R.id.list, "field 'list'"));
    target.noResult = ((TextView)finder.findRequiredView(source, R.id.no_result, "field 'noResult'"));
    view = finder.findRequiredView(source, R.id.order_btn, "field 'orderBtn' and method 'setOrderBtn'");
    target.orderBtn = ((ImageView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.setOrderBtn();
      }
    });
    target.rootlay = ((RelativeLayout)finder.findRequiredView(source, R.id.rootlay, "field 'rootlay'"));
    target.animCover = ((ImageView)finder.findRequiredView(source, R.id.anim_cover, "field 'animCover'"));
    target.animTitle = ((TextView)finder.findRequiredView(source, R.id.anim_title, "field 'animTitle'"));
    target.animAuthor = ((TextView)finder.findRequiredView(source, R.id.anim_author, "field 'animAuthor'"));
    target.bookLay = ((RelativeLayout)finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'"));
    target.animLay = ((RelativeLayout)finder.findRequiredView(source, R.id.anim_lay, "field 'animLay'"));
    target.ainmatar = ((LinearLayout)finder.findRequiredView(source, R.id.ainmatar, "field 'ainmatar'"));
    // The back view gets a click handler but is not stored in a field, so reset has nothing to
    // clear for it.
    finder.findRequiredView(source, R.id.back, "method 'setBack'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.getBack();
      }
    });
  }

  /**
   * Only the fields are set to null here; the listeners stay on the views themselves.
   */
  public static void reset(ManageBook target)
  {
    target.title = null;
    target.edit = null;
    target.list = null;
    target.noResult = null;
    target.orderBtn = null;
    target.rootlay = null;
    target.animCover = null;
    target.animTitle = null;
    target.animAuthor = null;
    target.bookLay = null;
    target.animLay = null;
    target.ainmatar = null;
  }
}
