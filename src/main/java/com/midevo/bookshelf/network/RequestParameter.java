package com.midevo.bookshelf.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds request bodies that are plain key-value maps.
 */
public class RequestParameter {

    /**
     * Body of a raw match request: the photo as Base64 JPEG.
     */
    public static Map<String, String> getMatchPara(String imageBase64) {
        Map<String, String> para = new HashMap<>();
        para.put("image", imageBase64);
        return para;
    }
}
