/*
 * Connects UserRelationshipActivity to its layout. inject stores the pager, the two tab labels and
 * the indicator view in the activity's fields, and sends clicks on the return view to returnThis.
 * The return view is found only to attach that listener and is kept in no field, so reset clears
 * just the four stored views.
 */
package com.midevo.bookshelf.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class UserRelationshipActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserRelationshipActivity target, Object source) {
    View view;
    target.relationshipPager = (ViewPager) finder.findRequiredView(source, R.id.user_relationship_pager, "field 'relationshipPager'");
    target.followTextView = (TextView) finder.findRequiredView(source, R.id.followTextView, "field 'followTextView'");
    target.followedTextView = (TextView) finder.findRequiredView(source, R.id.followedTextView, "field 'followedTextView'");
    target.navView = finder.findRequiredView(source, R.id.navView, "field 'navView'");
    view = finder.findRequiredView(source, R.id.user_relationship_return, "method 'returnThis'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.returnThis();
        }
      });
  }

  public static void reset(UserRelationshipActivity target) {
    target.relationshipPager = null;
    target.followTextView = null;
    target.followedTextView = null;
    target.navView = null;
  }
}
