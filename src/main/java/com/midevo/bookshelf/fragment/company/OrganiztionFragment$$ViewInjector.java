/*
 * Binds an OrganiztionFragment to its inflated layout. inject looks up each required view in
 * source through the ButterKnife finder, stores eight of them in the fragment's fields, and
 * attaches click listeners to org_lay and thirteen other views, each of which forwards to one
 * fragment method. reset clears the same eight fields so the fragment stops referring to the old
 * views, so a field added to inject must also be cleared there. inject needs a layout that
 * contains every id it asks for.
 */
package com.midevo.bookshelf.fragment.company;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class OrganiztionFragment$$ViewInjector {
  /**
   * source is the root the finder searches, and target is final so the anonymous listeners can
   * still call it after inject returns. Every lookup is required: findRequiredView throws when an
   * id is missing and uses the quoted text to say what needed it, so a layout without one of these
   * ids stops injection at that lookup and leaves the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final OrganiztionFragment target, Object source) {
    target.userFollow = (TextView) finder.findRequiredView(source, R.id.user_follow, "field 'userFollow'");
    target.userFollowed = (TextView) finder.findRequiredView(source, R.id.user_followed, "field 'userFollowed'");
    target.topLay = (RelativeLayout) finder.findRequiredView(source, R.id.top_lay, "field 'topLay'");
    target.topuserName = (TextView) finder.findRequiredView(source, R.id.username_top, "field 'topuserName'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.orgAvatar = (RoundedImageView) finder.findRequiredView(source, R.id.org_avatar, "field 'orgAvatar'");
    target.orgName = (TextView) finder.findRequiredView(source, R.id.org_name, "field 'orgName'");
    // view is reused for each lookup. Only org_lay is both kept in a field and given a listener;
    // the other clicked views are looked up just to attach their listener.
    View view;
    view = finder.findRequiredView(source, R.id.org_lay, "field 'orgLay' and method 'orgClick'");
    target.orgLay = (RelativeLayout) view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been re-enabled on the main thread, across all such listeners. A quick double tap
    // therefore opens one screen, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.openUserInfo();
        }
      });
    // The quoted text only labels the binding in the missing-id error. The click itself goes to
    // showFans.
    view = finder.findRequiredView(source, R.id.followLayout, "method 'viewUserFollow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showFans();
        }
      });
    view = finder.findRequiredView(source, R.id.followedLayout, "method 'viewUserFollowee'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showFollowees();
        }
      });
    // addFriend starts its activity for a result, so returning from it can trigger the
    // follow-count reload in the fragment's onActivityResult.
    view = finder.findRequiredView(source, R.id.addFriendView, "method 'addFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.addFriend();
        }
      });
    // editProfile shows a dialog whose save callback runs refresh on this same target.
    view = finder.findRequiredView(source, R.id.edit, "method 'setEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.editProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.setupView, "method 'setup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.openSetup();
        }
      });
    view = finder.findRequiredView(source, R.id.favourView, "method 'showFavour'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showFavour();
        }
      });
    view = finder.findRequiredView(source, R.id.inviteView, "method 'showInvite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showIntegral();
        }
      });
    view = finder.findRequiredView(source, R.id.feedbackView, "method 'showFeedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showFeedback();
        }
      });
    view = finder.findRequiredView(source, R.id.myBookList, "method 'bookListclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showRecommend();
        }
      });
    view = finder.findRequiredView(source, R.id.show, "method 'myShowBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showBookList();
        }
      });
    view = finder.findRequiredView(source, R.id.myLikeRecommend, "method 'myLikeRecommend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showLikedPosts();
        }
      });
    view = finder.findRequiredView(source, R.id.myOwnRecommend, "method 'myOwnRecommend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.showOwnPosts();
        }
      });
    // org_lay and myGroup reach two methods that build the same intent from MyApplication's
    // profile and organization.
    view = finder.findRequiredView(source, R.id.myGroup, "method 'myGroupClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.openGroupInfo();
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned, so null checks in the fragment such as userFollow
   * != null can tell that its views are gone. The listeners are not removed; they stay on the old
   * views.
   */
  public static void reset(OrganiztionFragment target) {
    target.userFollow = null;
    target.userFollowed = null;
    target.topLay = null;
    target.topuserName = null;
    target.scrollView = null;
    target.orgAvatar = null;
    target.orgName = null;
    target.orgLay = null;
  }
}
