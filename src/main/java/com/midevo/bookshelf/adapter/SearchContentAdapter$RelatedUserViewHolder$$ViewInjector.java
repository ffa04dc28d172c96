/*
 * Binds a related-users row to a SearchContentAdapter.RelatedUserViewHolder and nulls those
 * bindings in reset. The row has three user slots; each slot gets a rounded head image, a name, an
 * info text, an add button and a RelativeLayout. A bar and a "more" text are shared by all three.
 * The unsuffixed fields belong to slot one, and the suffixes 2 and 3 follow the id names. inject
 * must run first, and any missing id makes Finder throw.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchContentAdapter$RelatedUserViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.RelatedUserViewHolder target, Object source) {
        // The three head image ids must be RoundedImageView instances, or the cast throws
        // ClassCastException.
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.headImageView2 = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView2, "field 'headImageView2'");
        target.headImageView3 = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView3, "field 'headImageView3'");
        // Unlike the post holders, userName here is read from R.id.userName, not
        // R.id.nameTextView.
        target.userName = (TextView) finder.findRequiredView(source, R.id.userName, "field 'userName'");
        target.userName2 = (TextView) finder.findRequiredView(source, R.id.userName2, "field 'userName2'");
        target.userName3 = (TextView) finder.findRequiredView(source, R.id.userName3, "field 'userName3'");
        target.userInfo = (TextView) finder.findRequiredView(source, R.id.userInfo, "field 'userInfo'");
        target.userInfo2 = (TextView) finder.findRequiredView(source, R.id.userInfo2, "field 'userInfo2'");
        target.userInfo3 = (TextView) finder.findRequiredView(source, R.id.userInfo3, "field 'userInfo3'");
        // The add buttons are cast to ImageButton, so a plain ImageView under these ids would fail
        // the cast.
        target.addImageBtn = (ImageButton) finder.findRequiredView(source, R.id.addImageBtn, "field 'addImageBtn'");
        target.addImageBtn2 = (ImageButton) finder.findRequiredView(source, R.id.addImageBtn2, "field 'addImageBtn2'");
        target.addImageBtn3 = (ImageButton) finder.findRequiredView(source, R.id.addImageBtn3, "field 'addImageBtn3'");
        // userLayout, userLayout2 and userLayout3 must be RelativeLayouts, and userBar must be a
        // LinearLayout.
        target.userLayout = (RelativeLayout) finder.findRequiredView(source, R.id.userLayout, "field 'userLayout'");
        target.userLayout2 = (RelativeLayout) finder.findRequiredView(source, R.id.userLayout2, "field 'userLayout2'");
        target.userLayout3 = (RelativeLayout) finder.findRequiredView(source, R.id.userLayout3, "field 'userLayout3'");
        target.userBar = (LinearLayout) finder.findRequiredView(source, R.id.userBar, "field 'userBar'");
        target.more = (TextView) finder.findRequiredView(source, R.id.more, "field 'more'");
    }

    /**
     * Sets all seventeen fields from inject back to null.
     */
    public static void reset(SearchContentAdapter.RelatedUserViewHolder target) {
        target.headImageView = null;
        target.headImageView2 = null;
        target.headImageView3 = null;
        target.userName = null;
        target.userName2 = null;
        target.userName3 = null;
        target.userInfo = null;
        target.userInfo2 = null;
        target.userInfo3 = null;
        target.addImageBtn = null;
        target.addImageBtn2 = null;
        target.addImageBtn3 = null;
        target.userLayout = null;
        target.userLayout2 = null;
        target.userLayout3 = null;
        target.userBar = null;
        target.more = null;
    }
}
