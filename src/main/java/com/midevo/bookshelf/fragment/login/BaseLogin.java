/*
 * Provides a full-screen dialog fragment base for login screens. It applies the app theme,
 * prepares a non-cancelable spinner progress dialog, and measures how long it stays attached.
 * onAttach stores the attach time. onDetach clears the listener and turns the elapsed time into
 * duration. The nested listener interface declares callbacks for status changes and received
 * third-party user info. This class never assigns listener itself.
 */
package com.midevo.bookshelf.fragment.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.ThirdUserInfo;

public class BaseLogin extends DialogFragment {

    protected OnFragmentInteractionListener listener;
    ProgressDialog progressDialog;
    protected long duration;

    private long attachTime;


    public static BaseLogin newInstance() {
        return new BaseLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate, before the dialog is built, so it applies to the dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme);

        initProgressDialog();

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    public void handleUri(Uri uri) {
        if (listener != null) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachTime = System.currentTimeMillis();
    }

    private void initProgressDialog() {
        // getActivity() is available here because onCreate runs after onAttach.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps the detached fragment from calling into its former host. The
        // duration uses integer division, so 2,999 ms attached counts as 2 seconds.
        listener = null;
        // time the fragment stayed attached, in seconds
        duration = (System.currentTimeMillis() - attachTime) / 1000;
    }

    public interface OnFragmentInteractionListener {
        void onStatusChanged(int status);
        void onUserInfoReceived(ThirdUserInfo userInfo);
    }
}
