package com.midevo.bookshelf.leancloud.second.controller;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice message at a time. The completion action runs when the playing file ends or is
 * stopped, so the button that started it goes back to its stopped look; a row bound again while
 * its file still plays replaces it with its own.
 */
public class AudioHelper {

    private static AudioHelper audioHelper;

    private MediaPlayer mediaPlayer;
    private String playingPath;
    private Runnable completionAction;

    private AudioHelper() {
    }

    public static synchronized AudioHelper getInstance() {
        if (audioHelper == null) {
            audioHelper = new AudioHelper();
        }
        return audioHelper;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && playingPath != null;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    public String getCurrentPath() {
        return playingPath;
    }

    public void setCompletionAction(Runnable completionAction) {
        this.completionAction = completionAction;
    }

    public void setCompletionCallback(Runnable completionCallback) {
        setCompletionAction(completionCallback);
    }

    /**
     * Stops what plays and starts the file at path. Returns false when it cannot be played.
     */
    public boolean playAudio(String path, Runnable completionAction) {
        stopPlayer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            player.release();
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayer();
            }
        });
        mediaPlayer = player;
        playingPath = path;
        this.completionAction = completionAction;
        player.start();
        return true;
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // already stopped
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = null;
        Runnable action = completionAction;
        completionAction = null;
        if (action != null) {
            action.run();
        }
    }
}
