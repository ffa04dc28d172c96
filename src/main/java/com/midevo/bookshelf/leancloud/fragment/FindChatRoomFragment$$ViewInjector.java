package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class FindChatRoomFragment$$ViewInjector {
  /**
   * All seven ids are required, because findRequiredView throws if the layout lacks any of them.
   * goButton is both stored and wired to onGo.
   */
  public static void inject(ButterKnife.Finder finder, final FindChatRoomFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goButton, "field 'goButton' and method 'onGo'");
    target.goButton = (Button) view;
    view.setOnClickListener(new FindChatRoomFragment$$ViewInjector$1(target));
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.descTextView = (TextView) finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'");
    target.memberCountTextView = (TextView) finder.findRequiredView(source, R.id.memberCountTextView, "field 'memberCountTextView'");
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(new FindChatRoomFragment$$ViewInjector$2(target));
  }

  /**
   * backImageView was never stored as a field, so only the six bound views are cleared.
   */
  public static void reset(FindChatRoomFragment target) {
    target.goButton = null;
    target.titleTextView = null;
    target.nameTextView = null;
    target.headImageView = null;
    target.descTextView = null;
    target.memberCountTextView = null;
  }
}
