/*
 * Modal progress dialog for a book import, shown in one of three states that setDialogState
 * chooses before it is shown: importing (an animation plus a percentage), a hint panel or an error
 * panel. In the importing state it subscribes to the shared RxBus and treats each posted value as
 * the number of books imported so far. It divides that count by the total given through setTotal
 * and closes itself shortly after the count reaches the total. The subscription lives from
 * onCreateView to onDestroyView. Because the dialog can't be cancelled, it closes only through its
 * confirm buttons or the progress path.
 */
package com.midevo.bookshelf.fragment.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.RxBus;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImportDialogFragment extends DialogFragment {
    @InjectView(R.id.low_hint) RelativeLayout lowHint;
    @InjectView(R.id.error) RelativeLayout error;
    @InjectView(R.id.anim) GifImageView anim;
    @InjectView(R.id.progress) TextView progress;
    @InjectView(R.id.gif) RelativeLayout gif;

    /**
     * Expected book count used as the divisor for progress, so setTotal must run before counts
     * arrive on the bus.
     */
    private int total;
    private Subscription progressSubscription = null;
    /**
     * 0 means importing, 1 the hint and 2 the error. It is read only in onCreateView, so a new
     * value takes effect the next time the dialog is shown.
     */
    private int dialogState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View view = inflater.inflate(R.layout.fragment_import_dialog, null);
        ButterKnife.inject(this, view);
        // Back presses and taps outside the dialog don't close it.
        setCancelable(false);
        // Any other value makes none of the three panels visible here.
        switch (dialogState) {
            case 0:
                // 正在导入
                gif.setVisibility(View.VISIBLE);
                // Only the importing state listens for progress, so the hint and error states
                // never dismiss on their own.
                observeProgress();
                break;
            case 1:
                lowHint.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 导入出错
                error.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    private void observeProgress() {
        // debounce passes a count on only after the bus has been quiet for one second, so a burst
        // of posts collapses into its latest value. observeOn then delivers it on the main thread,
        // where the TextView can be updated.
        progressSubscription = RxBus
                .getInstance()
                .getObservable()
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object count) {
                        // The posted object is unboxed as an Integer. For example, 37 of 250 gives
                        // 0.148, which rounds half-up to 0.15 and is shown as 15%.
                        float percent = (float) ((int) count) / total;
                        BigDecimal bigDecimal = new BigDecimal(percent);
                        int result = (int) (bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() * 100);
                        progress.setText("导入中..." + result + "%");
                        if ((int) count >= total) {
                            // Waits 500 ms so "100%" is visible before closing. Each event that
                            // reaches the total schedules its own dismiss.
                            gif.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 500);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the view fields, so the bus subscription is dropped here as well; a later
        // count would otherwise reach a null TextView.
        ButterKnife.reset(this);
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
    }

    @OnClick({R.id.confirm, R.id.confirm_error})
    public void onConfirmClick(View view) {
        // Both buttons lead to dismiss.
        switch (view.getId()) {
            case R.id.confirm:
                dismiss();
                break;
            case R.id.confirm_error:
                dismiss();
                break;
        }
    }

    /**
     * Must be called before show, because onCreateView reads it.
     */
    public void setDialogState(int dialogState) {
        this.dialogState = dialogState;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
