/*
 * Shows a cancelable dialog with create-post, new-shelf and close actions. Each of these actions
 * reports to the ClickListen callback and then dismisses, and a tap on the blank root only logs an
 * event and dismisses. onDismiss then reports onDismissed, so the host sees any action callback
 * before onDismissed. redPointShown decides whether the create-post entry is drawn in red with a
 * dot or in the plain style.
 */
package com.midevo.bookshelf.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.Guide;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;

public class AddPopFragment extends DialogFragment {

    @InjectView(R.id.jian)
    TextView jian;


    /**
     * Read only in onCreateView, so setRedPointShown must be called before the dialog's view is
     * created.
     */
    private boolean redPointShown;

    @InjectView(R.id.jianRedPoint)
    View jianRedPoint;

    /**
     * Must be set before any click or dismissal, because onDismiss and three click handlers call
     * it without a null check.
     */
    private ClickListen clickListen;

    public void setClickListen(ClickListen clickListen) {
        this.clickListen = clickListen;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_add_pop, null);
        ButterKnife.inject(this, rootView);
        prepareViews();
        // When true, the create-post entry gets the red icon, tomato text and a visible dot. When
        // false, it gets the plain icon and main font color, and the dot is hidden but still keeps
        // its space.
        if (redPointShown) {
            jian.setCompoundDrawablesWithIntrinsicBounds(R.drawable.create_topic_red, 0, 0, 0);
            jian.setTextColor(getResources().getColor(R.color.tomato_color));
            jianRedPoint.setVisibility(View.VISIBLE);
        } else {
            jian.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creat_topic, 0, 0, 0);
            jian.setTextColor(getResources().getColor(R.color.main_font_color));
            jianRedPoint.setVisibility(View.INVISIBLE);
        }

        // The root must hold focus to receive key events, so it is made focusable in touch mode
        // and focused before the key listener is attached.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down of the back key is consumed. Its key-up and every other key
                // return false.
                if (event.getAction() == event.ACTION_DOWN && keyCode == event.KEYCODE_BACK) {
                    playRotateReverseAnimation();
                    handled = true;
                }
                return handled;
            }
        });

        return rootView;
    }


    private void prepareViews() {

    }

    @OnClick(R.id.shelf)
    void onCloseClick() {
        // Reports onCancel, not onClose, before dismissing.
        clickListen.onCancel();
        dismiss();
    }

    @OnClick(R.id.shai)
    void onNewShelfClick() {
        SegmentUtils.trackWithContext(getActivity(), "F005发现－新建晒书", null);
        clickListen.onNewShelf();
        dismiss();
    }

    @OnClick(R.id.jian)
    void onCreatePostClick() {
        SegmentUtils.trackWithContext(getActivity(), "F004发现－新建书单", null);
        // Marks the create-post guide as seen on first use, and writes preferences only when the
        // flag actually changes.
        Guide g = SharedPreferencesUtils.getInstance().getGuide();
        if (!g.isCreatePost()) {
            g.setCreatePost(true);
            SharedPreferencesUtils.getInstance().setGuide(g);
        }
        clickListen.onCreatePost();
        dismiss();
    }

    @OnClick(R.id.root)
    void onBlankClick() {
        SegmentUtils.trackWithContext(getActivity(), "M017发现-点空白退出新建流程", null);
        dismiss();
    }


    /**
     * Runs for each dismissal, including those made by the action handlers, so onDismissed follows
     * every action callback.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clickListen.onDismissed();
    }

    public void playRotateReverseAnimation() {
        RotateAnimation rotateReverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_reverse);
    }


    public interface ClickListen {

        void onClose();

        void onCreatePost();

        void onNewShelf();

        void onDismissed();

        void onCancel();
    }


    public void setRedPointShown(boolean redPointShown) {
        this.redPointShown = redPointShown;
    }
}
