/*
 * Runs barcode decoding as a loop between this handler and a separate "decode" HandlerThread. On
 * restart_preview the state becomes PREVIEW, the preview starts, one frame is requested for the
 * worker handler, and the focus cycle begins. The worker decodes the frame with a single
 * MultiFormatReader and posts DECODE_SUCCEEDED or DECODE_FAILED back to this handler. A failure
 * asks the camera for the next frame; a success stops the loop and hands the Result to the
 * activity. The state field gates every reply, so messages that arrive after a result, a quit or
 * quitSynchronously do nothing.
 */
package com.midevo.bookshelf.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.midevo.bookshelf.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the barcode scan of CaptureActivity: preview frames are decoded one at a time on a
 * worker thread until a barcode is found, which goes to activity.handleDecode. Messages from
 * the activity: R.id.restart_preview starts (again) the preview and the decoding, R.id.quit
 * pauses the decoding.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Private what codes: DECODE goes only to the worker handler, and the other three come back to
     * this handler from the worker or from the camera's focus callback.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int AUTO_FOCUS = 4;

    /**
     * Only PREVIEW lets AUTO_FOCUS, DECODE_SUCCEEDED and DECODE_FAILED act; in any other state
     * they are dropped. SUCCESS doubles as the paused state that restart_preview can leave.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * decodeFormats null means the book barcodes (EAN-13, EAN-8, UPC-A, UPC-E); characterSet null
     * means the decoder's default.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // An empty vector is treated like null, so the reader never runs without a format list.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The reader is captured by the worker handler and used only on that thread, one DECODE
        // message at a time, so it is never shared between threads.
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not started.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Starting in SUCCESS rather than PREVIEW means nothing runs until the first
        // restart_preview message arrives.
        state = State.SUCCESS;
    }

    /** On the worker thread: decodes one frame and reports back. */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null && data != null) {
            try {
                LuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
                // Frame bytes are cropped to the framing rectangle, and rotated in portrait, by
                // CameraManager before binarizing.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                // no barcode in this frame
            } finally {
                // Reset runs on success and failure alike, so state from one frame never carries
                // over to the next.
                reader.reset();
            }
        }
        // Each frame gets exactly one reply, including when data or the manager is null. Without
        // the failure reply, the loop would stall because nothing would request another frame.
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.quit) {
            // Pending DECODE messages are removed from the worker queue. A frame already being
            // decoded still replies, but its reply is ignored because the state is no longer
            // PREVIEW.
            state = State.SUCCESS;
            decodeHandler.removeMessages(DECODE);
        } else if (message.what == AUTO_FOCUS) {
            if (state == State.PREVIEW) {
                // CameraManager posts AUTO_FOCUS 1.5 s after each focus completes, so
                // re-requesting here keeps the camera refocusing for as long as decoding runs.
                CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            }
        } else if (message.what == DECODE_SUCCEEDED) {
            if (state == State.PREVIEW) {
                // The state changes before handleDecode, so replies still queued for later frames
                // cannot report a second result.
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, null);
            }
        } else if (message.what == DECODE_FAILED) {
            if (state == State.PREVIEW) {
                // Requests exactly one more frame. It reaches the worker as DECODE, with width in
                // arg1 and height in arg2.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            }
        }
    }

    private void restartPreviewAndDecode() {
        // Without this guard, a repeated restart_preview would put a second frame request and a
        // second focus chain in flight.
        if (state != State.PREVIEW) {
            state = State.PREVIEW;
            CameraManager cameraManager = CameraManager.get();
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            cameraManager.requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /** Stops the preview and the worker thread, waiting (briefly) for the thread to end. */
    public void quitSynchronously() {
        // Setting DONE first turns any reply already queued into a no-op before the queues are
        // cleared below.
        state = State.DONE;
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        decodeThread.quit();
        try {
            // Waits at most 500 ms, so a decode that is still running can outlive this call.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        }
        // Drops replies posted by the worker before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }
}
