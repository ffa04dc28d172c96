/*
 * Shows the comments under one of the user's book lists in a dialog, lets the user reply to other
 * people's comments or delete their own, and posts new comments. The host must be a MeBookList:
 * its floor id picks which comments load, and count changes are pushed back to it. Comments arrive
 * from the server into the comments list, which CommentAdapter reads directly, so each reload or
 * removal is followed by notifyDataSetChanged. Tapping a row either sets the reply target that
 * sendComment uses or opens the delete dialog that leads to deleteComment.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.ReMarkMessage;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.MessageListWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/***
 * 我发起的书单下的点评
 *
 */


public class MeBookListCommentFragment extends DialogFragment {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.list)
    ListView list;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.post_text)
    EditText postText;
    @InjectView(R.id.send)
    TextView send;
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * Shown while a comment is being sent; initProgressDialog makes it non-cancelable, so only the
     * send callbacks close it.
     */
    private ProgressDialog progressDialog;

    /**
     * loadComments replaces this reference rather than filling it, which works because the adapter
     * reads the field on every call.
     */
    private List<Message> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Created in onViewCreated and used only for loading; deleteComment builds its own instance.
     */
    private BookSynHelper.BookList bookList;

    private String userId;
    private String itemId;
    /**
     * The count shown in the title. The host sets it before the view exists, and
     * updateCommentCount changes it and reports it back to the host.
     */
    private int commentCount;
    private MeBookList activity;

    /**
     * Read once from the host in onCreate. It picks which comments load and, when no item id is
     * set, where new comments are posted.
     */
    private String floorId;
    /**
     * Index of the row whose delete dialog was opened last. The delete callback removes the comment
     * by its id, not this index.
     */
    private int selectedPosition;
    private InputMethodManager inputMethodManager;
    /**
     * Set by tapping another user's row; both stay null for a plain comment. sendComment copies
     * them into the new comment, and a successful send clears them.
     */
    private String replyReceiverId;
    private String replyReceiverName;
    /**
     * When true, closing the dialog also finishes the host activity.
     */
    private boolean finishOnClose = false;

    /**
     * Must be called before the view is created, because onViewCreated writes this value into the
     * title.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setFinishOnClose(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app theme instead of a dialog theme for this fragment's window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        // Throws ClassCastException under any other host. The cast result is kept for count
        // updates and finish calls.
        activity = (MeBookList) getActivity();
        floorId = activity.getFloorId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_booklist_comment, null);
        // Fills the @InjectView fields. Every later use of the views depends on this call, and
        // onDestroyView nulls the fields again.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookList = BookSynHelper.createBookList();
        // With commentCount 5 the title reads 5条评论.
        title.setText(commentCount + "条评论");
        // The keyboard service is kept for reply taps and for hiding the keyboard after a send.
        inputMethodManager = (InputMethodManager) postText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // user comments

        loadComments();
        setupInputListeners();
        initProgressDialog();

        // The adapter holds no copy of the data, so whatever the load callback stores in comments
        // is shown on the next notifyDataSetChanged.
        commentAdapter = new CommentAdapter(getActivity());
        list.setAdapter(commentAdapter);

    }

    /**
     * Deletes one comment. Only on head code 200 is the row with that comment id removed and the
     * count lowered by one. A failure shows the error text and leaves the list as it was.
     */
    private void deleteComment(final String comment_id) {
        Message message = new Message();
        message.setComment_id(comment_id);
        BookSynHelper.createBookList().deleteComment(message, MyApplication.getInstance()
                .getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (baseWrap.getHead().getCode() == 200) {
                    // Matches on the comment id instead of the tapped index, because the list may
                    // have been reloaded in the meantime. Only the first match is removed, and
                    // break stops the loop before the index shift matters.
                    for (int i = 0; i < comments.size(); i++) {
                        if (TextUtils.equals(comment_id, comments.get(i).getComment_id())) {
                            comments.remove(i);
                            break;
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                    // Only a confirmed removal lowers the count. For example, 3 comments become 2
                    // and the title reads 2条评论.
                    updateCommentCount(-1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Tools.showToast(getActivity(), error.getMessage());
            }
        });
    }

    /**
     * Adds incrementValue (+1 or -1 in this class) to the count and always reports the result to
     * the host, even after the view is gone. A null title means onDestroyView has cleared the
     * views, so the title and empty view are left alone. At 0 the empty view is shown, as when the
     * last of 1 comment is deleted; any other count hides it.
     */
    private void updateCommentCount(int incrementValue) {
        commentCount += incrementValue;
        activity.setCommentCount(commentCount);
        if (title == null) {
            return;
        }
        title.setText(commentCount + "条评论");
        if (commentCount == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Views of one comment row, filled by its view injector and kept as the row's tag.
     */
    public class CommentViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
    }

    /**
     * Reads the outer comments field on each call, so it always shows the current list. The stored
     * context opens profile pages and resolves strings.
     */
    public class CommentAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public CommentAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        /**
         * Returns the position itself, not the Message.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder from convertView when one is given; otherwise it inflates a row and
         * injects a new holder. Every listener is set again on each call, so a recycled row always
         * acts on the message at its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            final Message message = comments.get(position);
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.item_bookshelf_comment, null);
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // 显示评论头像
            if (message.getSender_avatar() != null && !message.getSender_avatar().isEmpty()) {
                ImageLoader.getInstance().displayImage(message.getSender_avatar(), holder.headImageView);
            } else {
                // Used for a null or empty avatar url; it also replaces any image left over from a
                // recycled row.
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }

            //查看评论人主页
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sender's profile page, passing their id, name and avatar as
                    // extras.
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    DataAssembleHelper.putUserExtras(intent, message.getSender_id(), message
                            .getSender_name(), message.getSender_avatar());
                    context.startActivity(intent);
                }
            });
            // 显示评论人名字
            holder.nameTextView.setText(message.getSender_name());

            // With a receiver name, the content gets a colored receiver name in front of it. If
            // the reply string had length 2 and the receiver were Ann, the text would be that
            // string + "Ann: hello" and the span would cover indices 2 to 5, just the name. With
            // no receiver id the prefix is empty and the span starts at 0.
            if (message.getReceiver_name() != null && !message.getReceiver_name().equals("")) {
                ForegroundColorSpan blue = new ForegroundColorSpan(Color.argb(255, 119, 182, 222));
                String prefix = "";
                if (message.getReceiver_id() != null && !message.getReceiver_id().equals("")) {
                    prefix = context.getString(R.string.reply);
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder(prefix + message
                        .getReceiver_name() + ": " + message.getContent());
                ssb.setSpan(blue, prefix.length(), prefix.length() + message.getReceiver_name()
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentTextView.setText(ssb);
            } else {
                holder.contentTextView.setText(message.getContent());
            }
            // 显示评论日期
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, message
                    .getCreatetime()));
            // Compares the sender with the current profile's user id. Another user's row becomes
            // the reply target; the user's own row opens the delete dialog, whose confirm deletes
            // this message by its comment id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!message.getSender_id().equals(MyApplication.getUserProfile()
                            .getUserid())) {
                        setReplyTarget(message.getSender_id(), message.getSender_name());
                    } else {
                        selectedPosition = position;
                        CommentDelete.showDeleteDialog(getChildFragmentManager(), new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteComment(message.getComment_id());
                            }
                        });
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Fetches the comments for floorId. On head code 200 the whole list is replaced and the
     * adapter refreshed. A null data list becomes an empty list, and a null or empty result shows
     * the empty view if the views still exist. This method never hides the empty view;
     * updateCommentCount does that. Any other code leaves the list unchanged, and a network
     * failure shows a toast.
     */
    private void loadComments() {
        bookList.getCommentsFloor(floorId, 0, 100, MyApplication.getInstance().getToken(), new
                Callback<MessageListWrap>() {
                    @Override
                    public void success(MessageListWrap messageListWrap, Response response) {
                        if (messageListWrap.getHead().getCode() == 200) {
                            comments = messageListWrap.getData() != null ? messageListWrap.getData()
                                    : new ArrayList<Message>();
                            commentAdapter.notifyDataSetChanged();
                            if (empty != null && (messageListWrap.getData() == null
                                    || messageListWrap.getData().size() == 0)) {
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (MeBookListCommentFragment.this != null) {
                            Toast.makeText(MeBookListCommentFragment.this.getActivity(), R.string
                                    .networkError, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Adds three behaviors to the input: layout changes reposition the send button, text changes
     * toggle send, and the keyboard's send action posts the comment.
     */
    private void setupInputListeners() {

        // This is the send button's own LayoutParams object, which the layout listener changes in
        // place.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) send
                .getLayoutParams();
        postText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                    oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Acts only when the input's bottom edge moves after its first layout, where
                // oldBottom is 0. One line gets 1 of extra spacing and a centered send button.
                // More lines get 16 of extra spacing, and the centering rule is removed, since a
                // subject of 0 clears it.
                if (oldBottom != 0 && oldBottom != bottom) {
                    if (postText.getLineCount() <= 1) {
                        postText.setLineSpacing(1, 1);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        postText.setLineSpacing(16, 1);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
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
                // Send is enabled only when the text is not all whitespace.
                if (!s.toString().trim().isEmpty()) {
                    send.setEnabled(true);
                } else {
                    send.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Makes the keyboard show a send action, which the listener below turns into sendComment.
        postText.setImeOptions(EditorInfo.IME_ACTION_SEND);

        postText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the system still handle the action after the comment is
                // sent.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                }
                return false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields; the null checks in updateCommentCount and loadComments rely on
        // this when late callbacks arrive.
        ButterKnife.reset(this);

        // With finishOnClose, tearing down the view by any route also finishes the host.
        if (finishOnClose) {
            activity.finish();
        }
    }

    /**
     * Bound to the back view through the injector.
     */
    @OnClick(R.id.back)
    void onCloseClick() {
        dismiss();

        if (finishOnClose) {
            activity.finish();
        }
    }


    private void initProgressDialog() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * A non-null item id switches sendComment to posting against that item instead of the floor.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Stores the target and resets the input. With an id, the hint becomes 回复name: , the text is
     * cleared, the input takes focus and the keyboard is shown. With null, both the hint and the
     * text are cleared, which is how a successful send ends a reply.
     */
    private void setReplyTarget(String id, String name) {
        replyReceiverId = id;
        replyReceiverName = name;
        inputMethodManager.showSoftInput(postText, inputMethodManager.SHOW_FORCED);
        if (id != null) {
            postText.setHint("回复" + name + ": ");
            postText.setText("");
            postText.setFocusableInTouchMode(true);
            postText.setFocusable(true);
            postText.requestFocus();
            inputMethodManager.showSoftInput(postText, inputMethodManager.SHOW_FORCED);
        } else {
            postText.setHint("");
            postText.setText("");
        }
    }

    /**
     * Posts the input text as a comment. It is bound to the send view and also called from the
     * keyboard's send action.
     */
    @OnClick(R.id.send)
    public void sendComment() {
        String text = postText.getText().toString();
        // Only empty text is refused here; the whitespace check lives in the send button's enabled
        // state.
        if (text != null && text.length() > 0) {
            progressDialog.setMessage("正在发送");
            progressDialog.show();
            RetroHelper.CommentModule module = RetroHelper.createCommentModule();

            Comment comment = new Comment();
            comment.setContent(text);
            comment.setSender_id(MyApplication.getUserProfile().getUserid());

            // Null when not replying, so a plain comment goes out with no receiver.
            comment.setReceiver_id(replyReceiverId);

            ReMarkMessage remark = new ReMarkMessage();
            // Without an item id, the comment carries the sender's avatar and name and goes to the
            // floor. With an item id, it carries that id instead.
            if (itemId == null) {
                comment.setSender_avatar(MyApplication.getUserProfile().getAvatar());
                comment.setSender_name(MyApplication.getUserProfile().getUsername());
                comment.setFloor_id(floorId);
            } else {
                comment.setItem_id(itemId);
                remark.setContent(text);
                remark.setSender_name(MyApplication.getUserProfile().getUsername());
                remark.setReceiver_name("");
            }
            comment.setReceiver_name(replyReceiverName);

            comment.setStyle(Comment.STYLE_NORMAL);

            module.postCommentFloor(comment, MyApplication.getInstance().getToken(), new
                    Callback<PostWrap>() {

                @Override
                public void success(PostWrap postWrap, Response response) {
                    if (getActivity() != null) {
                        // On code 200 the reply target and keyboard are cleared and the list is
                        // reloaded from the server. The host's incrementCommentCount is called,
                        // and updateCommentCount(1) raises the local count. Any other code shows
                        // the server's message and keeps the typed text.
                        if (postWrap.getHead().getCode() == 200) {

                            setReplyTarget(null, null);
                            inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(),
                                    0);
                            Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();

                            loadComments();
                            activity.incrementCommentCount();
                            updateCommentCount(1);
                        } else {
                            Toast.makeText(getActivity(), postWrap.getHead().getMsg(), Toast
                                    .LENGTH_SHORT).show();
                        }
                        // Closes the progress dialog on both outcomes, but only while the fragment
                        // is still attached.
                        progressDialog.dismiss();

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT)
                                .show();
                    }

                }
            });

        } else {
            Toast.makeText(getActivity(), "请先填写评论", Toast.LENGTH_SHORT).show();
        }
    }

}
