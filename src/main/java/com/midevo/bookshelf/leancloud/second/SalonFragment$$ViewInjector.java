/*
 * Binds the salon dialog's pager, title, two tab views, title bar and nav indicator to the
 * fragment's fields. It also routes clicks on the tabs, the setup image and the back image to the
 * matching fragment methods. reset nulls the six stored fields once the view is gone.
 */
package com.midevo.bookshelf.leancloud.second;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SalonFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SalonFragment target, Object source)
  {
    // Each findRequiredView call fails with the quoted description when its id is absent from the
    // layout.
    target.viewPager = ((ViewPager)finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"));
    target.titleTextView = ((TextView)finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"));
    View view = finder.findRequiredView(source, R.id.salonTextView, "field 'salonTextView' and method 'showSalon'");
    target.salonTextView = ((TextView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.showSalon();
      }
    });
    view = finder.findRequiredView(source, R.id.groupTextView, "field 'groupTextView' and method 'showGroup'");
    target.groupTextView = ((TextView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.showGroup();
      }
    });
    // salonTitleView and navView are bound as plain View, so the layout may use any view type for
    // them.
    target.salonTitleView = finder.findRequiredView(source, R.id.salonTitleView, "field 'salonTitleView'");
    target.navView = finder.findRequiredView(source, R.id.navView, "field 'navView'");
    // The setup and back images are looked up only to attach click listeners; no field keeps them,
    // which is why reset leaves them alone.
    finder.findRequiredView(source, R.id.setupImageView, "method 'showSetupImageView'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.showSetupImageView();
      }
    });
    finder.findRequiredView(source, R.id.backImageView, "method 'back'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.back();
      }
    });
  }

  public static void reset(SalonFragment target)
  {
    target.viewPager = null;
    target.titleTextView = null;
    target.salonTextView = null;
    target.groupTextView = null;
    target.salonTitleView = null;
    target.navView = null;
  }
}
