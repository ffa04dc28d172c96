/*
 * A text view that starts and stops one voice file through the shared AudioHelper singleton. A
 * click stops playback when AudioHelper is playing this button's own path. Otherwise it asks
 * AudioHelper to play the path, starts a blinking alpha animation if playback started, and hands
 * AudioHelper a runnable that clears the blink. The listener is told only when playAudio reports a
 * start.
 */
package com.midevo.bookshelf.leancloud.second.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.midevo.bookshelf.leancloud.second.controller.AudioHelper;

/**
 * Plays the voice message at its path through AudioHelper; a tap while it plays stops it. It
 * blinks while its file plays.
 */
public class PlayButton extends TextView implements View.OnClickListener {

    private String path;
    private OnAudioPlayListener onAudioPlayListener;

    public PlayButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOnAudioPlayListener(OnAudioPlayListener listener) {
        this.onAudioPlayListener = listener;
    }

    @Override
    public void onClick(View v) {
        AudioHelper audioHelper = AudioHelper.getInstance();
        // Paths are compared, so tapping a different button while another file plays does not stop
        // it here; it falls through to playAudio for this path.
        if (audioHelper.isPlaying() && path != null && path.equals(audioHelper.getPlayingPath())) {
            audioHelper.stopPlayer();
            return;
        }
        if (path == null) {
            return;
        }
        // AudioHelper decides when this completion runnable runs; it only clears the animation.
        boolean started = audioHelper.playAudio(path, new Runnable() {
            @Override
            public void run() {
                showStopped();
            }
        });
        if (started) {
            showPlaying();
            if (onAudioPlayListener != null) {
                onAudioPlayListener.onAudioPlay();
            }
        }
    }

    public void showPlaying() {
        startAnimation();
    }

    public void showStopped() {
        stopAnimation();
    }

    public void startAnimation() {
        // The alpha runs from 1.0 to 0.3 over 500 ms, reverses and repeats until clearAnimation
        // stops it.
        Animation blink = new AlphaAnimation(1.0f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    public interface OnAudioPlayListener {
        void onAudioPlay();
    }
}
