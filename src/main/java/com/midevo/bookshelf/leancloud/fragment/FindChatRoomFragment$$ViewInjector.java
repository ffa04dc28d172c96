/*
 * Connects the chat room finder layout to a FindChatRoomFragment. inject stores the go button,
 * title, name, avatar, description and member count views in the fragment's fields. It also routes
 * clicks on the go button and back arrow to onGo and back. reset nulls those fields. Any id
 * missing from the layout makes findRequiredView fail inside inject.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class FindChatRoomFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FindChatRoomFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goButton, "field 'goButton' and method 'onGo'");
    target.goButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onGo();
      }
    });
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.descTextView = (TextView) finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'");
    target.memberCountTextView = (TextView) finder.findRequiredView(source, R.id.memberCountTextView, "field 'memberCountTextView'");
    // The back arrow is looked up only to attach its listener, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
  }

  public static void reset(FindChatRoomFragment target) {
    target.goButton = null;
    target.titleTextView = null;
    target.nameTextView = null;
    target.headImageView = null;
    target.descTextView = null;
    target.memberCountTextView = null;
  }
}
