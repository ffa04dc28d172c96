// Stand-in for com.avos.avoscloud.im.v2.messages.AVIMAudioMessage of the LeanCloud IM SDK (served by
// no registry): a voice message made from a local recording; its duration (seconds) is read from
// the file when the message is made and travels in the file's metaData.
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.IOException;
import java.util.Map;

@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMFileMessage {

    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws IOException {
        super(localPath);
        double duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis != null) {
                duration = Long.parseLong(millis) / 1000.0;
            }
        } catch (RuntimeException e) {
            // not a media file this device can read: no duration
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
        getMetaData().put("duration", duration);
    }

    public double getDuration() {
        Map<String, Object> metaData = getMetaData();
        Object duration = metaData == null ? null : metaData.get("duration");
        return duration instanceof Number ? ((Number) duration).doubleValue() : 0;
    }
}
