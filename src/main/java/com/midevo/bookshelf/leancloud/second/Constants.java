package com.midevo.bookshelf.leancloud.second;

/**
 * Intent extra keys of the chat screens. The image rows put the image URL under EXTRA_IMAGE_URL and
 * ImageBrowserActivity reads it as IMAGE_URL: both names are the same key.
 */
public class Constants {
    public static final String CONVERSATION_ID = "conversation_id";
    public static final String IMAGE_URL = "image_url";

    public static final String EXTRA_IMAGE_URL = IMAGE_URL;
    public static final String EXTRA_IMAGE_PATH = "image_path";
}
