/*
 * Connects OtherShelf's view fields and click handlers to a view hierarchy through ButterKnife's
 * Finder, and clears the fields again. inject looks up each view by resource id, casts it to the
 * field's type and assigns it on the target. For seven ids it also attaches a
 * DebouncingOnClickListener that forwards the click to one of the activity's handler methods.
 * reset nulls the fifteen stored fields but leaves the listeners on the views.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class OtherShelf$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, which throws when the id is absent from source; the
     * quoted description names the field or method in that error. target is final because each
     * listener calls back into it.
     */
    public static void inject(ButterKnife.Finder finder, final OtherShelf target, Object source) {
        target.list = (ListView) finder.findRequiredView(source, R.id.shelf_list, "field 'list'");
        // view is reused for each id that gets both a field and a listener, so the same found view
        // is stored and then given its listener.
        View view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
        target.back = (ImageView) view;
        // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        target.rollTop = (RelativeLayout) finder.findRequiredView(source, R.id.roll_top, "field 'rollTop'");
        target.top = (RelativeLayout) finder.findRequiredView(source, R.id.top, "field 'top'");
        target.like = (ImageView) finder.findRequiredView(source, R.id.like, "field 'like'");
        view = finder.findRequiredView(source, R.id.pkImageView, "field 'pkImageView' and method 'setReport'");
        target.pkImageView = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPkClick();
            }
        });
        target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.userNameTxt = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userNameTxt'");
        view = finder.findRequiredView(source, R.id.addFriendView, "field 'addFriendView' and method 'addFriend'");
        // addFriendView is declared as a plain View, so no cast is needed here.
        target.addFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClick();
            }
        });
        target.sexImageView = (ImageView) finder.findRequiredView(source, R.id.sexImageView, "field 'sexImageView'");
        target.levelImageView = (ImageView) finder.findRequiredView(source, R.id.levelImageView, "field 'levelImageView'");
        target.userFollowed = (TextView) finder.findRequiredView(source, R.id.user_followed, "field 'userFollowed'");
        target.userFollow = (TextView) finder.findRequiredView(source, R.id.user_follow, "field 'userFollow'");
        target.usernameTop = (TextView) finder.findRequiredView(source, R.id.username_top, "field 'usernameTop'");
        target.shelfCount = (TextView) finder.findRequiredView(source, R.id.shelfCount, "field 'shelfCount'");
        // These four layouts only get listeners; no field keeps them, so reset has nothing to
        // clear for them.
        finder.findRequiredView(source, R.id.userFollowLayout, "method 'viewUserFollow'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFansClick();
            }
        });
        finder.findRequiredView(source, R.id.userFollowedLayout, "method 'viewUserFollowee'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFolloweeClick();
            }
        });
        finder.findRequiredView(source, R.id.shelfCountLayout, "method 'shelfCountLayout'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLibraryClick();
            }
        });
        finder.findRequiredView(source, R.id.chatLayout, "method 'chat'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChatClick();
            }
        });
    }

    /**
     * Releases the view references held by the activity; it does not remove the click listeners
     * set in inject.
     */
    public static void reset(OtherShelf target) {
        target.list = null;
        target.back = null;
        target.rollTop = null;
        target.top = null;
        target.like = null;
        target.pkImageView = null;
        target.avatar = null;
        target.userNameTxt = null;
        target.addFriendView = null;
        target.sexImageView = null;
        target.levelImageView = null;
        target.userFollowed = null;
        target.userFollow = null;
        target.usernameTop = null;
        target.shelfCount = null;
    }
}
