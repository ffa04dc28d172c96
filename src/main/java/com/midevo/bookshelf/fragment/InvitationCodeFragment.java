/*
 * Shows a dialog fragment where the user enters a phone number to apply for an invitation code.
 * ButterKnife binds the views in onCreateView, after which initViews builds the result dialog. The
 * apply handler checks the number, sends it asynchronously through RetroHelper and, on a success
 * code, shows that dialog; its confirm button closes both the dialog and this fragment. The back
 * image dismisses the fragment, and a timing event carrying the inherited duration is tracked when
 * the fragment detaches.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.InvitationDialog;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.Mobile;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvitationCodeFragment extends BaseDialogFragment {

    @InjectView(R.id.backImageView)
    ImageView backImageView;
    @InjectView(R.id.content)
    TextView content;
    @InjectView(R.id.phoneTextView)
    TextView phoneTextView;

    private InvitationDialog invitationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,
                R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; injection must run before initViews, because initViews uses
        // the bound content view.
        View root = inflater.inflate(R.layout.fragment_invitation_code, null);
        ButterKnife.inject(this, root);

        initViews();
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("", SegmentUtils
                .withDuration(duration));
    }

    private void initViews() {
        // A new result dialog is built each time the view is created, and invitationClick relies
        // on it being non-null.
        invitationDialog = new InvitationDialog(getActivity());
        content.setText(Html.fromHtml(""));
    }

    @OnClick(R.id.apply_btn)
    public void invitationClick() {
        // Checks run in order: an empty field is reported first, then any length other than 11. A
        // 10-character entry gets the format error, and only exactly 11 characters reach the
        // request.
        if (phoneTextView.getText().toString().isEmpty()) {
            SegmentUtils.trackEvent("", null);
            Toast.makeText(getActivity(), R.string.phoneEmptyError, Toast.LENGTH_SHORT).show();
        } else if (phoneTextView.getText().toString().length() != 11) {
            Toast.makeText(getActivity(), R.string.phoneFormatError, Toast.LENGTH_SHORT).show();
        } else {
            //请求申请邀请码接口
            Mobile mobile = new Mobile();
            mobile.setMobile_number(phoneTextView.getText().toString());
            // The request runs asynchronously, so the listener setup after this call runs before
            // any response arrives.
            RetroHelper.createInvitationModule().applyCode(
                    mobile,
                    new Callback<BaseWrap>() {

                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failure is only printed, and the user sees no message.
                            System.out.println(error.getMessage());
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {

                            // the fragment may already be detached
                            if (InvitationCodeFragment.this.getActivity() != null) {
                                // A head code of 200 counts as success and shows the dialog; any
                                // other code shows the server's message in a toast.
                                if (baseWrap.getHead().getCode() == 200) {

                                    SegmentUtils.trackEvent("", null);
                                    invitationDialog.setMessageText(InvitationCodeFragment.this
                                            .getActivity()
                                            .getResources()
                                            .getString(R.string.invitationSucceed));
                                    invitationDialog.setTitleText("");
                                    invitationDialog.show();
                                } else {
                                    Tools.showToast(InvitationCodeFragment.this.getActivity(),
                                            baseWrap.getHead().getMsg());
                                }
                            }

                        }
                    });



            // The listener is set on every valid tap and replaces any earlier one. It is in place
            // before the callback can show the dialog, because the callback is delivered after
            // this method returns.
            invitationDialog.setButtonClickListener(new InvitationDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    // Confirm closes the dialog first and then this fragment; cancel does nothing.
                    invitationDialog.dismiss();
                    InvitationCodeFragment.this.dismiss();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @OnClick(R.id.backImageView)
    public void backClick() {
        this.dismiss();
    }
}
