/*
 * Shows the user's point history as a full-screen dialog. onCreateView binds the views, creates
 * the invitation network module and calls loadPoints, which posts the request onto listView's
 * queue. The Retrofit callback then either stores the returned entries and hands them to a new
 * IntegralAdapter, or shows a toast carrying the server message or a network-error string.
 * invitationModule must be assigned before loadPoints runs, and each callback path checks
 * getActivity() first so that a detached fragment is never touched.
 */
package com.midevo.bookshelf.fragment.integral;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.integral.adapter.IntegralAdapter;
import com.midevo.bookshelf.model.UserInIntegral;
import com.midevo.bookshelf.model.wrapper.IntegralDetailListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IntegralDetailFragment extends BaseDialogFragment {
    @InjectView(R.id.listView)
    ListView listView;
    /**
     * Holds the entries from the latest successful response; it is replaced wholesale on each
     * success and read only by showPointList.
     */
    private List<UserInIntegral> pointList;
    private IntegralAdapter adapter;
    RetroHelper.InvitationModule invitationModule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_integraldetail, null);
        ButterKnife.inject(this, view);
        // Created before loadPoints is called, because the posted Runnable dereferences
        // invitationModule when it runs.
        invitationModule = RetroHelper.createInvitationModule();
        loadPoints();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P048积分明细页", SegmentUtils.withDuration(duration));
    }

    public void loadPoints() {
        // Posting defers the network call to a later pass of the UI thread instead of running it
        // inside onCreateView.
        listView.post(new Runnable() {
            @Override
            public void run() {
                invitationModule.getPoint(MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<IntegralDetailListWrap>() {
                            @Override
                            public void success(IntegralDetailListWrap integralDetailListWrap,
                                                Response response) {
                                handleResponse(integralDetailListWrap, response);
                            }

                            public void handleResponse(IntegralDetailListWrap integralDetailListWrap,
                                                       Response response) {
                                // A response can arrive after the dialog has been dismissed; with
                                // no activity there is no context for the adapter or a toast, so
                                // the result is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Only a head code of 200 counts as success; any other code shows
                                // the server-supplied message and leaves the list untouched.
                                if (integralDetailListWrap.getHead().getCode() == 200) {
                                    pointList = integralDetailListWrap.getData();
                                    showPointList();

                                } else {
                                    Toast.makeText(getActivity(), integralDetailListWrap
                                            .getHead()
                                            .getMsg(), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(), R.string.networkError,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    private void showPointList() {
        // A fresh adapter is built on every successful load rather than updating the old one, so
        // the list shows exactly what pointList holds.
        adapter = new IntegralAdapter(getActivity(), pointList);
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.backImageButton)
    public void closeDialog() {
        dismiss();
    }

}
