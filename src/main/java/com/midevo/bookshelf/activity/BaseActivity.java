package com.midevo.bookshelf.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;

import com.segment.analytics.Properties;

/**
 * Base of the app's activities. It measures how long the page lived and keeps the page
 * properties that the screens send to Segment when they close (after super.onDestroy()).
 */
public class BaseActivity extends AppCompatActivity {

    /** Page properties; the screens read them under the names of their own versions. */
    protected ArrayMap<String, Object> segmentParams = new ArrayMap<>();
    protected ArrayMap<String, Object> segmentProperties = segmentParams;
    protected ArrayMap<String, Object> pageParams = segmentParams;
    protected ArrayMap<String, Object> trackingData = segmentParams;
    protected ArrayMap<String, Object> pageInfo = segmentParams;
    protected Properties pageSource = new Properties();
    /** The page the user came from: the activity that was in front before this one. */
    protected String segmentSource;
    private static String lastPage = "";

    /** When the page was created, in milliseconds. */
    protected long startTime;
    protected long pageStartTime;
    /** How long the page lived, in whole seconds; set in onDestroy. */
    protected long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        pageStartTime = startTime;
        segmentSource = lastPage;
        segmentParams.put("page", getClass().getSimpleName());
        segmentParams.put("source", segmentSource);
        pageSource.putValue("page", getClass().getSimpleName());
        pageSource.putValue("source", segmentSource);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastPage = getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        duration = (System.currentTimeMillis() - startTime) / 1000;
        segmentParams.put("duration", duration);
        pageSource.putValue("duration", duration);
    }
}
