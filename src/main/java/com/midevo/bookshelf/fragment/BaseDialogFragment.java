package com.midevo.bookshelf.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialog fragments (most of its pages): it measures how long the page stayed
 * attached, so that the page can report it on detach.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Time the fragment stayed attached, in whole seconds; set in onDetach. */
    protected long duration;
    private long attachTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachTime = System.currentTimeMillis();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        duration = (System.currentTimeMillis() - attachTime) / 1000;
    }
}
