/*
 * Connects PKFragment to its inflated layout. inject looks up each view by id in source, stores
 * most of them in the fragment's matching fields, and attaches click listeners that forward to the
 * fragment's handler methods; reset clears those fields again. PKFragment reaches these two
 * methods through ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, so
 * inject runs once per view creation and reset once per teardown. Every listener here is a
 * DebouncingOnClickListener, and most of them end in target.onViewClick, which only logs analytics
 * events; some first run a dedicated action such as dismissing, sharing or scanning.
 */
package com.midevo.bookshelf.fragment.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

/**
 * Has no state of its own; both methods act only on the PKFragment passed in, so the same class
 * serves every PKFragment instance.
 */
public class PKFragment$$ViewInjector {
    /**
     * source is the root view inflated in onCreateView, and finder tells ButterKnife how to search
     * it. Each findRequiredView throws if the id is absent and puts the description string into
     * its message, so a layout that lacks any of these ids fails the whole injection rather than
     * leaving a null field. Each cast throws ClassCastException if the layout declares a different
     * widget type for that id.
     */
    public static void inject(ButterKnife.Finder finder, final PKFragment target, Object source) {
        // One local is reused for every lookup; after each block it only matters through the field
        // it was copied into or the listener attached to it.
        View view;
        // pkActivityView is kept as a plain View because the fragment only changes its visibility,
        // in setupUserViews and updateBookCountRatio.
        view = finder.findRequiredView(source, R.id.pkActivityView, "field 'pkActivityView' and method 'onClick'");
        target.pkActivityView = view;
        // The anonymous listener captures target, which is why the parameter is final; the
        // listener keeps the fragment reachable for as long as this view exists.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops repeat clicks that arrive before the main
                    // thread has finished handling the previous one, so a fast double tap reaches
                    // doClick once.
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // This button runs its action before the analytics call: onPkActivityClick opens the PK
        // activity dialog, then onViewClick logs the click event for the PKTextView id.
        view = finder.findRequiredView(source, R.id.PKTextView, "field 'pkTextView', method 'pk', and method 'onClick'");
        target.pkTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onPkActivityClick();
                        target.onViewClick(p0);
                    }
                });
        // Same order as the PK button: onShareTextClick opens the share picker through
        // onShareClick, and only afterwards does onViewClick log the bottom share event.
        view = finder.findRequiredView(source, R.id.shareTextView, "field 'shareTextView', method 'shareTextView', and method 'onClick'");
        target.shareTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onShareTextClick();
                        target.onViewClick(p0);
                    }
                });
        // The scan action itself is bound to scanButton further down; clicks on scanView reach
        // only onViewClick, which has no case for this id.
        view = finder.findRequiredView(source, R.id.scanView, "field 'scanView' and method 'onClick'");
        target.scanView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // The divider line also gets a listener, but onViewClick has no case for its id, so its
        // clicks do nothing beyond the debounce.
        view = finder.findRequiredView(source, R.id.pkActivityBottomLine, "field 'pkActivityBottomLine' and method 'onClick'");
        target.pkActivityBottomLine = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // The match title and description get no listener; showMatchResult is the only code that
        // writes them.
        view = finder.findRequiredView(source, R.id.matchTitleTextView, "field 'matchTitleTextView'");
        target.matchTitleTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.matchDescTextView, "field 'matchDescTextView'");
        target.matchDescTextView = (TextView) view;
        // contentView must be stored because shareTo renders it through captureView into the
        // shared screenshot.
        view = finder.findRequiredView(source, R.id.contentView, "field 'contentView' and method 'onClick'");
        target.contentView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // The cast fixes titleView to a RelativeLayout; a layout change to another container type
        // breaks injection here.
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView' and method 'onClick'");
        target.titleView = (RelativeLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // For the own avatar onViewClick logs one analytics event and nothing else.
        view = finder.findRequiredView(source, R.id.meAvatarImageView, "field 'meAvatarImageView' and method 'onClick'");
        target.meAvatarImageView = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // Here onViewClick runs before onOtherAvatarClick, the reverse of the PK and share
        // buttons, so the event is logged before the profile screen opens; onOtherAvatarClick
        // returns without effect until setupUserViews has loaded otherUser.
        view = finder.findRequiredView(source, R.id.otherUserAvatarImageView, "field 'otherUserAvatarImageView', method 'onClick', and method 'onClick'");
        target.otherUserAvatarImageView = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                        target.onOtherAvatarClick();
                    }
                });
        // The two name labels only forward to onViewClick; it has no case for their ids, so they
        // log nothing.
        view = finder.findRequiredView(source, R.id.meNameTextView, "field 'meNameTextView' and method 'onClick'");
        target.meNameTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserNameTextView, "field 'otherUserNameTextView' and method 'onClick'");
        target.otherUserNameTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // matchTextView has no listener; showMatchResult animates the match percentage into it
        // through NumberAnimator.
        view = finder.findRequiredView(source, R.id.matchTextView, "field 'matchTextView'");
        target.matchTextView = (TextView) view;
        // SexangleView and ExpRatingView are not imported, so they resolve to classes in this same
        // package; the six-axis chart only logs its click through onViewClick.
        view = finder.findRequiredView(source, R.id.sexangleView, "field 'sexangleView' and method 'onClick'");
        target.sexangleView = (SexangleView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // The six DNA icons call only their slot's onFingerprintNClick handler and skip
        // onViewClick, so no generic event is sent for them.
        view = finder.findRequiredView(source, R.id.dnaImageView1, "field 'dnaImageView1' and method 'setTu'");
        target.dnaImageView1 = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint1Click();
                    }
                });
        // Slot 2 follows the same pattern as slot 1: icon and caption both end in
        // onFingerprint2Click.
        view = finder.findRequiredView(source, R.id.dnaImageView2, "field 'dnaImageView2' and method 'setTu2'");
        target.dnaImageView2 = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint2Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaImageView3, "field 'dnaImageView3' and method 'setTu3'");
        target.dnaImageView3 = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint3Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaImageView4, "field 'dnaImageView4' and method 'setTu4'");
        target.dnaImageView4 = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint4Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaImageView5, "field 'dnaImageView5' and method 'setTu5'");
        target.dnaImageView5 = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint5Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaImageView6, "field 'dnaImageView6' and method 'setTu6'");
        target.dnaImageView6 = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint6Click();
                    }
                });
        // Each caption reuses the handler of the icon in its slot, e.g. dnaTextView1 and
        // dnaImageView1 both call onFingerprint1Click, so both log the same event.
        view = finder.findRequiredView(source, R.id.dnaTextView1, "field 'dnaTextView1' and method 'setTu'");
        target.dnaTextView1 = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint1Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaTextView2, "field 'dnaTextView2' and method 'setTu2'");
        target.dnaTextView2 = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint2Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaTextView3, "field 'dnaTextView3' and method 'setTu3'");
        target.dnaTextView3 = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint3Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaTextView4, "field 'dnaTextView4' and method 'setTu4'");
        target.dnaTextView4 = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint4Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaTextView5, "field 'dnaTextView5' and method 'setTu5'");
        target.dnaTextView5 = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint5Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.dnaTextView6, "field 'dnaTextView6' and method 'setTu6'");
        target.dnaTextView6 = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onFingerprint6Click();
                    }
                });
        // The rating bars and count labels for book totals and prices, for both users, forward
        // only to onViewClick; the bars' fill values are set later by updateBookCountRatio and
        // updatePriceRatio.
        view = finder.findRequiredView(source, R.id.meSumBookExpRatingView, "field 'meSumBookExpRatingView' and method 'onClick'");
        target.meSumBookExpRatingView = (ExpRatingView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // onViewClick logs an event for the count labels but has no case for the rating bars
        // around them.
        view = finder.findRequiredView(source, R.id.meSumBookTextView, "field 'meSumBookTextView' and method 'onClick'");
        target.meSumBookTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserSumBookExpRatingView, "field 'otherUserSumBookExpRatingView' and method 'onClick'");
        target.otherUserSumBookExpRatingView = (ExpRatingView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserSumBookTextView, "field 'otherUserSumBookTextView' and method 'onClick'");
        target.otherUserSumBookTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // The price bar and label pair mirrors the book-count pair above, with the same click
        // handling.
        view = finder.findRequiredView(source, R.id.mePriceExpRatingView, "field 'mePriceExpRatingView' and method 'onClick'");
        target.mePriceExpRatingView = (ExpRatingView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mePriceTextView, "field 'mePriceTextView' and method 'onClick'");
        target.mePriceTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserPriceExpRatingView, "field 'otherUserPriceExpRatingView' and method 'onClick'");
        target.otherUserPriceExpRatingView = (ExpRatingView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserPriceTextView, "field 'otherUserPriceTextView' and method 'onClick'");
        target.otherUserPriceTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // The four favourite author and publisher labels each have their own onViewClick event;
        // their text is filled by the getFavourV2 callbacks in loadData.
        view = finder.findRequiredView(source, R.id.meFavourAuthorTextView, "field 'meFavourAuthorTextView' and method 'onClick'");
        target.meFavourAuthorTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserFavourAuthorTextView, "field 'otherUserFavourAuthorTextView' and method 'onClick'");
        target.otherUserFavourAuthorTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.meFavourPublisherTextView, "field 'meFavourPublisherTextView' and method 'onClick'");
        target.meFavourPublisherTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserFavourPublisherTextView, "field 'otherUserFavourPublisherTextView' and method 'onClick'");
        target.otherUserFavourPublisherTextView = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // From here on the views are looked up only to attach listeners; no field stores them, so
        // reset has nothing to clear for them. onBackClick dismisses the dialog before
        // onViewClick, which has no case for this id.
        view = finder.findRequiredView(source, R.id.backTextView, "method 'back' and method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onBackClick();
                        target.onViewClick(p0);
                    }
                });
        // onShareClick opens the share picker and logs its own two events; the onViewClick call
        // that follows adds nothing because the id has no case there.
        view = finder.findRequiredView(source, R.id.shareImageButton, "method 'share' and method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onShareClick();
                        target.onViewClick(p0);
                    }
                });
        // onScanClick removes any PK activity dialog and starts CaptureActivity, then onViewClick
        // logs the scan event, one of the few listener-only ids it handles.
        view = finder.findRequiredView(source, R.id.scanButton, "method 'scan' and method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onScanClick();
                        target.onViewClick(p0);
                    }
                });
        // The remaining image, line, scroll and layout views forward only to onViewClick, which
        // has no case for any of their ids.
        view = finder.findRequiredView(source, R.id.VSView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.sumBookImageView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.priceImageView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.meAuthorLineView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.authorImageView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserAuthorLineView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mePublisherLineView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.publisherImageView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.otherUserPublisherLineView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        // Setting a click listener also marks a view clickable, so these containers consume taps
        // that land on them rather than passing them on.
        view = finder.findRequiredView(source, R.id.scrollView, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.titleLayout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.scanLabel, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onViewClick(p0);
                    }
                });
    }

    /**
     * Nulls every field inject assigned, so the fragment keeps no references to a torn-down view
     * tree between onDestroyView and the next onCreateView. The listeners stay on the old views,
     * and the listener-only views are not referenced here. Fragment code that reads these fields
     * after reset gets null.
     */
    public static void reset(PKFragment target) {
        target.pkActivityView = null;
        target.pkTextView = null;
        target.shareTextView = null;
        target.scanView = null;
        target.pkActivityBottomLine = null;
        target.matchTitleTextView = null;
        target.matchDescTextView = null;
        target.contentView = null;
        target.titleView = null;
        target.meAvatarImageView = null;
        target.otherUserAvatarImageView = null;
        target.meNameTextView = null;
        target.otherUserNameTextView = null;
        target.matchTextView = null;
        target.sexangleView = null;
        target.dnaImageView1 = null;
        target.dnaImageView2 = null;
        target.dnaImageView3 = null;
        target.dnaImageView4 = null;
        target.dnaImageView5 = null;
        target.dnaImageView6 = null;
        target.dnaTextView1 = null;
        target.dnaTextView2 = null;
        target.dnaTextView3 = null;
        target.dnaTextView4 = null;
        target.dnaTextView5 = null;
        target.dnaTextView6 = null;
        target.meSumBookExpRatingView = null;
        target.meSumBookTextView = null;
        target.otherUserSumBookExpRatingView = null;
        target.otherUserSumBookTextView = null;
        target.mePriceExpRatingView = null;
        target.mePriceTextView = null;
        target.otherUserPriceExpRatingView = null;
        target.otherUserPriceTextView = null;
        target.meFavourAuthorTextView = null;
        target.otherUserFavourAuthorTextView = null;
        target.meFavourPublisherTextView = null;
        target.otherUserFavourPublisherTextView = null;
    }
}
