/*
 * Binds the report screen's views to fields of a ReportFragment and attaches its click handlers,
 * and can later clear those fields again. inject looks up each view by resource id through the
 * supplied ButterKnife finder, casts it where the field needs a narrower type, and stores it on
 * the fragment. For clickable views it also installs a DebouncingOnClickListener that forwards the
 * tap to a no-argument method on the fragment. reset sets every field that inject assigned back to
 * null, but the listeners stay on the views. Fragment code that reads these fields works only
 * between a call to inject and the next call to reset.
 */
package com.midevo.bookshelf.fragment.report;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.BeautifulScrollView;
import com.midevo.bookshelf.CumstomView.PercentRatingView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Holds no state of its own. Both static methods write straight into the target's fields, so those
 * fields must be reachable from this class and must not be final.
 */
public class ReportFragment$$ViewInjector {
  /**
   * source is passed unchanged to every finder call, so the finder decides what kind of object the
   * lookups run against. findRequiredView fails rather than returning null when an id is absent,
   * and the quoted description goes into that failure's message.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.report.ReportFragment target, Object source) {
    // One scratch variable serves every view that needs both a field and a listener. The anonymous
    // listeners capture only target, not this variable, so overwriting it in the next block does
    // not change which view an earlier listener belongs to.
    View view;
    // The quoted string is only passed to finder.findRequiredView. The handler a click actually runs is the one
    // called inside doClick, and its name differs from the method named in the string.
    view = finder.findRequiredView(source, R.id.bookShelfTextView, "field 'bookShelfTextView' and method 'show'");
    // Stored as the View returned, with no cast, so any widget type under this id is accepted.
    // Only the lines with an explicit cast can throw ClassCastException on a type mismatch.
    target.bookShelfTextView = view;
    // A DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a burst of fast taps reaches the fragment once. The clicked view p0 is
    // ignored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Runs at click time, not at bind time, so the handler sees whatever state the fragment
          // holds when the tap happens.
          target.onManageClick();
        }
      });
    // Same order as the block above: field first, listener second. If a lookup here throws, later
    // views stay unbound and fields set before this point keep their values, because inject undoes
    // nothing.
    view = finder.findRequiredView(source, R.id.backTextView, "field 'backTextView' and method 'back'");
    target.backTextView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCloseClick();
        }
      });
    // Field only; this injector attaches no listener to it.
    target.rankListRootView = finder.findRequiredView(source, R.id.rankListRootView, "field 'rankListRootView'");
    // friendRankLayout, countryRankLayout and readingLayout are wired identically, but each calls
    // its own fragment method, so the three layouts can react differently.
    view = finder.findRequiredView(source, R.id.friendRankLayout, "field 'friendRankLayout' and method 'showFirendRank'");
    target.friendRankLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFriendRankClick();
        }
      });
    view = finder.findRequiredView(source, R.id.countryRankLayout, "field 'countryRankLayout' and method 'showCountryRank'");
    target.countryRankLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCountryRankClick();
        }
      });
    view = finder.findRequiredView(source, R.id.readingLayout, "field 'readingLayout' and method 'showLevel'");
    target.readingLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onReadingListClick();
        }
      });
    // Casting at bind time means a layout with a different widget under this id fails here, not
    // later inside the fragment. The same holds for scrollView and rankListViewPager below.
    target.ptrFrame = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.scrollView = (BeautifulScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    // These six lookups, titleLayout through rootView, store the View exactly as returned.
    target.titleLayout = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout2 = finder.findRequiredView(source, R.id.titleLayout2, "field 'titleLayout2'");
    target.rankListViewPager = (ViewPager) finder.findRequiredView(source, R.id.rankListViewPager, "field 'rankListViewPager'");
    target.contentLayout = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.addBookView = finder.findRequiredView(source, R.id.addBookView, "field 'addBookView'");
    target.rootView = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // The TextView cast goes into the field. The listener is set on the same object through the
    // untyped variable.
    view = finder.findRequiredView(source, R.id.sumBookCountTextView, "field 'sumBookCountTextView' and method 'showBookShelf'");
    target.sumBookCountTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBookCountClick();
        }
      });
    target.friendRankTextView = (TextView) finder.findRequiredView(source, R.id.friendRankTextView, "field 'friendRankTextView'");
    target.countryRankTextView = (TextView) finder.findRequiredView(source, R.id.countryRankTextView, "field 'countryRankTextView'");
    target.readingTextView = (TextView) finder.findRequiredView(source, R.id.readingTextView, "field 'readingTextView'");
    // A tap on this view goes to onDnaImageClick, which is separate from the numbered handlers
    // bound below.
    view = finder.findRequiredView(source, R.id.sexangleView, "field 'sexangleView' and method 'setAngle'");
    target.sexangleView = (SexangleView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaImageClick();
        }
      });
    // Each index has one handler shared by two views. dnaImageView1 and dnaTextView1 both call
    // onDnaIconClick1, and the same pairing holds up to index 6.
    view = finder.findRequiredView(source, R.id.dnaImageView1, "field 'dnaImageView1' and method 'setTu'");
    target.dnaImageView1 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick1();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaImageView2, "field 'dnaImageView2' and method 'setTu2'");
    target.dnaImageView2 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick2();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaImageView3, "field 'dnaImageView3' and method 'setTu3'");
    target.dnaImageView3 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick3();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaImageView4, "field 'dnaImageView4' and method 'setTu4'");
    target.dnaImageView4 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick4();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaImageView5, "field 'dnaImageView5' and method 'setTu5'");
    target.dnaImageView5 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick5();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaImageView6, "field 'dnaImageView6' and method 'setTu6'");
    target.dnaImageView6 = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick6();
        }
      });
    // Second view for index 1: a tap on this label reaches onDnaIconClick1 exactly as a tap on
    // dnaImageView1 does. Changing that handler changes the behaviour of both views.
    view = finder.findRequiredView(source, R.id.dnaTextView1, "field 'dnaTextView1' and method 'setTu'");
    target.dnaTextView1 = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick1();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaTextView2, "field 'dnaTextView2' and method 'setTu2'");
    target.dnaTextView2 = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick2();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaTextView3, "field 'dnaTextView3' and method 'setTu3'");
    target.dnaTextView3 = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick3();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaTextView4, "field 'dnaTextView4' and method 'setTu4'");
    target.dnaTextView4 = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick4();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaTextView5, "field 'dnaTextView5' and method 'setTu5'");
    target.dnaTextView5 = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick5();
        }
      });
    view = finder.findRequiredView(source, R.id.dnaTextView6, "field 'dnaTextView6' and method 'setTu6'");
    target.dnaTextView6 = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDnaIconClick6();
        }
      });
    // Field only, cast to the project's PercentRatingView at bind time.
    target.percentRatingView = (PercentRatingView) finder.findRequiredView(source, R.id.percentRatingView, "field 'percentRatingView'");
    // The colours come in pairs of an RImageView stored uncast and a BookText cast to TextView.
    // There are four pairs, in the order blue, red, green, grey.
    target.blueRImageView = finder.findRequiredView(source, R.id.blueRImageView, "field 'blueRImageView'");
    target.blueBookText = (TextView) finder.findRequiredView(source, R.id.blueBookText, "field 'blueBookText'");
    target.redRImageView = finder.findRequiredView(source, R.id.redRImageView, "field 'redRImageView'");
    target.redBookText = (TextView) finder.findRequiredView(source, R.id.redBookText, "field 'redBookText'");
    target.greenRImageView = finder.findRequiredView(source, R.id.greenRImageView, "field 'greenRImageView'");
    target.greenBookText = (TextView) finder.findRequiredView(source, R.id.greenBookText, "field 'greenBookText'");
    target.greyRImageView = finder.findRequiredView(source, R.id.greyRImageView, "field 'greyRImageView'");
    target.greyBookText = (TextView) finder.findRequiredView(source, R.id.greyBookText, "field 'greyBookText'");
    // Price plus the author and publishing description and count text views are bound as fields
    // with no listeners.
    target.priceTextView = (TextView) finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.authorDescTextView = (TextView) finder.findRequiredView(source, R.id.authorDescTextView, "field 'authorDescTextView'");
    target.authorCountTextView = (TextView) finder.findRequiredView(source, R.id.authorCountTextView, "field 'authorCountTextView'");
    target.publishingDescTextView = (TextView) finder.findRequiredView(source, R.id.publishingDescTextView, "field 'publishingDescTextView'");
    target.publishingCountTextView = (TextView) finder.findRequiredView(source, R.id.publishingCountTextView, "field 'publishingCountTextView'");
    // Tapping authorBehindLayout calls onAuthorTitleClick. authorLayout, bound near the end, has
    // no field and calls onAuthorMoreClick instead, so the two author areas lead to different
    // fragment methods.
    view = finder.findRequiredView(source, R.id.authorBehindLayout, "field 'authorBehindLayout' and method 'clickAuthorBehindLayout'");
    target.authorBehindLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAuthorTitleClick();
        }
      });
    // Only the RecyclerView reference is stored; this injector sets no adapter or layout manager
    // on it.
    target.authorBookRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.authorBookRecyclerView, "field 'authorBookRecyclerView'");
    // Mirrors the author wiring: publishingBehindLayout calls onPublishingTitleClick, while
    // publishingLayout further down calls onPublishingMoreClick.
    view = finder.findRequiredView(source, R.id.publishingBehindLayout, "field 'publishingBehindLayout' and method 'clickPulishingBehindLayout'");
    target.publishingBehindLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPublishingTitleClick();
        }
      });
    target.publishingBookRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.publishingBookRecyclerView, "field 'publishingBookRecyclerView'");
    // Next come three groups, first, second and third. Each has an avatar ImageView, a count
    // TextView and a name TextView.
    target.sametasteLayout = finder.findRequiredView(source, R.id.sametasteLayout, "field 'sametasteLayout'");
    target.firstAvatarImageView = (ImageView) finder.findRequiredView(source, R.id.firstAvatarImageView, "field 'firstAvatarImageView'");
    target.firstCountTextView = (TextView) finder.findRequiredView(source, R.id.firstCountTextView, "field 'firstCountTextView'");
    target.firstNameTextView = (TextView) finder.findRequiredView(source, R.id.firstNameTextView, "field 'firstNameTextView'");
    target.secondLayout = finder.findRequiredView(source, R.id.secondLayout, "field 'secondLayout'");
    target.secondAvatarImageView = (ImageView) finder.findRequiredView(source, R.id.secondAvatarImageView, "field 'secondAvatarImageView'");
    target.secondCountTextView = (TextView) finder.findRequiredView(source, R.id.secondCountTextView, "field 'secondCountTextView'");
    target.secondNameTextView = (TextView) finder.findRequiredView(source, R.id.secondNameTextView, "field 'secondNameTextView'");
    target.thirdLayout = finder.findRequiredView(source, R.id.thirdLayout, "field 'thirdLayout'");
    target.thirdAvatarImageView = (ImageView) finder.findRequiredView(source, R.id.thirdAvatarImageView, "field 'thirdAvatarImageView'");
    target.thirdCountTextView = (TextView) finder.findRequiredView(source, R.id.thirdCountTextView, "field 'thirdCountTextView'");
    // addhint is looked up between the third count and the third name. Each lookup is independent,
    // so order only decides which missing id is reported first.
    target.addhint = (TextView) finder.findRequiredView(source, R.id.addhint, "field 'addhint'");
    target.thirdNameTextView = (TextView) finder.findRequiredView(source, R.id.thirdNameTextView, "field 'thirdNameTextView'");
    target.bookShelfRedPoint = finder.findRequiredView(source, R.id.bookShelfRedPoint, "field 'bookShelfRedPoint'");
    // Bound last of the three group containers. firstLayout is the only container cast to
    // RelativeLayout; secondLayout and thirdLayout stay plain Views.
    target.firstLayout = (RelativeLayout) finder.findRequiredView(source, R.id.firstLayout, "field 'firstLayout'");
    // From here on, each view gets a listener but no field. The fragment holds no reference to
    // cancelImageButton, authorLayout, publishingLayout or shareImageButton, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.cancelImageButton, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // onRankBackClick is a different method from onCloseClick on backTextView, so the two
          // back controls are handled apart.
          target.onRankBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.authorLayout, "method 'clickAuthorCount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAuthorMoreClick();
        }
      });
    view = finder.findRequiredView(source, R.id.publishingLayout, "method 'clickPublishingLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPublishingMoreClick();
        }
      });
    // This is the final binding, so a completed inject leaves every field set and every listener
    // in place.
    view = finder.findRequiredView(source, R.id.shareImageButton, "method 'shareClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShareClick();
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned, in the same order, and nothing else. The listeners
   * stay attached, and each one still refers to target through its anonymous class for as long as
   * the view keeps it.
   */
  public static void reset(com.midevo.bookshelf.fragment.report.ReportFragment target) {
    // Nulling drops the fragment's references to the view tree while the fragment object itself
    // lives on. Fragment code that reads any of these fields after this point gets null.
    target.bookShelfTextView = null;
    target.backTextView = null;
    target.rankListRootView = null;
    target.friendRankLayout = null;
    target.countryRankLayout = null;
    target.readingLayout = null;
    target.ptrFrame = null;
    target.scrollView = null;
    target.titleLayout = null;
    target.titleLayout2 = null;
    target.rankListViewPager = null;
    target.contentLayout = null;
    target.addBookView = null;
    target.rootView = null;
    target.sumBookCountTextView = null;
    target.friendRankTextView = null;
    target.countryRankTextView = null;
    target.readingTextView = null;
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
    target.percentRatingView = null;
    target.blueRImageView = null;
    target.blueBookText = null;
    target.redRImageView = null;
    target.redBookText = null;
    target.greenRImageView = null;
    target.greenBookText = null;
    target.greyRImageView = null;
    target.greyBookText = null;
    target.priceTextView = null;
    target.authorDescTextView = null;
    target.authorCountTextView = null;
    target.publishingDescTextView = null;
    target.publishingCountTextView = null;
    target.authorBehindLayout = null;
    target.authorBookRecyclerView = null;
    target.publishingBehindLayout = null;
    target.publishingBookRecyclerView = null;
    target.sametasteLayout = null;
    target.firstAvatarImageView = null;
    target.firstCountTextView = null;
    target.firstNameTextView = null;
    target.secondLayout = null;
    target.secondAvatarImageView = null;
    target.secondCountTextView = null;
    target.secondNameTextView = null;
    target.thirdLayout = null;
    target.thirdAvatarImageView = null;
    target.thirdCountTextView = null;
    target.addhint = null;
    target.thirdNameTextView = null;
    target.bookShelfRedPoint = null;
    // firstLayout is the last field. Any binding added to inject needs a matching line here, or
    // its view stays referenced after reset.
    target.firstLayout = null;
  }
}
