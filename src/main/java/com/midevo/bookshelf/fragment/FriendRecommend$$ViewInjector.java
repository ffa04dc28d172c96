/*
 * Binds FriendRecommend's list and complete button, and routes clicks on that button to
 * onCompleteClick through ButterKnife's debouncing listener, which filters out repeated rapid
 * clicks. Both lookups are required, so a layout that lacks either id makes inject fail. reset
 * clears the two fields but leaves the click listener on the view.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class FriendRecommend$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendRecommend target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userListView, "field 'userListView'");
    target.userListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.compelete, "field 'compelete' and method 'setCompelete'");
    target.compelete = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCompleteClick();
        }
      });
  }

  public static void reset(FriendRecommend target) {
    target.userListView = null;
    target.compelete = null;
  }
}
