package com.midevo.bookshelf.leancloud.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

/**
 * Short notice shown while a salon changes (for example when it switches stage): a hint and a
 * seconds countdown, after which the notice closes itself. The nested Ticker runs tick once a
 * second. Views are bound by SalonChangeFragment$$ViewInjector.
 */
public class SalonChangeFragment extends DialogFragment {

    ImageView imageView;
    TextView secondTextView;
    TextView hintTextView;

    private final Handler handler = new Handler();
    private final Runnable ticker = new Ticker(this);
    private int seconds = 3;
    private String hint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_salonchange, null);
        ButterKnife.inject(this, view);
        if (hint != null) {
            hintTextView.setText(hint);
        }
        secondTextView.setText(seconds + "s");
        handler.postDelayed(ticker, 1000);
        return view;
    }

    /**
     * One second passed: counts down, and closes the notice at zero.
     */
    void tick() {
        if (getActivity() == null || secondTextView == null) {
            return;
        }
        seconds--;
        if (seconds <= 0) {
            dismissAllowingStateLoss();
            return;
        }
        secondTextView.setText(seconds + "s");
        handler.postDelayed(ticker, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(ticker);
        ButterKnife.reset(this);
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Calls tick on the fragment each time it is run.
     */
    private static class Ticker implements Runnable {
        final SalonChangeFragment fragment;

        Ticker(SalonChangeFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void run() {
            fragment.tick();
        }
    }
}
