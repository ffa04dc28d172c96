/*
 * Shows the user's points screen as a full-screen dialog. onCreateView binds the views, creates
 * the invitation network module and calls loadInvitation, which posts a request for the user's
 * invitation record. On success the record is kept in invitation, and its points, spaced-out
 * invite code and message fill the screen; a tap on the code copies it to the clipboard. The
 * detail and exchange rows open IntegralDetailFragment and GiftFragment as dialogs, and the
 * invitation button launches IntegralShareActivity only after invitation has been loaded.
 */
package com.midevo.bookshelf.fragment.integral;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.IntegralShareActivity;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.report.InvitationView;
import com.midevo.bookshelf.model.wrapper.InvitationWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IntegralFragment extends BaseDialogFragment {

    @InjectView(R.id.integralTextView)
    TextView integralTextView;
    @InjectView(R.id.inviteTextView)
    InvitationView inviteTextView;

    @InjectView(R.id.msgTextView)
    TextView msgTextView;
    RetroHelper.InvitationModule invitationModule;
    private String inviteCode;
    /**
     * A fixed link that is appended to both share texts and also sent as shareUrl.
     */
    private String inviteUrl = "http://invite.example/invite";
    /**
     * Stays null until a successful response carrying data arrives; shareInvitation treats a
     * non-null value as the sign that loading has finished.
     */
    private InvitationWrap.Invitation invitation;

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
        View view = inflater.inflate(R.layout.fragment_integral, null);
        ButterKnife.inject(this, view);
        // Must be assigned before loadInvitation, because the Runnable that method posts calls
        // through this module.
        invitationModule = RetroHelper.createInvitationModule();
        initViews();
        loadInvitation();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P047我的积分页", SegmentUtils.withDuration(duration));
    }

    private void initViews() {

    }

    private void loadInvitation() {
        // Posting runs the request on a later pass of the UI thread rather than inside
        // onCreateView.
        inviteTextView.post(new Runnable() {
            @Override
            public void run() {
                invitationModule.getInvitationCodeV2(MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<InvitationWrap>() {
                            @Override
                            public void success(InvitationWrap invitationWrap, Response response) {
                                handleResponse(invitationWrap, response);
                            }

                            public void handleResponse(InvitationWrap invitationWrap,
                                                       Response response) {
                                // A response that arrives after the dialog is gone has no activity
                                // to show a toast on or to read strings from, so it is ignored.
                                if (getActivity() == null) {
                                    return;
                                }
                                // A head code of 200 means success. A 200 with no data shows the
                                // no-code placeholder, and any other code shows the server's
                                // message.
                                if (invitationWrap.getHead().getCode() == 200) {

                                    if (invitationWrap.getData() != null) {
                                        invitation = invitationWrap.getData();
                                        // Concatenating with an empty string turns the point value
                                        // into its text form before it is passed to setText.
                                        integralTextView
                                                .setText(invitationWrap.getData().getPoint() + "");

                                        // Kept as a final local so that the clipboard listener
                                        // below copies the raw code, not the spaced display text.
                                        final String code = invitationWrap.getData().getCode();
                                        // Show the code with a space between its characters
                                        StringBuilder result = new StringBuilder();
                                        // Spaces go only between characters: for the code ABC12
                                        // the loop yields "A B C 1 2" with no trailing space, and
                                        // an empty code yields an empty string.
                                        for (int i = 0; i < code.length(); i++) {
                                            result.append(code.charAt(i));
                                            if (i < code.length() - 1) {
                                                result.append(' ');
                                            }
                                        }
                                        inviteTextView.setText(result.toString());
                                        msgTextView.setText(invitationWrap.getData().getMsg());
                                        // The listener is attached only after a code has been
                                        // received, so copying is offered only once the code is
                                        // shown.
                                        inviteTextView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ClipboardManager clipboard =
                                                        (ClipboardManager) getActivity()
                                                                .getSystemService(
                                                                        Context.CLIPBOARD_SERVICE
                                                                );
                                                ClipData clip =
                                                        ClipData.newPlainText(null, code);
                                                clipboard.setPrimaryClip(clip);

                                                Tools.showToast(getActivity(), "邀请码已复制");
                                            }
                                        });
                                    } else {
                                        inviteTextView.setText(getString(R.string.hasNoInviteCode));
                                    }

                                } else {
                                    Toast.makeText(getActivity(), invitationWrap.getHead().getMsg(),
                                            Toast.LENGTH_SHORT).show();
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

    @OnClick(R.id.integralDetailLayout)
    public void showIntegralDetail() {
        SegmentUtils.trackEvent("W025我的积分－积分明细", null);
        // Both dialogs use the same tag, dialogFragment, so the fragment manager cannot tell them
        // apart by tag.
        new IntegralDetailFragment().show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.exchangeLayout)
    public void showGiftDialog() {
        SegmentUtils.trackEvent("W026我的积分－兑换礼品", null);
        new GiftFragment().show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.invitationButton)
    public void shareInvitation() {
        // Until loadInvitation has succeeded with data, a tap does nothing and no event is
        // tracked.
        if (invitation != null) {
            SegmentUtils.trackEvent("W027我的积分－邀请好友", null);
            Intent intent = new Intent(getActivity(), IntegralShareActivity.class);
            // The second extra carries the same text with a title line in front; both texts end
            // with inviteUrl.
            intent.putExtra("shareContent", "重构理想书房的要紧处在于重构书架上摄人心魄的一道道书的风景。"
                    + "书塞满书架，要看时却不总是能找到。也许你可以把管理的任务交给这个应用，"
                    + "把精力集中在阅读上，只剩下智慧——多么轻松！点击下载「书香小站」"
                    + inviteUrl);
            intent.putExtra("shareSinaContent", "书香小站——爱书人的隐秘栖息地！"
                    + "重构理想书房的要紧处在于重构书架上摄人心魄的一道道书的风景。"
                    + "书塞满书架，要看时却不总是能找到。也许你可以把管理的任务交给这个应用，"
                    + "把精力集中在阅读上，只剩下智慧——多么轻松！点击下载「书香小站」" + inviteUrl);
            intent.putExtra("shareTitle", "书香小站——爱书人的隐秘栖息地");
            intent.putExtra("shareUrl", inviteUrl);
            startActivity(intent);
        }
    }

    @OnClick(R.id.backImageButton)
    public void closeDialog() {
        dismiss();
    }

}
