/*
 * Binds PersonalFragment's seven view fields by id and sets click listeners on fourteen other
 * views, each forwarding to one handler method on the fragment. Every lookup goes through
 * findRequiredView, so the layout must contain all twenty-one ids or injection throws. The
 * fragment's onDestroyView calls reset through ButterKnife.reset. reset nulls the seven fields,
 * but the listeners stay on their views.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalFragment target, Object source) {
    // The quoted label only names the binding in the exception thrown when the id is absent.
    target.userFollow = (TextView) finder.findRequiredView(source, R.id.user_follow, "field 'userFollow'");
    target.userFollowed = (TextView) finder.findRequiredView(source, R.id.user_followed, "field 'userFollowed'");
    // Cast to RoundedImageView, so the view at R.id.avatar must be of that type or the cast
    // throws.
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    // Both the top bar and its name view are injected as fields, even though the fragment's shown
    // methods never read them.
    target.topLay = (RelativeLayout) finder.findRequiredView(source, R.id.top_lay, "field 'topLay'");
    target.topuserName = (TextView) finder.findRequiredView(source, R.id.username_top, "field 'topuserName'");
    // The scroll view is stored like the other fields and cleared again by reset.
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    // Clickable areas are not stored; each only gets a DebouncingOnClickListener that ignores
    // repeat taps until it re-arms, then calls the fragment.
    finder.findRequiredView(source, R.id.user_lay, "method 'userLayClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onUserLayClick();
        }
      });
    // followLayout leads to onFansClick and followedLayout to onFolloweeClick. Both open the same
    // activity and differ only in the page extra.
    finder.findRequiredView(source, R.id.followLayout, "method 'viewUserFollow'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFansClick();
        }
      });
    finder.findRequiredView(source, R.id.followedLayout, "method 'viewUserFollowee'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFolloweeClick();
        }
      });
    // Leads to onAddFriendClick, which starts AddFriendsActivity for a result that can trigger a
    // reload of the follow counts.
    finder.findRequiredView(source, R.id.addFriendView, "method 'addFriend'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddFriendClick();
        }
      });
    // Leads to onEditProfileClick, whose editor dialog triggers refresh when it finishes.
    finder.findRequiredView(source, R.id.edit, "method 'setEdit'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEditProfileClick();
        }
      });
    // Leads to onSetupClick, which shows the settings dialog; its update check goes through the
    // host NavActivity.
    finder.findRequiredView(source, R.id.setupView, "method 'setup'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSetupClick();
        }
      });
    finder.findRequiredView(source, R.id.inviteView, "method 'showInvite'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInviteClick();
        }
      });
    finder.findRequiredView(source, R.id.feedbackView, "method 'showFeedback'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFeedbackClick();
        }
      });
    // myBookList and show both reach MyFavourFragment, each with a different menu id.
    finder.findRequiredView(source, R.id.myBookList, "method 'myBookListClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMyBookListClick();
        }
      });
    finder.findRequiredView(source, R.id.show, "method 'myShowBook'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMyShowClick();
        }
      });
    finder.findRequiredView(source, R.id.myLikePost, "method 'myLikeRecommend'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMyLikeClick();
        }
      });
    finder.findRequiredView(source, R.id.wish, "method 'wish'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWishClick();
        }
      });
    finder.findRequiredView(source, R.id.myPost, "method 'myOwnRecommend'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMyPostClick();
        }
      });
    // Leads to onImportDoubanClick, the only one of these fourteen handlers besides onUserLayClick
    // that logs no analytics event.
    finder.findRequiredView(source, R.id.import_douban, "method 'importDouban'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onImportDoubanClick();
        }
      });
  }

  /**
   * Clears exactly the seven fields set by inject, leaving the click listeners attached.
   */
  public static void reset(PersonalFragment target) {
    target.userFollow = null;
    target.userFollowed = null;
    target.avatar = null;
    target.userName = null;
    target.topLay = null;
    target.topuserName = null;
    target.scrollView = null;
  }
}
