/*
 * A press-and-hold recorder. ACTION_DOWN starts a MediaRecorder writing AMR narrowband audio to a
 * new time-stamped .amr file in savePath. ACTION_UP stops it and reports the path and the rounded
 * seconds. ACTION_CANCEL stops it and deletes the file. The recorder field is the only sign that a
 * recording is in progress: it is set only after a successful start and cleared by stopRecorder,
 * which both end paths go through. The label switches between the hold prompt and the release
 * prompt to match.
 */
package com.midevo.bookshelf.leancloud.second.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record a voice message, release to finish it. Each recording is a new file in the save
 * folder; one shorter than a second is dropped.
 */
public class RecordButton extends Button {

    private static final int MIN_DURATION_MILLIS = 1000;

    private String savePath;
    private RecordEventListener recordEventListener;
    private MediaRecorder recorder;
    private String recordingPath;
    private long startTime;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText("按住 说话");
    }

    /**
     * The folder recordings are written to.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRecordEventListener(RecordEventListener listener) {
        this.recordEventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                finishRecord();
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                return true;
            default:
                // Move and other events are consumed too, so the button keeps getting the gesture
                // until its up or cancel event.
                return true;
        }
    }

    private void startRecord() {
        // Nothing is recorded without a save folder. A second press while a recording runs is
        // ignored because recorder is still set.
        if (savePath == null || recorder != null) {
            return;
        }
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recordingPath = new File(dir, "record_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordingPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        recorder = mediaRecorder;
        startTime = System.currentTimeMillis();
        setText("松开 结束");
        if (recordEventListener != null) {
            recordEventListener.onStartRecord();
            recordEventListener.onRecordStart();
        }
    }

    private boolean stopRecorder() {
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded
            ok = false;
        }
        // The recorder is released and cleared even when stop failed, so the next press can start
        // a new recording.
        recorder.release();
        recorder = null;
        setText("按住 说话");
        return ok;
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        // The duration is measured from the moment recording started to the release, and it is
        // read before the recorder is stopped.
        long duration = System.currentTimeMillis() - startTime;
        boolean ok = stopRecorder();
        // For example, a release after 800 ms is under the 1000 ms minimum, so the file is deleted
        // and the too-short toast is shown. A failed stop is treated the same way whatever the
        // length.
        if (!ok || duration < MIN_DURATION_MILLIS) {
            new File(recordingPath).delete();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // The seconds are rounded to the nearest whole second: 1499 ms gives 1 and 1500 ms gives
        // 2.
        int secs = (int) Math.round(duration / 1000.0);
        if (recordEventListener != null) {
            // Both callback names fire with the same values. Their defaults are empty, so each
            // listener acts only on the pair it overrides.
            recordEventListener.onFinishedRecord(recordingPath, secs);
            recordEventListener.onRecordComplete(recordingPath, secs);
        }
    }

    private void cancelRecord() {
        if (recorder != null) {
            stopRecorder();
            // A cancelled gesture discards the file whatever its length, with no toast and no
            // callback.
            new File(recordingPath).delete();
        }
    }

    /**
     * The two bars that use the button listen under different names; each implements its pair.
     */
    public interface RecordEventListener {
        default void onStartRecord() {
        }

        default void onRecordStart() {
        }

        default void onFinishedRecord(String audioPath, int secs) {
        }

        default void onRecordComplete(String path, int duration) {
        }
    }
}
