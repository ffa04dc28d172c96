// Stand-in for com.avos.avoscloud.im.v2.messages.AVIMFileMessage of the LeanCloud IM SDK (served by
// no registry): base of the image and audio messages. Made from a local file; sending it uploads
// the file to the stand-in server first ("_lcfile": url, objId, metaData).
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AVIMFileMessage extends AVIMTypedMessage {

    @AVIMMessageField(name = "_lctext")
    String text;

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    @AVIMMessageField(name = "_lcfile")
    Map<String, Object> file;

    transient String localFilePath;

    public AVIMFileMessage() {
    }

    public AVIMFileMessage(String localPath) throws IOException {
        File local = new File(localPath);
        if (!local.isFile()) {
            throw new FileNotFoundException(localPath);
        }
        this.localFilePath = localPath;
        Map<String, Object> metaData = new HashMap<String, Object>();
        metaData.put("size", local.length());
        String name = local.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            metaData.put("format", name.substring(dot + 1));
        }
        this.file = new HashMap<String, Object>();
        this.file.put("metaData", metaData);
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getFileUrl() {
        Object url = file == null ? null : file.get("url");
        return url == null ? null : url.toString();
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> getMetaData() {
        Object metaData = file == null ? null : file.get("metaData");
        return metaData instanceof Map ? (Map<String, Object>) metaData : null;
    }

    /** Called by AVIMConversation.sendMessage once the file is on the server. */
    public void setUploadedFile(String objectId, String url) {
        if (file == null) {
            file = new HashMap<String, Object>();
        }
        file.put("objId", objectId);
        file.put("url", url);
    }
}
