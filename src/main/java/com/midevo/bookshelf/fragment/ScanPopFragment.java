/*
 * A popup that slides a panel down from above, offers shoot and barcode actions, and reports the
 * user's choice to a ClickListen. onCreateView binds the views, fills the hint from pending
 * recognitions stored in Realm, starts the entry animation, uses SharedPreferences to decide
 * whether first-run tips show, and captures the back key. Confirm, close and hint call the
 * listener and dismiss at once. Back, blank and the add icon play a reverse animation and dismiss
 * 300 ms later. Each path reaches onDismiss, which calls the listener directly, so
 * setClickListener must be called before the popup is shown.
 */
package com.midevo.bookshelf.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.RecognizeAction;
import com.midevo.bookshelf.utils.SegmentUtils;

import io.realm.Realm;
import io.realm.RealmResults;

public class ScanPopFragment extends DialogFragment {


    @InjectView(R.id.layout)
    LinearLayout layout;
    @InjectView(R.id.booklist_add)
    ImageView add;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.count)
    TextView count;
    @InjectView(R.id.hint)
    RelativeLayout hint;
    @InjectView(R.id.tips)
    ImageView tipsImageView;
    @InjectView(R.id.otherTips)
    ImageView otherTips;

    private ClickListen clickListener;

    public void setClickListener(ClickListen clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.add);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_pop, null);

        // Injection must come before updateHint and the entry animation, because both touch bound
        // views.
        ButterKnife.inject(this, view);
        updateHint();
        startEntryAnimation();

        // The root view takes focus so that it receives key events. The back key therefore reaches
        // the listener below instead of closing the dialog directly.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        updateTipsVisibility();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's key-down is consumed. Returning true stops the default
                // cancel so the exit animation can run; every other event returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissWithAnimation();
                        return true;
                    }

                }

                return false;
            }
        });

        return view;
    }

    private void updateTipsVisibility() {
        // "firstEnter" in the "scanPop" file defaults to true, so the tips image shows until
        // onTipsConfirmClick stores false.
        SharedPreferences preferences = getActivity().getSharedPreferences("scanPop", Context.MODE_PRIVATE);
        boolean firstEnter = preferences.getBoolean("firstEnter", true);

        if (firstEnter) {
            tipsImageView.setVisibility(View.VISIBLE);
        } else {
            tipsImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.otherTips)
    public void onOtherTipsClick() {
        otherTips.setVisibility(View.GONE);
    }

    private void updateHint() {
        Realm realm = Realm.getDefaultInstance();
        // With no RecognizeAction rows at all, hint and otherTips keep the visibility set in the
        // layout.
        if (realm.where(RecognizeAction.class).count() > 0L) {
            // Counts the rows whose state is "recognizing". For example, three such rows put 3
            // inside the bracketed count text.
            RealmResults<RecognizeAction> results = realm.where(RecognizeAction.class).equalTo("state", "recognizing").findAll();
            if (results != null) {
                hint.setVisibility(View.VISIBLE);
                count.setText("（" + results.size() + "张正在识别）");

                // A second file, "scanPic", holds a one-time flag. otherTips shows on the first
                // popup that finds stored recognitions, and the flag is set to false at once, so
                // later popups hide it.
                SharedPreferences preferences = getActivity().getSharedPreferences("scanPic", Context.MODE_PRIVATE);
                if (preferences.getBoolean("isFirst", true)) {
                    otherTips.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("scanPic", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isFirst", false);
                    editor.commit();
                } else {
                    otherTips.setVisibility(View.GONE);
                }
            }
        }
        // The instance from getDefaultInstance is closed before returning; the results are read
        // only before this point.
        realm.close();
    }

    private void startEntryAnimation() {
        // The panel starts add_option_high pixels above its place and decelerates down into
        // position over 500 ms, while the add icon plays the rotate animation.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -getResources().getDimensionPixelOffset(R.dimen.add_option_high), 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(500);
        layout.startAnimation(translateAnimation);
        add.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
    }

    @OnClick(R.id.shoot)
    void onTipsConfirmClick() {
        // Stores firstEnter as false in "scanPop", so updateTipsVisibility hides the tips on later
        // popups.
        tipsImageView.setVisibility(View.GONE);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("scanPop", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstEnter", false);
        editor.commit();
        clickListener.onTipsConfirmed();
        dismiss();
    }

    @OnClick(R.id.barcode)
    void onCloseClick() {
        clickListener.onClose();
        dismiss();
    }

    @OnClick(R.id.blank)
    void onBlankClick() {
        // Tracks the event, then starts the animated exit. The tips image is hidden immediately,
        // ahead of the delayed dismissal.
        SegmentUtils.trackWithContext(getActivity(), "F007发现－点空白退出", null);
        dismissWithAnimation();
        tipsImageView.setVisibility(View.GONE);
    }

    @OnClick(R.id.booklist_add)
    void onShootClick() {
        // Bound to the add icon. It tracks the event and then exits with the animation, so the
        // only listener call it leads to is onDismissed.
        SegmentUtils.trackWithContext(getActivity(), "S001拍书架－点x号退出", null);
        dismissWithAnimation();
    }

    @OnClick(R.id.hint)
    void onHintClick() {
        clickListener.onHintClicked();
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, immediate or delayed, so onDismissed is the listener's one
        // signal that the popup has closed.
        super.onDismiss(dialog);
        clickListener.onDismissed();
    }

    public void dismissWithAnimation() {
        // add plays the reverse rotation, and the panel slides up by add_option_high pixels with
        // an overshoot over 500 ms.
        add.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_reverse));
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -getResources().getDimensionPixelOffset(R.dimen.add_option_high));
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(500);
        // Dismissal is posted 300 ms later, before the 500 ms slide ends. It uses
        // dismissAllowingStateLoss, so it still goes through if the fragment state has been saved
        // in the meantime.
        add.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 300);
        layout.startAnimation(translateAnimation);


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the seven bound views after the view hierarchy is destroyed.
        ButterKnife.reset(this);
    }

    /**
     * onTipsConfirmed comes from shoot, onClose from barcode and onHintClicked from hint.
     * onDismissed follows every dismissal.
     */
    public interface ClickListen {
        void onTipsConfirmed();

        void onClose();

        void onDismissed();

        void onHintClicked();
    }
}
