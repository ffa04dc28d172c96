package com.midevo.bookshelf;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.midevo.bookshelf";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 53;
    public static final String VERSION_NAME = "1.0.9";
    public static final boolean ENABLE_LOGGING = false;
    public static final boolean ENABLE_ANALYTICS = false;
}
