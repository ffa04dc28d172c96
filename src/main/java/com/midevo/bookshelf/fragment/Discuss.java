/*
 * Shows one discussion topic with its comment floor and favour list. It lets the user like or
 * unlike the topic, reply to comments, delete their own comments, and edit, revoke or report the
 * topic. onCreate binds views, builds the RecyclerView and its DiscussAdapter, then fires three
 * requests through the discuss module; each Retrofit callback checks the response head code for
 * 200 before writing into the adapter. State shared between callbacks lives in fields: the loaded
 * topic, the liked and owner flags, the reply receiver and the position of the comment picked for
 * deletion. Results from other screens come back through onActivityResult, which switches on the
 * result code.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BaseActivity;
import com.midevo.bookshelf.activity.PublishDiscuss;
import com.midevo.bookshelf.adapter.DiscussAdapter;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.DisComment;
import com.midevo.bookshelf.model.Topic;
import com.midevo.bookshelf.model.wrapper.DisCommentWrap;
import com.midevo.bookshelf.model.wrapper.TopicWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.utils.Mail;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Discuss extends BaseActivity {

    /**
     * Compared with the "discuss" intent extra; when they match, the comment list is scrolled so
     * row 1 sits at the top once comments load.
     */
    private final int discussFlag = 11;
    @InjectView(R.id.back)
    RelativeLayout back;
    @InjectView(R.id.share)
    ImageView share;
    @InjectView(R.id.listview)
    RecyclerView listview;
    @InjectView(R.id.post_text)
    EditText postText;
    @InjectView(R.id.like)
    ImageView like;
    /**
     * Bound to the layout root; its height, measured against the window's root view, drives the
     * send/like swap in setupKeyboardListener.
     */
    @InjectView(R.id.root)
    View activityRootView;
    @InjectView(R.id.send)
    TextView send;

    /**
     * Read once from the "topic_id" extra and sent with every request on this screen.
     */
    private String topicId;

    /**
     * Whether the current user favours the topic. It is set from the loaded topic and flipped only
     * after a like or dislike request returns 200; onLikeClick uses it to pick which of the two
     * requests to send.
     */
    private boolean liked;

    /**
     * Null until loadDiscuss succeeds; onActivityResult, openPublish and reportDiscuss read it.
     */
    private Topic topic;

    private DiscussAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * True when the topic's user id equals the current user's id; it decides whether result code 2
     * revokes or reports the topic.
     */
    private boolean isOwner;

    /**
     * Adapter position of the last own comment tapped; it is read only when the delete response
     * arrives.
     */
    private int clickedPosition;
    private InputMethodManager inputManager;
    /**
     * Receiver fields read by sendComment. Both are null until someone else's comment is tapped,
     * and they are reset to null after a successful post.
     */
    private String receiverName;
    private String receiverId;

    private RetroHelper.DiscussModule discussModule;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discuss_detail);
        // Binds the annotated fields; every setup step below uses them, so this must follow
        // setContentView.
        ButterKnife.inject(this);

        discussModule = RetroHelper.createDiscussModule();

        // topicId has to be set before the three loads, since each request sends it.
        readTopicId();
        // The adapter is created here, before any request whose callback writes into it.
        setupCommentList();

        // The three requests run independently and may answer in any order; each fills only its
        // own part of the adapter.
        loadDiscuss();
        loadFloorComments();
        loadFavors();

        setupPostInput();
        setupKeyboardListener();
    }

    /**
     * Runs on every layout pass of the root and compares the window root view's height with the
     * content height. For example, a root of 1920 px and content of 1100 px give 820, which is
     * above 400, so send shows and like hides; once the gap drops to 400 or less, like returns and
     * send is removed.
     */
    private void setupKeyboardListener() {
        if (activityRootView != null) {
            ViewTreeObserver viewTreeObserver = activityRootView
                    .getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Last gap seen; the buttons change only when the gap changes. It starts at 0,
                    // so a first pass with no gap changes nothing.
                    int lastHeight;

                    @Override
                    public void onGlobalLayout() {
                        View rootView = activityRootView.getRootView();
                        if (rootView != null) {
                            int heightDiff = rootView.getHeight()
                                    - activityRootView.getHeight();

                            if (heightDiff != lastHeight) {
                                if (heightDiff > 400) {
                                    send.setVisibility(View.VISIBLE);
                                    like.setVisibility(View.INVISIBLE);
                                } else {
                                    send.setVisibility(View.GONE);
                                    like.setVisibility(View.VISIBLE);
                                }
                                this.lastHeight = heightDiff;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the users who favoured the topic, passing 0 and "500" as given, and hands them to
     * the adapter. onLikeClick calls it again after each successful like or unlike so the list
     * follows the change; a failed request leaves the list as it was.
     */
    private void loadFavors() {
        discussModule.getDiscussFavor(topicId, 0, "500", MyApplication
                .getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                onFavorsLoaded((DisCommentWrap) o, response);
            }

            public void onFavorsLoaded(DisCommentWrap disCommentWrap, Response response) {

                // Any head code other than 200 leaves the adapter untouched.
                if (disCommentWrap.getHead().getCode() == 200) {
                    adapter.setFavourList(disCommentWrap.getData());
                    adapter.refreshFavours();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Fetches the comment floor and gives it to the adapter; sendComment runs it again after a
     * successful post.
     */
    private void loadFloorComments() {
        discussModule.getCommentsFloor(topicId, 0, "1000",
                MyApplication.getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                onFloorComments((DisCommentWrap) o, response);
            }

            public void onFloorComments(DisCommentWrap disCommentWrap, Response response) {

                if (disCommentWrap.getHead().getCode() == 200) {

                    // On an empty floor the adapter shows its empty state, and any comments it
                    // already had are kept.
                    if (disCommentWrap.getData().size() == 0) {
                        adapter.setEmptyVisible(true);
                        adapter.notifyDataSetChanged();
                    } else {

                        // The scroll is requested before the new comments are set, and only when
                        // the launching intent carries the matching extra.
                        if (getIntent().getIntExtra("discuss", 0) == discussFlag) {
                            ((LinearLayoutManager) listview.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                        }
                        adapter.setComments(disCommentWrap.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }

        });
    }

    /**
     * Creates the non-cancelable progress dialog that sendComment shows, then wires the
     * RecyclerView to a LinearLayoutManager and a DiscussAdapter.
     */
    private void setupCommentList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        listview.setLayoutManager(layoutManager);
        adapter = new DiscussAdapter(this);
        listview.setAdapter(adapter);
        adapter.setCommentItemClick(new DiscussAdapter.CommentItemClick() {
            @Override
            public void onCommentClick(DisComment comment, int position) {
                // Tapping your own comment offers deletion and remembers its position; tapping
                // anyone else's comment makes its sender the reply receiver.
                if (comment.getSender().getUser_id().equals(MyApplication
                        .getUserProfile().getUserid())) {
                    showDeleteCommentDialog(comment.getComment()
                            .getComment_id());
                    // Stored right after the dialog opens; the delete request can only start
                    // later, on confirm.
                    clickedPosition = position;
                } else {
                    setReplyTarget(comment.getSender()
                            .getUser_id(), comment.getSender()
                            .getUser_name());
                }
            }

            @Override
            public void onPositionClick(int position) {
            }
        });
    }

    /**
     * Only a confirm listener is set; confirming sends the delete request for this comment id.
     */
    private void showDeleteCommentDialog(final String commentId) {
        final CommentDelete delete = new CommentDelete();
        delete.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(commentId);
            }
        });
        delete.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * A Topic carrying both the topic id and the comment id is the request body. On 200 the row at
     * clickedPosition is removed locally rather than reloading the floor; failures are only
     * logged.
     */
    private void deleteComment(final String commentId) {

        final Topic topic = new Topic();
        topic.setTopic_id(topicId);
        topic.setComment_id(commentId);


        discussModule.deleteComment(topic, MyApplication
                .getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                onCommentDeleted((TopicWrap) o, response);
            }

            public void onCommentDeleted(TopicWrap topicWrap, Response response) {

                if (topicWrap.getHead().getCode() == 200) {
                    adapter.removeComment(clickedPosition);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Tools.logDebug(retrofitError.getMessage());
            }
        });
    }

    private void readTopicId() {
        // getStringExtra gives null when the extra is absent, and that null is then sent with
        // every request.
        topicId = getIntent().getStringExtra("topic_id");
    }

    /**
     * Loads the topic for the current user, stores it, passes it to the adapter and derives liked
     * and isOwner from it.
     */
    private void loadDiscuss() {
        discussModule.getDiscuss(topicId,
                MyApplication.getUserProfile().getUserid(), MyApplication
                        .getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                onDiscussLoaded((TopicWrap) o, response);
            }

            public void onDiscussLoaded(TopicWrap topicWrap, Response
                    response) {

                if (topicWrap.getHead().getCode() == 200) {
                    if (topicWrap.getData() != null) {
                        topic = topicWrap.getData();
                        adapter.setTopic(topic);
                        adapter.notifyDataSetChanged();

                        // Only the active icon is set here; when the topic is not favoured, the
                        // icon keeps its layout default.
                        if (topicWrap.getData().isfavour()) {
                            like.setImageResource(R.drawable
                                    .tabbtn_like_actived);
                            liked = true;
                        } else {
                            liked = false;
                        }

                        String userId = topicWrap.getData()
                                .getUser_id();
                        // equals is called on the current user's id, so a topic with a null user
                        // id simply counts as not owned.
                        if (MyApplication.getUserProfile().getUserid()
                                .equals(userId)) {
                            isOwner = true;

                        } else {
                            isOwner = false;
                        }

                        adapter.setOwner(isOwner);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                System.out.println(retrofitError.getMessage());

            }
        });
    }

    /**
     * Adjusts the input box's spacing and the send button's centring as the line count changes,
     * and enables send only for text that is not blank.
     */
    private void setupPostInput() {

        // The send button's own LayoutParams object is captured once and edited in place by the
        // listener below.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) send.getLayoutParams();

        inputManager = (InputMethodManager) postText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);

        postText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int
                    oldBottom) {

                // oldBottom is 0 on the first layout, so that pass is skipped. After that, only a
                // change of the bottom edge, such as the box growing to a second line, triggers an
                // update.
                if (oldBottom != 0 && oldBottom != bottom) {
                    // With one line, 1 px of extra spacing is used and send is centred; with more
                    // lines, 16 px is used and passing 0 removes the centring rule.
                    if (postText.getLineCount() <= 1) {
                        postText.setLineSpacing(1F, 1F);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        postText.setLineSpacing(16F, 1F);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    }
                }
            }
        });

        postText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text such as "  " has length 2 but trims to empty, so send stays
                // disabled.
                if (s.length() > 0 && !s.toString().trim().isEmpty()) {
                    send.setEnabled(true);
                } else {
                    send.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A choice made before the topic is loaded (the screen rebuilt by the system, say) has no
        // topic to edit or report, nor the owner known: it is dropped.
        if (topic == null)
            return;
        // Switches on resultCode, not requestCode. Code 1 reopens the editor, the modify-content
        // id applies edited content, and 2 reports or revokes depending on ownership; any other
        // code is ignored.
        switch (resultCode) {
            case 1:
                openPublish();
                break;
            case R.id.discuss_modify_content:
                if (data != null) {
                    // A null intent is skipped; the new content is written into the loaded topic
                    // before the adapter is told to redraw.
                    topic.setContent(data.getStringExtra("content"));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (!isOwner) {
                    reportDiscuss();
                } else {
                    showRevokeConfirm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before deleting the whole topic; confirm sends the delete and closes
     * the dialog at once, without waiting for the reply.
     */
    private void showRevokeConfirm() {

        final BeautifulDialog dialog = new BeautifulDialog(this);
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setTitleText("");
        dialog.setMessageText("\u6b64\u64cd\u4f5c\u4e0d\u53ef\u64a4\u9500");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                deleteDiscuss();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteDiscuss() {
        // A fresh request body holding only the topic id; it shadows the loaded topic field.
        Topic topic = new Topic();
        topic.setTopic_id(topicId);

        discussModule.deleteDiscuss(topic, MyApplication
                .getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                onDiscussDeleted((TopicWrap) o, response);

            }

            public void onDiscussDeleted(TopicWrap topicWrap, Response response) {
                if (topicWrap.getHead().getCode() == 200) {
                    // Returns R.id.discuss_del as the result code to the opening screen, then
                    // closes; any other head code keeps this screen open.
                    setResult(R.id.discuss_del);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }

        });
    }


    /**
     * Sends the current content and topic id to PublishDiscuss with request code 1; topic must be
     * loaded, which onActivityResult checks before calling this.
     */
    private void openPublish() {
        Intent intent = new Intent(this, PublishDiscuss.class);
        intent.putExtra("content", topic.getContent());
        intent.putExtra("topic_id", topicId);
        startActivityForResult(intent, 1);
    }

    /**
     * On confirm, a plain thread sends a report mail built from the topic author's name and id and
     * topicId. The dialog closes right away while the send continues in the background.
     */
    private void reportDiscuss() {
        final BeautifulDialog dialog = new BeautifulDialog(this, R.style.MyDialog);
        dialog.setTitleText("");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                new Thread() {

                    @Override
                    public void run() {
                        Mail m = new Mail("", "");
                        String[] toArr = {""};
                        m.setTo(toArr);
                        m.setFrom("");
                        m.setSubject("");
                        m.setBody("\u4e3e\u62a5\u4eba\u6635\u79f0\uff1a" + topic.getUser_name()
                                + "" + topic.getUser_id() + ""
                                + topicId);
                        // send runs on the worker thread. Success posts a toast back to the UI,
                        // while a false result or an exception is only logged.
                        try {
                            if (m.send()) {
                                // View.post runs the toast on the main thread, since this code is
                                // on the worker thread.
                                postText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Tools.showToast(Discuss.this, "");
                                    }
                                });
                            } else {
                                Log.e("MailApp",
                                        "Email was not sent");
                            }
                        } catch (Exception e) {
                            Log.e("MailApp", "Could not send email", e);
                        }
                    }
                }.start();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Sets the receiver fields that sendComment reads and clears the input. A non-null id also
     * hints the name, focuses the box and shows the keyboard again; a null id resets the target to
     * the topic itself.
     */
    private void setReplyTarget(String id, String name) {
        receiverId = id;
        receiverName = name;
        inputManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);
        if (id != null) {
            //reply to someone
            postText.setHint("" + name + ":");
            postText.setText("");
            postText.setFocusableInTouchMode(true);
            postText.setFocusable(true);
            postText.requestFocus();
            inputManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);
        } else {
            //reply host
            postText.setHint("");
            postText.setText("");
        }
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }


    @OnClick(R.id.send)
    void onSendClick() {
        sendComment();
    }

    /**
     * Builds a Comment from the input text, the current user's profile, topicId and the reply
     * receiver, and posts it while the non-cancelable progress dialog blocks the screen.
     */
    public void sendComment() {
        SegmentUtils.trackEvent("", null);
        String content = postText.getText().toString();

        // Checks only that the text is non-empty, while the send button is enabled only for text
        // that is not blank.
        if (content != null && content.length() > 0) {
            progressDialog.setMessage("");
            progressDialog.show();

            Comment comment = new Comment();
            comment.setContent(content);
            comment.setSender_id(MyApplication.getUserProfile()
                    .getUserid());
            comment.setReceiver_id(receiverId);
            comment.setSender_avatar(MyApplication
                    .getUserProfile().getAvatar());
            comment.setSender_name(MyApplication
                    .getUserProfile().getUsername());
            comment.setTopic_id(topicId);
            comment.setReceiver_name(receiverName);
            comment.setStyle(Comment.STYLE_NORMAL);
            discussModule.postCommentFloor(comment,
                    MyApplication.getInstance().getToken(), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    onCommentPosted((PostWrap) o, response);
                }

                public void onCommentPosted(PostWrap postWrap, Response response) {

                    if (Discuss.this != null) {
                        if (postWrap.getHead().getCode() == 200) {
                            // On success, the reply target and text are reset, the keyboard is
                            // hidden, the empty state is cleared and the floor is reloaded from
                            // the server.
                            setReplyTarget(null, null);
                            inputManager
                                    .hideSoftInputFromWindow(
                                            postText.getWindowToken(), 0);
                            Toast.makeText(Discuss.this, "",
                                    Toast.LENGTH_SHORT).show();
                            adapter.setEmptyVisible(false);
                            adapter.notifyDataSetChanged();
                            loadFloorComments();
                        } else {

                            // Non-200 codes show the server's message; in both branches the
                            // progress dialog is then dismissed.
                            Toast.makeText(Discuss.this,
                                    postWrap.getHead().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if (Discuss.this != null) {
                        // A network failure also dismisses the dialog so the screen does not stay
                        // blocked.
                        progressDialog.dismiss();
                        Toast.makeText(Discuss.this, R.string.networkError,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * liked picks likeDis or dislikeDis; the request body carries the topic id and the current
     * user's id.
     */
    @OnClick(R.id.like)
    public void onLikeClick() {
        SegmentUtils.trackEvent("", null);
        Topic topic = new Topic();
        topic.setTopic_id(topicId);
        topic.setUser_id(MyApplication.getUserProfile().getUserid());

        if (!liked) {
            discussModule.likeDis(topic, MyApplication
                    .getInstance().getToken(), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    onLiked((TopicWrap) o, response);
                }

                public void onLiked(TopicWrap topicWrap, Response response) {

                    if (topicWrap.getHead().getCode() == 200) {
                        // State, icon and favour list change only on a 200 reply; a failed request
                        // leaves everything as it was.
                        liked = true;
                        like.setImageResource(R.drawable
                                .tabbtn_like_actived);
                        loadFavors();

                        // Adjusts the shown count without reloading the topic, e.g. 5 becomes 6
                        // here and goes back to 5 after a dislike.
                        updateFavour(1);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                }
            });

        } else {
            discussModule
                    .dislikeDis(topic, MyApplication.getInstance()
                            .getToken(), new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            onDisliked((TopicWrap) o, response);
                        }

                        public void onDisliked(TopicWrap topicWrap, Response response) {

                            if (topicWrap.getHead().getCode() == 200) {
                                liked = false;
                                like.setImageResource(R.drawable
                                        .tabbtn_like);
                                loadFavors();

                                updateFavour(-1);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                        }
                    });
        }

    }

    /**
     * Adds deta to the favour count of the adapter's topic and redraws, e.g. a count of 5 with
     * deta -1 becomes 4.
     */
    private void updateFavour(int deta) {
        // A like answered before the topic has come has no count to change.
        if (adapter.getTopic() == null)
            return;
        int favour = adapter.getTopic().getFavour();
        favour += deta;
        adapter.getTopic().setFavour(favour);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // One event is tracked before super.onDestroy and a second one after it, carrying the
        // inherited duration value.
        SegmentUtils.trackEvent("", null);

        super.onDestroy();

        SegmentUtils.trackSegmentEvent("",SegmentUtils.withDuration(duration));
    }

}
