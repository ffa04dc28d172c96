/*
 * Shows a book review with its paged comment list and lets the user post comments or replies and
 * swipe-delete comments; the review's author can also delete the review. onCreate reads the review
 * from the intent before the setup methods, because they read it. setupListView must run before
 * loadComments, because the load callback writes to the header's count view. Comments accumulate
 * in the shared comments list and are requested in pages of 20 by offset. The reply target is set
 * by tapping a comment and cleared on focus loss or after a successful post.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.CommentsAdapter;
import com.midevo.bookshelf.fragment.AlertDialogFragment;
import com.midevo.bookshelf.model.BookReview;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.CommentWrap;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.swipedelete.SwipeMenu;
import com.midevo.bookshelf.swipedelete.SwipeMenuCreator;
import com.midevo.bookshelf.swipedelete.SwipeMenuItem;
import com.midevo.bookshelf.swipedelete.SwipeMenuListView;
import com.midevo.bookshelf.widget.MySwipeRefresh;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.list)
    SwipeMenuListView list;
    @InjectView(R.id.send)
    TextView send;
    @InjectView(R.id.post_text)
    EditText postText;
    @InjectView(R.id.delete)
    View delete;
    @InjectView(R.id.swipe)
    MySwipeRefresh swipe;
    View headerView;
    View footerView;
    TextView commentText;
    TextView timeView;
    TextView commentCountView;
    RoundedImageView avatarView;

    ImageView moodView;
    /**
     * Recomputed by the text watcher after every edit and false whenever the input is empty;
     * sendComment refuses to post while it is false.
     */
    private boolean canSend = false;
    /**
     * An empty receiver id and name mean a top-level comment. Tapping another user's comment fills
     * them, so the next post becomes a reply.
     */
    private String replyReceiverId = "";
    private String replyReceiverName = "";
    /**
     * replyMode and replyHint let the text watcher put the reply hint back when the user clears
     * the input. Both reset when the input loses focus.
     */
    private boolean replyMode = false;
    private String replyHint = "";
    CommentsAdapter commentsAdapter;
    /**
     * Holds every page loaded so far. New posts are inserted at index 0, and a refresh clears the
     * list before reloading.
     */
    List<Comment> comments = new ArrayList<Comment>();
    private BookReview review;
    private String reviewId;
    /**
     * Start index of the next page request. It grows by 20 for each load-more and returns to 0 on
     * refresh.
     */
    int offset = 0;
    /**
     * Set by onScroll while the last row is visible; an idle scroll state while it is set triggers
     * the next page.
     */
    boolean loadingMore;
    private ProgressDialog progressDialog;

    @OnClick(R.id.send)
    void onSendClick() {
        // Passes the current reply target, which stays empty unless a comment was tapped.
        sendComment(replyReceiverId, replyReceiverName);
    }

    private void sendComment(final String receiverId, final String receiverName) {

        MobclickAgent.onEvent(CommentActivity.this, "ClickPostComment");

        // Nothing is posted while canSend is false; only a toast appears.
        if (!canSend) {
            Toast.makeText(CommentActivity.this, "", Toast.LENGTH_SHORT).show();
        } else {
            // The comment is built from the input text and the signed-in user's profile; the
            // review id and book id tie it to this review.
            Comment comment = new Comment();
            comment.setContent(postText.getText().toString());
            comment.setSender_id(MyApplication.getUserProfile().getUserid());
            comment.setSender_avatar(MyApplication.getUserProfile().getAvatar());
            comment.setSender_name(MyApplication.getUserProfile().getUsername());
            comment.setReceiver_id(receiverId);
            comment.setReview_id(reviewId);
            comment.setReceiver_name(receiverName);
            comment.setBid(review.getBid());
            RetroHelper.createCommentModule().postComment(comment, MyApplication.getInstance().getToken(), new Callback<PostWrap>() {
                @Override
                public void success(PostWrap postWrap, Response response) {
                    // Only head code 200 counts as success; a response reaching this callback is
                    // not enough on its own.
                    if (postWrap.getHead().getCode() == 200) {
                        MobclickAgent.onEvent(CommentActivity.this, "PostCommentSucceed");

                        Toast.makeText(CommentActivity.this, "", Toast.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(postText.getWindowToken(), 0);
                        postText.setText("");
                        // The comment the server returns goes to the top of the list, so it
                        // appears first without a reload. The receiver fields are then cleared so
                        // the next post is top-level again.
                        comments.add(0, postWrap.getData());
                        commentsAdapter.setComments(comments);
                        commentsAdapter.notifyDataSetChanged();
                        replyReceiverId = "";
                        replyReceiverName = "";
                    } else {
                        // A non-200 code shows the server's message and keeps the input text so
                        // the user can retry.
                        Toast.makeText(CommentActivity.this, postWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure also keeps the text; the toast shows a fixed retry
                    // message.
                    Toast.makeText(CommentActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();

                }
            });

        }
    }

    private void initProgressDialog() {
        // Created once in onCreate and reused by the review delete flow, which sets its message
        // and shows it while the request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.inject(this);

        // review must be present in the intent, since reviewId and every setup step below read
        // from it.
        review = getIntent().getParcelableExtra("review");

        reviewId = review.getReview_id();

        setupDeleteButton();

        setupListView();

        setupSwipeRefresh();

        setupPostText();

        setupSwipeMenu();

        // The first page is requested with offset still at 0.
        loadComments(reviewId);

        initProgressDialog();

    }

    private void setupDeleteButton() {
        // The delete button appears only when the review's author id equals the signed-in user's
        // id. Everyone else gets it set to GONE, so it takes no space.
        if (review.getUser_id().equals(MyApplication.getUserProfile().getUserid())) {
            delete.setVisibility(View.VISIBLE);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialogFragment dialog = new AlertDialogFragment();
                    dialog.setTitle("");
                    dialog.setConfirmText(getString(R.string.delete));
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm dialog closes first, then the progress dialog covers the
                            // network call until a callback dismisses it.
                            dialog.dismiss();
                            progressDialog.setMessage("");
                            progressDialog.show();

                            RetroHelper.createPOIModule().delete(review.getReview_id(), MyApplication.getInstance().getToken(),
                                    new Callback<BaseWrap>() {
                                        @Override
                                        public void success(BaseWrap baseWrap, Response response) {
                                            if (baseWrap.getHead().getCode() == 200) {
                                                // RESULT_OK tells the caller the review was deleted
                                                // before this screen finishes. A non-200 code only
                                                // dismisses the progress dialog and leaves the
                                                // screen open.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            Toast.makeText(CommentActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }
                                    });

                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialogFragment");


                }
            });

        } else {
            delete.setVisibility(View.GONE);

        }

    }

    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    private void setupPostText() {
        postText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text sets canSend according to the check below. Empty text always
                // disables sending and, in reply mode, restores the reply hint.
                if (s.length() != 0) {
                    System.out.println(s.toString());
                    if (s.toString().matches("")) {
                        canSend = false;
                        send.setTextColor(Color.parseColor(""));
                    } else {
                        canSend = true;
                        send.setTextColor(Color.parseColor(""));

                    }
                } else {
                    if (replyMode)
                        postText.setHint(replyHint);
                    canSend = false;
                    send.setTextColor(Color.parseColor(""));
                }
            }
        });

        postText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus abandons any reply in progress, so a later send goes out as a
                // top-level comment.
                if (!hasFocus) {
                    replyReceiverId = "";
                    replyReceiverName = "";
                    replyMode = false;
                    replyHint = "";

                }
            }
        });
    }

    private void setupSwipeRefresh() {
        swipe.setAnimationCacheEnabled(false);
        swipe.setColorSchemeResources(R.color.blue_hot_poem_close, R.color.progress_bar_second_green, R.color.progress_bar_second_green, R.color.blue_hot_poem_close);
        // The start and end offsets both equal the header_height dimension, so the spinner appears
        // below that height rather than at the top edge.
        swipe.setProgressViewOffset(false, getResources().getDimensionPixelOffset(R.dimen.header_height), getResources().getDimensionPixelOffset(R.dimen.header_height));

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner visible through the delay below.
                swipe.setRefreshing(true);
                // The reload waits 2000 ms after the pull. The spinner then stops, offset returns
                // to 0 and the list is cleared, so the first page is not appended to old data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(false);
                        offset = 0;
                        comments.clear();
                        loadComments(reviewId);
                    }
                }, 2000);
            }
        });
    }

    private void setupListView() {
        // Both views are inflated with the list as parent but not attached, so the list's layout
        // params apply; addHeaderView and addFooterView attach them.
        headerView = getLayoutInflater().inflate(R.layout.comment_header, list, false);
        footerView = getLayoutInflater().inflate(R.layout.comment_footer, list, false);

        footerView.setVisibility(View.VISIBLE);
        list.addHeaderView(headerView);
        // Must follow the inflation above, because it looks up views inside headerView.
        bindHeaderViews();

        list.addFooterView(footerView);
        commentsAdapter = new CommentsAdapter(this);
        list.setAdapter(commentsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header row, list position p maps to comments index p-1. For 5 comments,
                // positions 1 to 5 are rows and position 6 is the footer, which the range check
                // rejects.
                List<Comment> comments = commentsAdapter.getComments();
                // position 0 is the header view
                if (position - 1 < 0 || position - 1 >= comments.size())
                    return;
                // Taps on the user's own comments are ignored, so nobody replies to themselves.
                if (comments.get(position - 1).getSender_id().equals(MyApplication.getUserProfile().getUserid()))
                    return;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opens the keyboard on the input and records the tapped comment's sender as the
                // receiver for the next send.
                imm.showSoftInput(postText, 0);
                replyMode = true;
                replyHint = "" + comments.get(position - 1).getSender_name();
                postText.setHint("" + comments.get(position - 1).getSender_name());
                replyReceiverId = comments.get(position - 1).getSender_id();
                replyReceiverName = comments.get(position - 1).getSender_name();
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loading waits for scrolling to settle: only an idle state while the last row is
                // visible schedules the next page, 200 ms later.
                if (loadingMore) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                footerView.setVisibility(View.VISIBLE);
                                loadingMore = false;
                                // After the first page offset is 0; the first load-more sets it to
                                // 20 and requests items 20 to 39, and the next sets it to 40.
                                // Clearing loadingMore first stops a repeat until onScroll sees
                                // the bottom again.
                                offset += 20;
                                loadComments(reviewId);


                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the header and footer, so this holds once the footer is on
                // screen; a list too short to scroll meets it at once.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                } else {
                    loadingMore = false;
                }
            }
        });
    }

    private void bindHeaderViews() {
        commentText = ButterKnife.findById(headerView, R.id.comment_text);
        avatarView = ButterKnife.findById(headerView, R.id.avatar);
        timeView = ButterKnife.findById(headerView, R.id.time);
        moodView = ButterKnife.findById(headerView, R.id.mood);
        commentCountView = ButterKnife.findById(headerView, R.id.comment_count);

        // The header shows the review itself: mood icon, content, the author's avatar loaded by
        // ImageLoader, and elapsed time. The comment count is filled in later by loadComments.
        moodView.setImageResource(getMoodIcon(review.getMood()));
        commentText.setText(review.getContent());
        ImageLoader.getInstance().displayImage(review.getAvatar(), avatarView);
        timeView.setText(formatTime(review.getCreatetime()));
    }

    /**
     * Maps mood codes 1 to 4 to their drawables; any other value returns 0.
     */
    public int getMoodIcon(int mood) {
        int iconId = 0;
        switch (mood) {
            case 4:
                iconId = R.drawable.emotion_happy_active;
                break;
            case 2:
                iconId = R.drawable.emotion_shock_active;
                break;
            case 1:
                iconId = R.drawable.emotion_smile_active;
                break;
            case 3:
                iconId = R.drawable.emotion_sad_active;
                break;
            default:
                break;
        }
        return iconId;
    }


    /**
     * Turns a millisecond timestamp into a bare number of elapsed units, picking seconds, minutes,
     * hours, days, weeks or 30-day months by threshold. For example, 150 seconds ago gives 150/60
     * = 2, and 10 days ago gives 864000/604800 = 1. No unit text is appended.
     */
    private String formatTime(long time) {
        long current = System.currentTimeMillis();
        long second = (current - time) / 1000;
        if (second / 60 < 1) {

            // Up to 20 seconds returns a fixed label instead of a number; 21 to 59 seconds returns
            // the seconds.
            if (second <= 20) {
                return "刚刚";

            } else
                return second + "";
        } else if (second / 3600 < 1) {
            return second / 60 + "";
        } else if (second / (3600 * 24) < 1) {
            return second / 3600 + "";
        } else if (second / (3600 * 24 * 7) < 1) {
            return second / (3600 * 24) + "";
        }
        // Reached when none of the branches above returned: 7 to 29 days returns whole weeks, so
        // 29 days gives 4.
        if (second / (3600 * 24 * 30) < 1) {
            return second / (3600 * 24 * 7) + "";

        }
        // 30 days or more returns whole 30-day months, so 90 days gives 3.
        return second / (3600 * 24 * 30) + "";
    }

    private void setupSwipeMenu() {

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 1 get a menu item; other view types get none.
                switch (menu.getViewType()) {
                    case 1:
                        // This single item is index 0, which the click listener below treats as
                        // delete.
                        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                        openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                        // set item width
                        openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipewidth));
                        // set item title
                        openItem.setTitle("");
                        // set item title fontsize
                        openItem.setTitleSize(18);
                        // set item title font color
                        openItem.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(openItem);

                        break;
                }

            }
        };
        // The bounce interpolator animates the menu as it closes.
        list.setCloseInterpolator(new BounceInterpolator());
        list.setMenuCreator(creator);
        // step 2. listener item click event
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        MobclickAgent.onEvent(CommentActivity.this, "ClickDeleteComment");

                        deleteComment(position);
                        break;
                }
                return false;
            }

            // position indexes the adapter's list directly. The comment id is read now, but the
            // row is removed only after the server answers with code 200.
            private void deleteComment(final int position) {
                final List<Comment> comments = commentsAdapter.getComments();

                RetroHelper.createCommentModule().deleteComment(comments.get(position).getComment_id(), MyApplication.getInstance().getToken(),
                        new Callback<CommentWrap>() {
                            @Override
                            public void success(CommentWrap commentWrap, Response response) {
                                if (commentWrap.getHead().getCode() == 200) {
                                    MobclickAgent.onEvent(CommentActivity.this, "DeleteCommentSucceed");

                                    Toast.makeText(CommentActivity.this, "", Toast.LENGTH_SHORT).show();
                                    // Removing by the captured position and setting the header
                                    // count from the new size keeps both in step with the server's
                                    // deletion.
                                    comments.remove(position);
                                    commentsAdapter.setComments(comments);
                                    commentCountView.setText("" + comments.size());
                                    commentsAdapter.notifyDataSetChanged();
                                } else {

                                    Toast.makeText(CommentActivity.this, commentWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Failures are only printed; the row stays in the list.
                                System.out.println(error.getMessage());
                            }
                        });

            }
        });
    }


    /**
     * Requests up to 20 comments for the review, starting at offset, and appends them to comments,
     * so repeated calls with a growing offset build one list.
     */
    private void loadComments(String reviewId) {

        RetroHelper.createCommentModule().getComments(reviewId, offset, 20, MyApplication.getInstance().getToken(), new Callback<CommentWrap>() {
            @Override
            public void success(CommentWrap commentWrap, Response response) {
                commentsAdapter.setComments(commentWrap.getData());
                commentsAdapter.notifyDataSetChanged();
                if (commentWrap.getHead().getCode() == 200) {
                    // Each returned item is appended in server order after those already loaded;
                    // the header count then shows how many are loaded so far.
                    for (int i = 0; i < commentWrap.getData().size(); i++) {
                        comments.add(commentWrap.getData().get(i));
                    }
                    commentsAdapter.setComments(comments);
                    commentsAdapter.notifyDataSetChanged();
                    commentCountView.setText("" + comments.size());


                } else {
                    Toast.makeText(CommentActivity.this, commentWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }

                // The footer is hidden after every successful response, including a non-200 one.
                footerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error);
            }
        });

    }


}
