/*
 * Shows a dialog that lists and posts comments for a book list's shelf floor or, once an item id
 * is set, for one item's remarks. onViewCreated picks the loader by whether itemId is null, and
 * both loaders replace the comments list that CommentAdapter reads on every call. Tapping a row
 * either sets a reply target for someone else's comment or offers to delete one's own. That target
 * (receiverId, receiverName, commentStyle) is then read by the text watcher and by sendComment.
 * The title's count is kept in step with the hosting BookList activity, which this fragment must
 * be attached to.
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
import android.text.Selection;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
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

public class BookListCommentFragment extends DialogFragment {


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
    private CommentAdapter adapter;
    /**
     * 每个书单对应一个书架层，书架层id
     */
    private String floorId;
    /**
     * 如果是书评，itemId
     */
    private String itemId;
    private String sourceId;

    private BookList bookListActivity;

    /**
     * Count shown in the title. It must be set through setCommentCount before the view is created,
     * because onViewCreated writes it into the title.
     */
    private int commentCount;

    /**
     * Current reply target. Both stay null for a plain comment and are cleared after each
     * successful post.
     */
    private String receiverId;
    private String receiverName;

    private InputMethodManager inputMethodManager;

    /**
     * Decides how sendComment extracts the text and whether the watcher may drop the reply target;
     * it starts as a plain comment.
     */
    private String commentStyle = Comment.STYLE_NORMAL;

    /**
     * Created in onViewCreated and non-cancelable, so it stays up until a post callback dismisses
     * it.
     */
    private ProgressDialog progressDialog;

    private BookSynHelper.BookList bookListHelper;

    /**
     * Backs the adapter directly: loaders swap in a new list, deletes remove from it, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<Message> comments = new ArrayList<>();

    private int selectedPosition;

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);

        // The cast ties this fragment to the BookList activity. floorId is read once here, while
        // sendComment reads the floor id again from the activity.
        bookListActivity = (BookList) getActivity();
        floorId = bookListActivity.getShelfLayerInfo().getId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_booklist_comment, null);
        // Binds the annotated fields to the inflated layout, so they can be used from
        // onViewCreated on.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Created before either loader runs, since both loaders call through it.
        bookListHelper = BookSynHelper.createBookList();
        title.setText(commentCount + "条评论");

        inputMethodManager = (InputMethodManager) postText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A set itemId switches the whole dialog to item remarks; otherwise it shows the floor's
        // comments.
        if (null != itemId) {
            loadReMarkMessages();
        } else {
            loadFloorComments();
        }

        setupInputListeners();
        initProgressDialog();

        // The load callbacks arrive after this method returns, so the adapter exists by the time
        // they call notifyDataSetChanged.
        adapter = new CommentAdapter(getActivity());
        list.setAdapter(adapter);
    }

    /**
     * Deletes one of the user's own comments. On a 200 response the row with that comment id is
     * removed and the count drops by one.
     */
    private void deleteComment(final String commentId) {
        Message deleteComment = new Message();
        deleteComment.setComment_id(commentId);

        BookSynHelper.createBookList().deleteComment(deleteComment,
                MyApplication.getInstance().getToken(),
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleDeleteResult((BaseWrap) o, response);
                    }

                    public void handleDeleteResult(BaseWrap wrap, Response response) {
                        if (wrap.getHead().getCode() == 200) {
                            // The row is found by its comment id, since the list may have
                            // changed since the delete dialog opened.
                            for (int i = 0; i < comments.size(); i++) {
                                if (TextUtils.equals(commentId, comments.get(i).getComment_id())) {
                                    comments.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The row search and the count change are independent: any 200 reply
                            // lowers the count by one (for example 5 becomes 4), whether or not a
                            // row carried that id.
                            updateCommentCount(-1);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed delete is only logged; the list and the count stay as they
                        // were.
                        Tools.logDebug(error.getMessage());
                    }
                });
    }

    private void loadReMarkMessages() {
        // Requests with the fixed paging arguments 0 and 100; nothing here loads further pages.
        bookListHelper.getReMarkMessageByPage(itemId,
                0,
                100,
                MyApplication.getInstance().getToken(),
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleMessageList((MessageListWrap) o, response);
                    }

                    public void handleMessageList(MessageListWrap wrap, Response response) {
                        if (wrap.getHead().getCode() == 200) {
                            // The list is replaced rather than merged, so rows from an earlier
                            // load disappear.
                            comments = wrap.getData();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The toast needs a context, and the fragment may already be detached when
                        // the reply arrives.
                        if (BookListCommentFragment.this.getActivity() != null) {
                            Toast.makeText(BookListCommentFragment.this.getActivity(), R.string.networkError,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void loadFloorComments() {
        // Same flow as loadReMarkMessages, keyed by the floor id captured in onCreate.
        bookListHelper.getCommentsFloor(floorId, 0, 100,
                MyApplication.getInstance().getToken(),
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleMessageList((MessageListWrap) o, response);
                    }

                    public void handleMessageList(MessageListWrap wrap, Response response) {
                        if (wrap.getHead().getCode() == 200) {
                            comments = wrap.getData();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (BookListCommentFragment.this.getActivity() != null) {
                            Toast.makeText(BookListCommentFragment.this.getActivity(), R.string.networkError,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void setupInputListeners() {
        postText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // oldBottom is 0 on the first layout, which is skipped. After that, a height
                // change, such as the text wrapping to a second line, picks the extra line spacing
                // again: 1 pixel for one line, 16 for more.
                if (oldBottom != 0 && oldBottom != bottom) {
                    if (postText.getLineCount() <= 1) {
                        postText.setLineSpacing(1f, 1f);
                    } else {
                        postText.setLineSpacing(16f, 1f);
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
                // In mention mode, deleting into the mention drops the target. For receiver Ann
                // the prefix "@Ann " has 5 characters, so text of 4 or fewer resets to a plain
                // comment. setReplyTarget then clears the text and this runs again with an empty
                // string, but the style is already plain, so it stops there.
                if (commentStyle.equals(Comment.STYLE_REMIND) &&
                        s.length() < buildMentionPrefix(receiverName).length()) {
                    setReplyTarget(null, null, Comment.STYLE_NORMAL);
                }

                // Send is enabled whenever non-blank text remains; blank text never enables it.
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
        postText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        postText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the send.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the injected fields are null, which is why updateCommentCount checks title
        // before using it.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.back)
    void onBackClick() {
        dismiss();
    }


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Back presses do not close it; only the post callbacks dismiss it.
        progressDialog.setCancelable(false);
    }

    /**
     * Row view cache, filled by its injector and stored as each row's tag.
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

    public class CommentAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        public CommentAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        /**
         * getItem and getItemId both return the position; getView reads the Message from comments
         * itself.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Message message = comments.get(position);

            BookListCommentFragment.CommentViewHolder holder;

            // A fresh row is inflated and bound once; recycled rows reuse the holder from their
            // tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.item_bookshelf_comment, null);
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            // A missing or empty avatar URL falls back to a bundled default image instead of going
            // through the image loader.
            if (null != message.getSender_avatar() && !message.getSender_avatar().isEmpty()) {
                ImageLoader.getInstance().displayImage(message.getSender_avatar(), holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);  //default user avatar
            }

            // Listeners are set again on every call because a recycled row must point at the
            // message now at this position.
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, PersonalInfoActivity.class);
                    DataAssembleHelper.putUserExtras(i, message.getSender_id(),
                            message.getSender_name(),
                            message.getSender_avatar());
                    context.startActivity(i);
                }
            });

            holder.nameTextView.setText(message.getSender_name());
            // With a receiver name, the text becomes prefix, receiver name, colon and content, and
            // only the name is colored. For example, remind style with name Ann and content hi
            // gives @Ann:hi, with the blue span over characters 1 to 4.
            if (null != message.getReceiver_name() && !message.getReceiver_name().equals("")) {
                ForegroundColorSpan blueForegroundColor = new ForegroundColorSpan(
                        Color.argb(0xFF, 0x77, 0xB6, 0xDE));

                String prefix;
                // The prefix is @ for a mention, the reply string when a receiver id is present,
                // and nothing otherwise.
                if (message.getStyle() != null && message.getStyle().equals(Comment.STYLE_REMIND)) {
                    prefix = "@";
                } else if (message.getReceiver_id() != null && !message.getReceiver_id().equals("")) {
                    prefix = context.getString(R.string.reply);
                } else {
                    prefix = "";
                }

                SpannableStringBuilder commentString = new SpannableStringBuilder(
                        prefix + message.getReceiver_name() + ":" + message.getContent());

                commentString.setSpan(blueForegroundColor, prefix.length(), prefix.length() +
                        message.getReceiver_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentTextView.setText(commentString);
            } else {
                holder.contentTextView.setText(message.getContent());
            }
            holder.dateTextView.setText(
                    SimpleUtils.formatRelativeTime(context, message.getCreatetime()));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping someone else's comment makes its sender the reply target. Tapping
                    // one's own opens a delete dialog whose confirm deletes by comment id.
                    if (!message.getSender_id().
                            equals(MyApplication.getUserProfile().getUserid())) {
                        setReplyTarget(message.getSender_id(), message.getSender_name(), Comment.STYLE_NORMAL);
                    } else {
                        selectedPosition = position;
                        CommentDelete.showDeleteDialog(getChildFragmentManager(), new View.OnClickListener() {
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

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }


    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Adds plus to the count, refreshes the title if the view still exists, and pushes the result
     * to the activity. For example, 3 with plus -1 shows 2 and sets 2 on the activity.
     */
    private void updateCommentCount(int plus) {
        commentCount = commentCount + plus;
        if (title != null) {
            title.setText(commentCount + "条评论");
        }
        bookListActivity.setCommentCount(commentCount);
    }

    /**
     * Stores the reply target and forces the keyboard up, which needs the inputMethodManager set
     * in onViewCreated. Plain style clears the text and sets a hint naming the receiver, or an
     * empty hint when there is none. Mention style fills the box with the blue mention prefix and
     * moves the cursor after it.
     */
    private void setReplyTarget(String receiverId, String receiverName, String commentStyle) {
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.commentStyle = commentStyle;
        inputMethodManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);
        if (commentStyle.equals(Comment.STYLE_NORMAL)) {
            if (null != receiverId) {
                postText.setHint("回复" + receiverName + ":");
                postText.setText("");
            } else {
                postText.setHint("");
                postText.setText("");
            }
        } else if (commentStyle.equals(Comment.STYLE_REMIND)) {
            String mention = buildMentionPrefix(receiverName);
            SpannableStringBuilder string = new SpannableStringBuilder();
            string.append(mention);

            string.setSpan(new ForegroundColorSpan(Color.BLUE), 0, mention.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            postText.setText(string);
            Selection.setSelection(postText.getText(), postText.getText().length());
        }
    }

    /**
     * The trailing space counts toward the prefix length used by the watcher and by sendComment.
     */
    private String buildMentionPrefix(String receiverName) {
        return "@" + receiverName + " ";
    }

    @OnClick(R.id.send)
    public void sendComment() {
        // In mention mode content stays null unless text follows the prefix. With prefix "@Ann "
        // (5 chars), "@Ann hi" yields "hi", while "@Ann " alone yields null and ends in the
        // else-branch toast.
        String content = null;
        if (commentStyle.equals(Comment.STYLE_NORMAL)) {
            content = postText.getText().toString();
        } else if (commentStyle.equals(Comment.STYLE_REMIND)) {
            String mention = buildMentionPrefix(receiverName);
            if (mention.length() < postText.getText().toString().length()) {
                content = postText.getText().toString().substring(mention.length());
            }
        }

        if (null != content && content.length() > 0) {
            progressDialog.setMessage("正在发送");
            progressDialog.show();

            RetroHelper.CommentModule commentModule = RetroHelper.createCommentModule();
            Comment comment = new Comment();
            comment.setContent(content);
            comment.setSender_id(MyApplication.getUserProfile().getUserid());
            // receiverId may be null, for a comment addressed to nobody.
            comment.setReceiver_id(receiverId);

            // m mirrors an item remark for the activity and is only filled and used on the item
            // path.
            final ReMarkMessage m = new ReMarkMessage();

            // Floor posts carry the sender's avatar and name and the floor id read from the
            // activity now; item posts carry only the item id.
            if (itemId == null) {
                comment.setSender_avatar(MyApplication.getUserProfile().getAvatar());
                comment.setSender_name(MyApplication.getUserProfile().getUsername());
                comment.setFloor_id(bookListActivity.getShelfLayerInfo().getId());
            } else {
                comment.setItem_id(itemId);
                m.setContent(content);
                m.setSender_name(MyApplication.getUserProfile().getUsername());

                // The mirrored remark always gets an empty receiver name, even when replying.
                m.setReceiver_name("");
            }


            comment.setReceiver_name(receiverName);
            comment.setStyle(commentStyle);

            if (itemId == null) {
                commentModule.postCommentFloor(comment,
                        MyApplication.getInstance().getToken(),
                        new Callback() {
                            @Override
                            public void success(Object resp, Response response) {
                                handlePostResult((PostWrap) resp, response);
                            }

                            public void handlePostResult(PostWrap wrap, Response response) {
                                // When the fragment is no longer attached, all UI work is skipped,
                                // including dismissing the progress dialog.
                                if (getActivity() != null) {
                                    if (wrap.getHead().getCode() == 200) {
                                        // Resetting the target also empties the box, so the sent
                                        // text disappears before the list reloads.
                                        setReplyTarget(null, null, Comment.STYLE_NORMAL);
                                        inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(),
                                                0);
                                        Toast.makeText(getActivity(), "发送成功",
                                                Toast.LENGTH_SHORT).show();
                                        loadFloorComments();
                                        // The activity's count changes twice here:
                                        // incrementCommentCount runs first, then
                                        // updateCommentCount sets it to the fragment's incremented
                                        // value.
                                        bookListActivity.incrementCommentCount();
                                        updateCommentCount(1);

                                    } else {
                                        // A non-200 reply leaves the text and reply target as they
                                        // are and shows the server's message.
                                        Toast.makeText(getActivity(), wrap.getHead().getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


            } else {
                commentModule.postCommentReMark(comment,
                        MyApplication.getInstance().getToken(),
                        new Callback() {
                            @Override
                            public void success(Object resp, Response response) {
                                handlePostResult((PostWrap) resp, response);
                            }

                            public void handlePostResult(PostWrap wrap, Response response) {
                                if (getActivity() != null) {
                                    if (wrap.getHead().getCode() == 200) {
                                        setReplyTarget(null, null, Comment.STYLE_NORMAL);
                                        inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(),
                                                0);
                                        Toast.makeText(getActivity(), "发送成功",
                                                Toast.LENGTH_SHORT).show();
                                        loadReMarkMessages();
                                        // Item posts pass the mirrored remark to the activity and
                                        // leave commentCount unchanged.
                                        bookListActivity.addComment(m);
                                    } else {
                                        Toast.makeText(getActivity(), wrap.getHead().getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.networkError,
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


            }
        } else {
            // Reached for empty text, or in mention mode when nothing follows the prefix.
            Toast.makeText(getActivity(), "请先填写评论", Toast.LENGTH_SHORT).show();
        }
    }
}
