/*
 * Looks up each required view of the post-detail layout in source through the Finder, casts it
 * into the matching PostBoxesFragment field, and attaches debounced click listeners that forward
 * taps to the fragment's handlers. inject has to run after the layout is inflated and before any
 * of those fields is read. reset later nulls the same view fields so the fragment stops holding
 * views once its view is gone.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class PostBoxesFragment$$ViewInjector {
    /**
     * findRequiredView fails when the id is missing instead of returning null; the quoted string
     * is only the label used in that failure. The single view variable is reused so that one
     * lookup can both fill a field and receive a listener.
     */
    public static void inject(ButterKnife.Finder finder, final PostBoxesFragment target, Object source) {
        target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
        View view;
        view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'setSend'");
        target.send = (TextView) view;
        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled, so a quick double tap on send does not post the comment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClick();
            }
        });
        view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'favour'");
        target.like = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeClick();
            }
        });
        target.activityRootView = finder.findRequiredView(source, R.id.root, "field 'activityRootView'");
        target.articleList = (RecyclerView) finder.findRequiredView(source, R.id.article, "field 'articleList'");
        target.bottomBar = (RelativeLayout) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.avatar = (CircularImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.addImageBtn = (ImageButton) finder.findRequiredView(source, R.id.addImageBtn, "field 'addImageBtn'");
        view = finder.findRequiredView(source, R.id.empty, "field 'empty' and method 'onClick'");
        target.empty = (EmptyView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyClick();
            }
        });
        view = finder.findRequiredView(source, R.id.addBook, "field 'addBook' and method 'onAddBook'");
        target.addBook = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddBookClick();
            }
        });
        // back, share and more get a handler but no field, which is why reset has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.back, "method 'setBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = finder.findRequiredView(source, R.id.share, "method 'setShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
        view = finder.findRequiredView(source, R.id.more, "method 'onMoreClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
    }

    /**
     * Clears every field that inject assigned; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(PostBoxesFragment target) {
        target.postText = null;
        target.send = null;
        target.like = null;
        target.activityRootView = null;
        target.articleList = null;
        target.bottomBar = null;
        target.avatar = null;
        target.userName = null;
        target.time = null;
        target.addImageBtn = null;
        target.empty = null;
        target.addBook = null;
    }
}
