package com.midevo.bookshelf.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's plain fragments: it measures how long the fragment stayed attached.
 */
public class BaseFragment extends Fragment {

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

    /**
     * Implemented by the activities that hold these fragments, so that a fragment can report an
     * action (by id) to its activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }
}
