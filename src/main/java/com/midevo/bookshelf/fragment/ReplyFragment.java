/*
 * Shows a bottom-anchored dialog where the user types a reply, then posts it as a Comment to the
 * endpoint chosen by the type string. The caller sets type, the receiver fields, the target ids
 * and the width through the setters before showing it: onCreateView reads receiverName for the
 * hint, onResume reads width and sendComment reads the rest. A tap on send shows a blocking
 * spinner, fills the Comment from the stored ids and the logged-in user's profile, and sends it.
 * Callbacks touch the UI only while the fragment still has an activity, and onDestroyView closes a
 * spinner left open.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.MessageComment;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.utils.Url;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ReplyFragment extends DialogFragment{

    /**
     * Window width in pixels, applied in onResume; it stays 0 unless setWidth runs before the
     * dialog resumes.
     */
    private int width;

    @InjectView(R.id.post_text)
    EditText postEditText;
    @InjectView(R.id.send)
    TextView sendTextView;
    /**
     * Created in onCreateView and not cancelable, so it blocks the dialog until a network callback
     * or onDestroyView closes it.
     */
    private ProgressDialog progressDialog;

    /**
     * The ids from here to postId are copied unchanged into the Comment by sendComment; any setter
     * never called leaves its field null there.
     */
    private String reviewId;
    private String receiverId;
    private String receiverName;
    private String itemId;
    private String bid;
    private String floorId;
    /**
     * Chooses the endpoint in sendComment by equals against MessageComment.TYPE_FLOOR,
     * Message.TYPE_ITEM, MessageComment.TYPE_TOPIC, TYPE_ARTICLE and TYPE_POST, in that order; any
     * other value only closes the spinner.
     */
    private String type;
    private String topicId;
    private String articleId;
    private String postId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the dialog is built from this style after onCreate and before
        // onCreateView; theme 0 leaves the theme to DialogFragment's default.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply, null);
        ButterKnife.inject(this, view);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // The dialog already exists here, so these calls change its window directly: no title, a
        // transparent background in place of the default frame, bottom gravity, and closing on a
        // touch outside.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        initProgressDialog();
        setupEditText();

        return view;
    }

    /**
     * Builds the hint from the prefix and receiverName; a name never set appears as the text null,
     * because Java string concatenation turns a null reference into that word.
     */
    private void setupEditText() {
        postEditText.setHint("回复" + receiverName);
        postEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send view is enabled only while the field has at least one character, so
                // clearing the field disables sending again; whitespace alone still counts.
                if (s.length() > 0) {
                    sendTextView.setEnabled(true);
                } else {
                    sendTextView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Posted to the view's queue so the keyboard request runs once the view is attached; the
        // activity check skips it if the fragment was detached before then.
        postEditText.post(new Runnable() {
            @Override
            public void run() {
                if(ReplyFragment.this != null && getActivity() != null){
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(postEditText, 0);
                }
            }
        });
    }

    /**
     * Reached through the debouncing listener bound on the send view; after the first tap the
     * non-cancelable spinner covers the dialog, so further taps wait for the request to end.
     */
    @OnClick(R.id.send)
    public void send() {
        sendComment(receiverId, receiverName);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, once the window exists, giving it the stored width and letting its
        // height follow the content.
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        // Closes a spinner left open by a request still in flight; a callback arriving after
        // detach skips its own dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void sendComment(String receiverId, String receiverName) {
        progressDialog.setMessage("正在发送");
        progressDialog.show();
        Comment comment = new Comment();
        // The text goes out exactly as typed, with no trimming or length check.
        comment.setContent(postEditText.getText().toString());
        comment.setSender_id(MyApplication.getUserProfile().getUserid());
        comment.setSender_avatar(MyApplication.getUserProfile().getAvatar());
        comment.setSender_name(MyApplication.getUserProfile().getUsername());
        comment.setReceiver_id(receiverId);
        comment.setReview_id(reviewId);
        comment.setFloor_id(floorId);
        comment.setItem_id(itemId);
        comment.setReceiver_name(receiverName);
        comment.setBid(bid);
        comment.setTopic_id(topicId);
        comment.setArticle_id(articleId);
        comment.setPost_id(postId);
        RetroHelper.CommentModule module = RetroHelper.createCommentModule();
        ApiService.MagicApi api = ApiService.MagicApiAdapter(Url.currentMagic);

        // Branches are tried in order and the first equal constant wins, so the same Comment goes
        // to exactly one endpoint.
        if(type.equals(MessageComment.TYPE_FLOOR)) {
            module.postCommentFloor(comment, MyApplication.getInstance().getToken(), new Callback<PostWrap>() {
                @Override
                public void success(PostWrap postWrap, Response response) {
                    // The reply can arrive after the fragment is detached. In that case no toast
                    // is shown and the spinner was already closed in onDestroyView.
                    if(getActivity()!= null) {
                        // Only head code 200 closes the reply dialog; any other code keeps it open
                        // with the server's message, so the typed text is still there to retry.
                        if(postWrap.getHead().getCode() == 200) {
                            Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }else {
                            Toast.makeText(getActivity(), postWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Closed in both outcomes; dismiss() above only closes the reply dialog,
                        // not this separate spinner window.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // RetrofitError covers network, HTTP status and conversion failures alike, so
                    // all of them show the same network message and leave the text in place.
                    if(getActivity()!= null) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if(type.equals(Message.TYPE_ITEM)) {
            module.postCommentReMark(comment, MyApplication.getInstance().getToken(), new Callback<PostWrap>() {
                @Override
                public void success(PostWrap postWrap, Response response) {
                    if(getActivity()!= null) {
                        if(postWrap.getHead().getCode() == 200) {
                            Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }else {
                            Toast.makeText(getActivity(), postWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(getActivity()!= null) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if(type.equals(MessageComment.TYPE_TOPIC)) {
            // Topic replies go through the discuss module, whose postCommentFloor is a different
            // call from the comment module's method of the same name used for floors.
            RetroHelper.createDiscussModule().postCommentFloor(comment, MyApplication.getInstance().getToken(),
                    new Callback<PostWrap>() {
                        @Override
                        public void success(PostWrap postWrap, Response response) {
                            if(getActivity() != null) {
                                if(postWrap.getHead().getCode() == 200) {
                                    Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                    dismiss();
                                }else {
                                    Toast.makeText(getActivity(), postWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(getActivity() != null) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if(type.equals(MessageComment.TYPE_ARTICLE)) {
            module.postCommentArticle(comment, MyApplication.getInstance().getToken(), new Callback<PostWrap>() {
                @Override
                public void success(PostWrap postWrap, Response response) {
                    if(getActivity() != null) {
                        if(postWrap.getHead().getCode() == 200) {
                            Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }else {
                            Toast.makeText(getActivity(), postWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(getActivity() != null) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if(type.equals(MessageComment.TYPE_POST)) {
            // This endpoint takes the user id beside the Comment and returns an observable;
            // results are observed on the main thread so toasts and dismiss run on the UI thread.
            api.postComment(MyApplication.getUserProfile().getUserid()
                    , comment).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), "网络访问出错", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            // Any emitted RioResult is treated as sent: no code is read from it,
                            // so the toast shows and both dialogs close.
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                dismiss();
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            // A type matching no constant sends nothing; closing the spinner here keeps the UI
            // from staying blocked while the reply dialog stays open.
            progressDialog.dismiss();
        }
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Read twice: for the hint when the view is created and as the receiver name when sending, so
     * it must be set before show.
     */
    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
