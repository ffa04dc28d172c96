/*
 * Shows one post as a full-screen dialog. onCreateView binds the views, then starts separate
 * fetches for the post body, its comments and its likes; each result is handled on the main thread
 * and pushed into PostBoxesAdapter. The bottom bar composes comments. Book titles inserted as
 * 《title》 are tracked in selectedBooks and highlighted by updateBookSpans; on send they are
 * replaced with </Bk> markers plus a list of book ids, while comments without books go out as
 * plain text. Reply and mention state (receiverId, remindName, commentStyle) is set by
 * setReplyTarget and read at send time. Like, follow, share, report, edit and delete actions hang
 * off the toolbar and the adapter callbacks.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.PopUpPickFragment;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.ShareActivity;
import com.midevo.bookshelf.activity.ShelfManage;
import com.midevo.bookshelf.adapter.PostBoxesAdapter;
import com.midevo.bookshelf.leancloud.fragment.SelectBookFragment;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.HybridComment;
import com.midevo.bookshelf.model.MessageBook;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.model.PostComment;
import com.midevo.bookshelf.model.ShareBanner;
import com.midevo.bookshelf.model.ShareContent;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.AddFriendWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.Floor;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.utils.Mail;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the adapter's ElementClick callbacks, so the follow button and the bottom share
 * banner drawn inside the list call back into onFollowClick and onBottomShareClick here.
 */
public class PostBoxesFragment extends BaseDialogFragment implements PostBoxesAdapter.ElementClick {

    private final static String TAG = "PostBoxesFragment";
    @InjectView(R.id.addBook)
    ImageView addBook;
    /**
     * Scratch copy of the input text. Book titles are inserted into it at the cursor and it is
     * then written back into postText.
     */
    private StringBuilder postTextBuilder;

    @InjectView(R.id.empty)
    EmptyView empty;

    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.avatar)
    CircularImageView avatar;
    @InjectView(R.id.like)
    ImageView like;

    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.addImageBtn)
    ImageButton addImageBtn;

    /**
     * Cursor positions captured before and after each text change. When the cursor moves
     * backwards, text was deleted and the book highlights are rebuilt.
     */
    private int selectionBefore;
    private int selectionAfter;

    @InjectView(R.id.post_text)
    EditText postText;
    @InjectView(R.id.send)
    TextView send;
    @InjectView(R.id.root)
    View activityRootView;

    /**
     * Last loaded post, with a synthetic "title" cell at index 0 added by loadPost.
     */
    private PostBoxWrap postBoxWrap;
    private PostBoxesAdapter adapter;

    private boolean pending;
    @InjectView(R.id.article)
    RecyclerView articleList;
    @InjectView(R.id.bottom_bar)
    RelativeLayout bottomBar;

    private String postId;
    private String receiverId;
    private String remindName;
    private String commentStyle;
    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;

    /**
     * books whose titles were inserted into the comment, sent as </B0>, </B1> ...
     */
    private List<Book> selectedBooks = new ArrayList<>();
    /**
     * Filled while a hybrid comment is being built and cleared once the send succeeds or fails.
     */
    private List<Book> matchedBooks = new ArrayList<>();
    /**
     * Buffer for books chosen in SelectBookFragment; onDone inserts them into the text and then
     * empties it.
     */
    private List<DouBanBook> pickedBooks = new ArrayList<>();

    private final int requestCode = 11;
    /**
     * Set after an edit is saved; onDestroyView then calls the listener's onDeleted.
     */
    private boolean needRefresh = false;
    private UserInAddFriend addFriendInfo;
    private RetroHelper.AddFriendModule addFriendModule;
    private boolean bottomBanner;
    private OnSaveListener saveListener;
    private ApiService.MagicApi api;

    /**
     * onSaved is called after the post has been deleted on the server; onDeleted is called when
     * the view is destroyed after an edit was saved.
     */
    public interface OnSaveListener {
        void onSaved();

        void onDeleted();
    }

    /**
     * Comments start as normal top-level comments until a mention or a reply switches the style.
     */
    public PostBoxesFragment() {
        commentStyle = Comment.STYLE_NORMAL;
    }

    /**
     * Must be called before the view is created, because onCreateView starts every load with this
     * id.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app theme with STYLE_NORMAL so the dialog fills the screen like a page.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        api = ApiService.MagicApiAdapter(Url.currentMagic);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. Views are injected before anything touches them, and initViews
        // creates the adapter before the asynchronous loads deliver into it. setupListeners runs
        // last because it reads the injected send, postText and root views.
        View rootView = inflater.inflate(R.layout.fragment_post_box, null);
        ButterKnife.inject(this, rootView);
        Tools.showPlaceholder(getContext(), (ViewGroup) rootView, "POST", postId);
        initViews();
        loadPost();
        loadComments();
        loadLikes();
        setupListeners();
        return rootView;
    }

    private void initViews() {
        postTextBuilder = new StringBuilder();
        // Like stays disabled until the post arrives, because onLikeClick reads the favour flag
        // from the adapter's post.
        like.setEnabled(false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        articleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PostBoxesAdapter(getActivity(), this, getFragmentManager());
        articleList.setAdapter(adapter);
        adapter.setCommentItemClick(new PostBoxesAdapter.CommentItemClick() {
            @Override
            public void onCommentClick(final PostComment comment) {
                // Tapping your own comment offers deletion. Tapping anyone else's starts a reply
                // to its sender.
                if (comment.getSender().getUser_id().equals(MyApplication.getUserProfile().getUserid())) {
                    CommentDelete.showDeleteDialog(getFragmentManager(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteComment(comment.getId());
                        }
                    });
                } else {
                    setReplyTarget(comment.getSender().getUser_id(), comment.getSender().getUser_name(), Comment.STYLE_NORMAL);
                }
            }

            @Override
            public void onHeaderClick() {

            }

            @Override
            public void onClose() {
                dismiss();
            }
        });


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the time spent on the page, using the duration kept by the base class.
        SegmentUtils.trackSegmentEvent("P085话题详情页", SegmentUtils.withDuration(duration));
    }

    private void loadPost() {
        // ResultFunc unwraps the response. On error the empty view shows its text, and tapping it
        // retries through onEmptyClick.
        api.getPost(MyApplication.getUserProfile().getUserid(), postId)
                .map(new ResultFunc<PostBoxWrap>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostBoxWrap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                        empty.showText();
                    }

                    @Override
                    public void onNext(final PostBoxWrap wrap) {
                        empty.setVisibility(View.GONE);
                        like.setEnabled(true);
                        // A synthetic "title" cell is put in front of the cells so the adapter
                        // draws the title as the first row. convertForEdit later matches on this
                        // "title" type.
                        Post post = new Post();
                        post.setType("title");
                        post.setTitle(wrap.getTitle());
                        wrap.getPostBoxes().add(0, post);
                        postBoxWrap = wrap;
                        adapter.setPostBoxWrap(wrap);
                        adapter.notifyDataSetChanged();
                        // The like icon follows the server's favour flag for the current user.
                        if (wrap.isFavour()) {
                            like.setImageResource(R.drawable.tabbtn_like_actived);
                        } else {
                            like.setImageResource(R.drawable.tabbtn_like);
                        }
                        loadShareBanner();
                        // Relation and avatar click depend on the author's id, so they are set up
                        // only once the post has arrived.
                        loadRelation(wrap.getUser().getUser_id());
                        avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SegmentUtils.trackEvent("F084话题详情页－点击头像", null);
                                Uri uri = Uri.parse("rio://user?object_id=" + wrap.getUser().getUser_id());
                                new UrlNavigator().navigate(uri, getActivity());
                            }
                        });
                        bindUserInfo(wrap);

                    }
                });
    }

    private void loadShareBanner() {
        // Takes the newest Share_Banner row whose type matches "post" and skips the local cache.
        // When the query fails or finds nothing, the adapter keeps whatever banner it already had.
        AVQuery<AVObject> shareBanners = new AVQuery<>("Share_Banner");
        shareBanners.setCachePolicy(AVQuery.CachePolicy.NETWORK_ONLY);
        shareBanners.whereMatches("type", "post");
        shareBanners.addDescendingOrder("createdAt");
        shareBanners.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (list != null && list.size() > 0 && e == null) {
                    AVObject object = list.get(0);
                    String type = object.getString("type");
                    String uri = object.getString("imageUri");
                    boolean isShow = object.getBoolean("isShow");

                    ShareBanner banner = new ShareBanner();
                    banner.setImageUri(uri);
                    banner.setType(type);
                    banner.setShow(isShow);

                    adapter.setShareBanner(banner);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The avatar is loaded only when a URL is present. createtime is parsed as a UTC ISO timestamp
     * and shown relative to now. If parsing fails, the time text keeps its previous value.
     */
    private void bindUserInfo(PostBoxWrap wrap) {
        if (wrap.getUser() != null) {
            if (!TextUtils.isEmpty(wrap.getUser().getAvatar())) {
                Picasso.with(getActivity()).load(wrap.getUser().getAvatar())
                        .placeholder(R.color.loading_gap)
                        .into(avatar);
            }
            userName.setText(TextUtils.isEmpty(wrap.getUser().getUsername()) ? "" : wrap.getUser().getUsername());
        }

        SimpleDateFormat isoFormat = SimpleUtils.createUtcIsoFormat();
        try {
            String createTime = wrap.getCreatetime();
            time.setText(SimpleUtils.formatRelativeTime(getActivity(), isoFormat.parse(createTime).getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void loadRelation(String userId) {

        // On your own post the follow button is hidden. Otherwise the relation is fetched, and
        // only a code-200 response while the fragment is still attached shows the button and wires
        // its click.
        if (userId.equals(MyApplication.getUserProfile().getUserid())) {
            addImageBtn.setVisibility(View.GONE);
        } else {
            addFriendModule = RetroHelper.createAddFriend();
            addFriendModule.getRelation(MyApplication.getUserProfile().getUserid(), userId,
                    MyApplication.getInstance().getToken(), new Callback<AddFriendWrap>() {
                        @Override
                        public void success(AddFriendWrap addFriendWrap, Response response) {
                            if (getActivity() != null) {
                                if (addFriendWrap.getHead().getCode() == 200) {
                                    addFriendInfo = addFriendWrap.getData();
                                    updateFollowButton();
                                    addImageBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onFollowClick();
                                        }
                                    });
                                }
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }

    }

    private void updateFollowButton() {
        // Chooses the icon from two flags. Following and followed back gives the mutual icon,
        // following only gives the followed icon, and not following gives the add icon. Nothing
        // changes while the relation is unknown.
        if (addFriendInfo != null) {
            adapter.setUserInAddFriend(addFriendInfo);
            addImageBtn.setVisibility(View.VISIBLE);
            if (addFriendInfo.isFollow()) {
                if (addFriendInfo.isFollowed()) {
                    addImageBtn.setImageResource(R.drawable.relationship_eachother);
                } else {
                    addImageBtn.setImageResource(R.drawable.relationship_followed);
                }
            } else {
                addImageBtn.setImageResource(R.drawable.relationship_add);
            }
        }
    }

    private void loadLikes() {
        // Loads the first page of up to 10 liking users and asks the adapter to redraw the like
        // row.
        api.getLikes(postId, 0, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultFunc<List<User>>())
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<User> likes) {
                        adapter.setFavourUsers(likes);
                        adapter.refreshFavour();
                    }
                });
    }

    /**
     * Replaces the adapter's comment list. It is called again after every successful send or
     * delete. A null result or an error leaves the current comments shown.
     */
    private void loadComments() {
        // Loads up to the first 100 comments.
        api.getHybridComments(postId, 0, 100)
                .map(new ResultFunc<List<PostComment>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PostComment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(List<PostComment> comments) {
                        if (comments != null) {
                            adapter.setComments(comments);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void setupListeners() {
        // These layout params are changed in place by the listener below, and the change takes
        // effect on the next layout pass.
        final RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) send.getLayoutParams();

        inputMethodManager = (InputMethodManager) postText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        postText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // oldBottom of 0 marks the first layout and is skipped. After that, when the
                // input's height changes, a single line keeps send centred, while several lines
                // get extra spacing and send is no longer centred.
                if (oldBottom != 0 && oldBottom != bottom) {
                    if (postText.getLineCount() == 1) {
                        postText.setLineSpacing(1, 1);
                        sendParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        postText.setLineSpacing(16, 1);
                        sendParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    }
                }
            }
        });
        postText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                selectionBefore = postText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // In mention mode, deleting into the "@name " prefix drops back to a normal
                // comment. For example, remindName "Ann" gives the 5-character prefix "@Ann ", so
                // text shortened to 4 characters resets the style, the receiver and the text.
                if (commentStyle.equals(Comment.STYLE_REMIND)) {
                    if (charSequence.length() < mentionPrefix(remindName).length()) {
                        setReplyTarget(null, null, Comment.STYLE_NORMAL);
                    }
                }

                // Emptying the box forgets the inserted books, so the next send goes out as plain
                // text.
                if (postText.getText().toString().trim().length() == 0 || postText.getText().toString().trim().equals("")) {
                    selectedBooks.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Send is enabled only when the text has at least one non-whitespace character.
                if (editable.length() != 0 && !editable.toString().matches("\\s*")) {
                    send.setEnabled(true);
                } else {
                    send.setEnabled(false);
                }

                selectionAfter = postText.getSelectionStart();
                // A cursor that moved backwards means characters were deleted, so the highlights
                // are rebuilt. A partly deleted title no longer matches and loses its span.
                if (selectionBefore - selectionAfter > 0) {
                    updateBookSpans(postText.getSelectionStart());
                }
            }
        });

        if (activityRootView != null) {
            ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Keeps the last height difference so the bar is switched only when the
                    // keyboard state may have changed.
                    int lastHeightDiff;

                    @Override
                    public void onGlobalLayout() {
                        if (activityRootView == null) return;
                        View rootView = activityRootView.getRootView();
                        if (rootView == null)
                            return;
                        // The gap between the window's root height and this layout's height is
                        // treated as the keyboard. For example, 1920 - 1100 = 820 is over 400, so
                        // send and add-book are shown and like is hidden. A gap of 0 restores
                        // like.
                        int heightDiff = rootView.getHeight() - activityRootView.getHeight();
                        if (heightDiff != lastHeightDiff) {
                            if (heightDiff > 400) {
                                send.setVisibility(View.VISIBLE);
                                like.setVisibility(View.INVISIBLE);
                                addBook.setVisibility(View.VISIBLE);
                            } else {
                                send.setVisibility(View.GONE);
                                like.setVisibility(View.VISIBLE);
                                addBook.setVisibility(View.GONE);
                            }
                            lastHeightDiff = heightDiff;
                        }

                    }
                });

            }
        }
    }

    /**
     * On success the comment list is fetched again. Errors are ignored.
     */
    private void deleteComment(String commentId) {
        // On success the comment list is fetched again. Errors are ignored.
        api.delComment(MyApplication.getUserProfile().getUserid(), commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RioResult rioResult) {
                        loadComments();
                    }
                });


    }

    /**
     * comment has been Added DataBean or has Spans
     */
    public void sendHybridComment() {
        String content = null;
        // In normal style the whole text is sent. In mention style the "@name " prefix is
        // stripped, and text no longer than the prefix leaves content null, which leads to the
        // fill-in toast.
        if (commentStyle.equals(Comment.STYLE_NORMAL)) {
            content = postText.getText().toString();
        } else if (commentStyle.equals(Comment.STYLE_REMIND)) {
            String remindString = mentionPrefix(remindName);
            if (remindString.length() < postText.getText().toString().length()) {
                content = postText.getText().toString().substring(remindString.length());
            }
        }
        if (content != null && content.length() > 0) {

            progressDialog.setMessage("正在发送");
            progressDialog.show();
            final HybridComment hybridComment = new HybridComment();
            hybridComment.setReceiver_id(receiverId);
            hybridComment.setPost_id(postId);
            hybridComment.setContent_style("hybrid");
            hybridComment.setOriginal_string(content);
            List<HybridComment.DataBean> commentDatas = new ArrayList<>();
            // Both book brackets become "&" and the text is split on it. "读《A》和《B》" gives
            // ["读","A","和","B"], empty pieces are dropped, and each piece equal to a selected
            // title adds that book to matchedBooks.
            String fixedContent = content.replace("《", "&");
            fixedContent = fixedContent.replace("》", "&");
            String[] bookContentTitle = fixedContent.split("&");
            List<String> bookContentTitles = new ArrayList<>();
            for (int i = 0; i < bookContentTitle.length; i++) {
                if (!bookContentTitle[i].equals("")) {
                    bookContentTitles.add(bookContentTitle[i]);
                }
            }
            for (int i = 0; i < bookContentTitles.size(); i++) {
                for (int j = 0; j < selectedBooks.size(); j++) {
                    if (bookContentTitles.get(i).equals(selectedBooks.get(j).getTitle())) {
                        matchedBooks.add(selectedBooks.get(j));
                        break;
                    }
                }
            }
            List<Book> hitBooks = new ArrayList<>();
            // Keeps the matched books whose bracketed title is still present in the content.
            for (int i = 0; i < matchedBooks.size(); i++) {
                if (content.contains("《" + matchedBooks.get(i).getTitle() + "》")) {
                    hitBooks.add(matchedBooks.get(i));
                }
            }

            // Each hit's bracketed title is replaced (every occurrence) with </Bk>, where k is its
            // index in hitBooks, and a DataBean with order k and the book id is added. "读《A》和《B》"
            // with A and B selected becomes "读</B0>和</B1>" with data for order 0 (A) and order 1
            // (B).
            for (int k = 0; k < hitBooks.size(); k++) {
                if (content.contains("《" + hitBooks.get(k).getTitle() + "》")) {
                    content = content.replace("《" + hitBooks.get(k).getTitle() + "》", "</B" + k + ">");
                    HybridComment.DataBean dataBean = new HybridComment.DataBean();
                    dataBean.setType("book");
                    dataBean.setOrder(k);
                    dataBean.setContent(hitBooks.get(k).getBookId());
                    commentDatas.add(dataBean);
                }
            }
            hybridComment.setContent(content);
            hybridComment.setData(commentDatas);
            // original_string keeps the text before the markers were put in, next to the marked
            // content.
            api.postCommentWithBook(MyApplication.getUserProfile().getUserid(), hybridComment)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), "网络", Toast.LENGTH_SHORT).show();
                            // On failure the book lists are cleared but the typed text stays.
                            selectedBooks.clear();
                            matchedBooks.clear();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            // postText is null once the view has been destroyed, so a late result
                            // does nothing. setReplyTarget forces the keyboard up, and the hide
                            // call that comes after it closes it again.
                            if (postText != null) {
                                selectedBooks.clear();
                                matchedBooks.clear();
                                setReplyTarget(null, null, Comment.STYLE_NORMAL);
                                inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(), 0);
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                loadComments();
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "请先填写评论", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * comment has no DataBean and has no spans
     */
    public void sendTextComment() {
        String content = null;
        // Uses the same content rules as sendHybridComment but sends the text as-is with style
        // "text", with no book data.
        if (commentStyle.equals(Comment.STYLE_NORMAL)) {
            content = postText.getText().toString();
        } else if (commentStyle.equals(Comment.STYLE_REMIND)) {
            String remindString = mentionPrefix(remindName);
            if (remindString.length() < postText.getText().toString().length()) {
                content = postText.getText().toString().substring(remindString.length());
            }
        }

        if (content != null && content.length() > 0) {
            progressDialog.setMessage("正在发送");
            progressDialog.show();
            Comment comment = new Comment();
            comment.setContent(content);
            comment.setReceiver_id(receiverId);
            comment.setPost_id(postId);
            comment.setContent_style("text");
            api.postComment(MyApplication.getUserProfile().getUserid(), comment)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getActivity(), "网络", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            if (postText != null) {
                                setReplyTarget(null, null, Comment.STYLE_NORMAL);
                                inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(), 0);
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                loadComments();
                                progressDialog.dismiss();
                            }
                        }
                    });

        } else {
            Toast.makeText(getActivity(), "请先填写评论", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the keyboard hidden when the dialog comes back with an empty input box.
        if (postText.getText().toString().trim().length() == 0) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void setReplyTarget(String receiverId, String remindName, String type) {
        this.receiverId = receiverId;
        this.remindName = remindName;
        this.commentStyle = type;
        inputMethodManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);

        if (type.equals(Comment.STYLE_NORMAL)) {
            if (receiverId != null) {
                postText.setHint("回复" + remindName + ": ");
                postText.setText("");
                postText.setFocusableInTouchMode(true);
                postText.setFocusable(true);
                postText.requestFocus();
                inputMethodManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);

            } else {
                postText.setHint("");
                postText.setText("");
            }
        } else if (type.equals(Comment.STYLE_REMIND)) {
            String remindString = mentionPrefix(remindName);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(remindString);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.BLUE);
            builder.setSpan(foregroundSpan, 0, remindString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            postText.setText(builder);
            Selection.setSelection(postText.getText(), postText.getText().length());
        }

    }

    private String mentionPrefix(String name) {
        return "@" + name + " ";
    }

    @OnClick(R.id.back)
    void onBackClick() {
        dismiss();
    }

    @OnClick(R.id.send)
    void onSendClick() {
        // Any inserted book makes the comment hybrid, so its titles can be turned into markers.
        if (selectedBooks.size() != 0) {
            sendHybridComment();
        } else {
            sendTextComment();
        }
        SegmentUtils.trackEvent("F087话题详情页－评论", null);
    }

    @OnClick(R.id.like)
    public void onLikeClick() {
        SegmentUtils.trackEvent("F086话题详情页－点赞", null);
        // Toggles on the adapter's favour flag. On success the flag, the icon and the liker list
        // are refreshed and the count is changed by one locally. Errors leave everything as it
        // was.
        if (!adapter.getPostBoxWrap().isFavour()) {
            api.likePost("", MyApplication.getUserProfile().getUserid(), postId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            adapter.getPostBoxWrap().setFavour(true);
                            like.setImageResource(R.drawable.tabbtn_like_actived);
                            loadLikes();
                            changeFavourCount(1);
                        }
                    });
        } else {

            api.unlikePost("", MyApplication.getUserProfile().getUserid(), postId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            adapter.getPostBoxWrap().setFavour(false);
                            like.setImageResource(R.drawable.tabbtn_like);
                            loadLikes();
                            changeFavourCount(-1);
                        }
                    });
        }

    }

    private void changeFavourCount(int diff) {
        // Adjusts the count shown without reloading. For example, 12 favours and a like gives 13,
        // and an unlike gives 12 - 1 = 11.
        if (adapter != null) {
            int favours = adapter.getPostBoxWrap().getFavours();
            favours += diff;
            adapter.getPostBoxWrap().setFavours(favours);
            adapter.refreshFavour();
        }
    }


    @OnClick(R.id.share)
    void onShareClick() {
        shareTopic(false);
    }

    public void shareTopic(boolean isBottomBanner) {
        ShareContent content = new ShareContent();
        // Uses the first in-use "share_post" template. When none exists, the empty ShareContent
        // created above is used.
        for (int i = 0; i < MyApplication.getInstance().getShareContents().size(); i++) {
            if (MyApplication.getInstance().getShareContents().get(i).getType().equals("share_post") && MyApplication.getInstance().getShareContents().get(i).isUse()) {
                content = MyApplication.getInstance().getShareContents().get(i);
                break;
            }
        }

        if (!isBottomBanner) {
            SegmentUtils.trackEvent("F093话题详情页－分享", null);
        } else {
            SegmentUtils.trackEvent("F118话题详情页－底部分享banner", null);
        }

        String title = "书友汇";
        // Sharing starts only after the post has loaded. The cell list then holds at least the
        // synthetic title cell.
        if (adapter != null && postBoxWrap != null && postBoxWrap.getPostBoxes().size() != 0) {
            if (postBoxWrap.getTitle() != null && !postBoxWrap.getTitle().isEmpty()) {
                title = postBoxWrap.getTitle();
            }
            // The first book cover is preferred, then the first image. If neither exists, no cover
            // extra is sent.
            String cover = adapter.getFirstBookCover();
            String defaultCover = adapter.getFirstImageUrl();
            if (cover == null || cover.equals("")) {
                cover = defaultCover;
            }
            String description;
            // A post without text still gets a non-empty description of three spaces.
            if (adapter.getFirstText() == null || adapter.getFirstText().isEmpty()) {
                description = "   ";
            } else {
                description = adapter.getFirstText();
            }

            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra("listShare", true);
            String shareUrl = Url.currentShare + "/share/topic/" + postBoxWrap.getPost_id();
            // With the default title the brand name appears once. A post with its own title gets "
            // | 书友汇 " appended after the templated title.
            if (title.equals("书友汇")) {
                intent.putExtra("sianContent", content.getBeforeTitle() + title + content.getAfterTitle() + content.getBeforeDesc() + " " + description + " " + content.getAfterDesc());
                intent.putExtra("shareTitle", content.getBeforeTitle() + title + content.getAfterTitle());
                intent.putExtra("shareContent", content.getBeforeDesc() + " " + description + " " + content.getAfterDesc());
            } else {
                intent.putExtra("sianContent", content.getBeforeTitle() + title + content.getAfterTitle() + " | 书友汇 " + content.getBeforeDesc() + " " + description + " " + content.getAfterDesc());
                intent.putExtra("shareTitle", content.getBeforeTitle() + title + content.getAfterTitle() + " | 书友汇 ");
                intent.putExtra("shareContent", content.getBeforeDesc() + " " + description + " " + content.getAfterDesc());
            }

            if (cover != null && !cover.equals("")) {
                intent.putExtra("bookCover", cover);
            }

            intent.putExtra("shareUrl", shareUrl);

            // The analytics labels passed to ShareActivity depend on whether the share came from
            // the top button or the bottom banner.
            if (isBottomBanner) {
                intent.putExtra("SHARE_WX_SEGMENT", "F119话题－底部分享banner－微信好友");
                intent.putExtra("SHARE_WXCIRCLE_SEGMENT", "F120话题－底部分享banner－朋友圈");
                intent.putExtra("SHARE_QQ_SEGMENT", "F123话题－底部分享banner－QQ好友");
                intent.putExtra("SHARE_QZONE_SEGMENT", "F122话题－底部分享banner－QQ空间");
                intent.putExtra("SHARE_SINA_SEGMENT", "F121话题－底部分享banner－微博");
            } else {
                intent.putExtra("SHARE_WX_SEGMENT", "F113话题－分享－微信好友");
                intent.putExtra("SHARE_WXCIRCLE_SEGMENT", "F114话题－分享－朋友圈");
                intent.putExtra("SHARE_QQ_SEGMENT", "F115话题－分享－QQ好友");
                intent.putExtra("SHARE_QZONE_SEGMENT", "F116话题－分享－QQ空间");
                intent.putExtra("SHARE_SINA_SEGMENT", "F117话题－分享－微博");
            }

            intent.putExtra("SHARE_COMPLETE", "F094话题详情页－分享成功");
            startActivity(intent);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the view fields are null, which is why later callbacks check postText or
        // getActivity before touching the UI.
        ButterKnife.reset(this);
        if (saveListener != null && needRefresh) {
            saveListener.onDeleted();
        }

    }

    /* follows or unfollows the author of the post */
    @Override
    public void onFollowClick() {
        // Depends on addFriendInfo from loadRelation. While it is null, a tap is only tracked. On
        // a non-200 response the server's message is shown and the state stays as it was.
        SegmentUtils.trackEvent("F083话题详情页－点击关注状态按钮", null);
        String userId = adapter.getPostBoxWrap().getUser().getUser_id();
        FollowRelationship relationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(), userId);
        if (addFriendInfo != null) {
            if (!addFriendInfo.isFollow()) {
                progressDialog.setMessage(getActivity().getResources().getString(R.string.follow) + "...");
                progressDialog.show();
                addFriendModule.follow(MyApplication.getInstance().getToken(), relationship, new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        if (getActivity() != null) {
                            if (baseWrap.getHead().getCode() == 200) {
                                addFriendInfo.setFollow(true);
                                updateFollowButton();
                            } else {
                                Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {

                progressDialog.setMessage(getActivity().getResources().getString(R.string.unfollow) + "...");
                progressDialog.show();
                addFriendModule.unFollow(MyApplication.getInstance().getToken(), relationship.getFollow_id(),
                        relationship.getFollowed_id(), new Callback<BaseWrap>() {
                            @Override
                            public void success(BaseWrap baseWrap, Response response) {
                                if (getActivity() != null) {
                                    if (baseWrap.getHead().getCode() == 200) {
                                        addFriendInfo.setFollow(false);
                                        updateFollowButton();
                                    } else {
                                        Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                        });
            }

        }
    }

    @Override
    public void onBottomShareClick() {
        shareTopic(true);
    }

    @OnClick(R.id.more)
    public void onMoreClick() {
        SegmentUtils.trackEvent("F088话题详情页－“…”按钮", null);
        // The author gets the edit and delete menu; everyone else gets the report menu.
        if (adapter != null && adapter.getPostBoxWrap() != null) {
            if (adapter.getPostBoxWrap().getUser().getUser_id().equals(MyApplication.getUserProfile().getUserid())) {
                showOwnerMenu();
            } else {
                SegmentUtils.trackEvent("F091话题详情页－“…”按钮－举报话题", null);
                showReportMenu();
            }
        }
    }

    @OnClick(R.id.addBook)
    public void onAddBookClick() {
        SegmentUtils.trackWithContext(getContext(), "F134话题详情页－评论加书按钮", null);
        showAddMenu();
    }

    private void showAddMenu() {
        // The listeners are shown in list order: pick from your own shelf (request 10), scan a
        // barcode (request 1), or search in a child dialog.
        List<View.OnClickListener> listenerList = new ArrayList<>();

        listenerList.add(new
                                 View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         //开启书架页面进行选择
                                         Intent intent = new Intent(getActivity(), ShelfManage.class);
                                         intent.putExtra("isMe", true);
                                         Floor floor = new Floor();
                                         floor.setUser_id(MyApplication.getUserProfile().getUserid());
                                         floor.setDecoration("private");
                                         intent.putExtra("createFloor", floor);
                                         // When this dialog is nested, the activity is started
                                         // from the parent fragment.
                                         if (getParentFragment() != null) {
                                             getParentFragment().startActivityForResult(intent, 10);
                                         } else {
                                             startActivityForResult(intent, 10);
                                         }
                                     }
                                 }

        );

        listenerList.add(new
                                 View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                         intent.putExtra("onlyscan", true);
                                         intent.putExtra("continue", true);
                                         intent.putExtra("nolibary", true);
                                         if (getParentFragment() != null) {
                                             getParentFragment().startActivityForResult(intent, 1);
                                         } else {
                                             startActivityForResult(intent, 1);
                                         }
                                     }
                                 }

        );

        listenerList.add(new
                                 View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         android.support.v4.app.FragmentManager manager = getChildFragmentManager();
                                         final SelectBookFragment selectFragment = new SelectBookFragment();
                                         selectFragment.setMode("post");
                                         selectFragment.setCompleteListener(new SelectBookFragment.onComplete() {
                                             @Override
                                             public void onBookSelected(MessageBook messageBook) {
                                                 // Each chosen book is buffered in pickedBooks and
                                                 // the keyboard is asked to stay visible. Insertion
                                                 // happens later, in onDone.
                                                 DouBanBook book = new DouBanBook();

                                                 book.setTitle(messageBook.getTitle());
                                                 book.setBid(messageBook.getBid());
                                                 pickedBooks.add(book);
                                                 getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                                 selectFragment.dismiss();

                                             }

                                             boolean dismissFlag;

                                             @Override
                                             public void onDismiss() {
                                                 if (dismissFlag) {
                                                     showGuide();
                                                 }

                                             }
                                         });
                                         selectFragment.setDoneListener(new SelectBookFragment.OnSelectDoneListener() {
                                             @Override
                                             public void onDone() {
                                                 // When books are already selected, picked entries
                                                 // with a title already selected are removed from
                                                 // pickedBooks before the rest are inserted.
                                                 List<DouBanBook> books = new ArrayList<>();
                                                 List<DouBanBook> pickedBooksCopy = pickedBooks;
                                                 if (selectedBooks.size() != 0) {
                                                     for (int i = 0; i < selectedBooks.size(); i++) {
                                                         for (int j = 0; j < pickedBooks.size(); j++) {
                                                             if (selectedBooks.get(i).getTitle().equals(pickedBooks.get(j).getTitle())) {
                                                                 pickedBooksCopy.remove(j);
                                                             }
                                                         }
                                                     }
                                                     books.addAll(pickedBooksCopy);
                                                 } else {
                                                     books = pickedBooks;
                                                 }
                                                 // The builder is synced from the current text, and
                                                 // each title is inserted at the cursor, which then
                                                 // moves past it. For example, "看" with the cursor at
                                                 // 1 and book A picked becomes "看《A》" with the cursor
                                                 // at 4.
                                                 postTextBuilder.replace(0, postTextBuilder.length(), postText.getText().toString());
                                                 int pickedBooksCursor = 0;
                                                 if (books != null && books.size() != 0) {
                                                     for (int i = 0; i < books.size(); i++) {
                                                         int start = postText.getSelectionStart();
                                                         String pickedBookTitle = "《" + books.get(i).getTitle() + "》";
                                                         postTextBuilder.insert(start, pickedBookTitle);
                                                         postText.setText(postTextBuilder);
                                                         postText.setSelection(start + pickedBookTitle.length());
                                                         pickedBooksCursor = start + pickedBookTitle.length();
                                                         Book sendBook = new Book();
                                                         sendBook.setBookId(books.get(i).getBid());
                                                         sendBook.setTitle(books.get(i).getTitle());
                                                         selectedBooks.add(sendBook);
                                                     }
                                                 }
                                                 // Highlights are rebuilt once, after all insertions.
                                                 // The cursor ends after the last inserted title, or
                                                 // at 0 if nothing was inserted.
                                                 updateBookSpans(pickedBooksCursor);
                                                 pickedBooks.clear();
                                             }
                                         });
                                         selectFragment.show(manager, "dialog");

                                     }
                                 }

        );
        PopUpPickFragment popUpPickFragment = new PopUpPickFragment();
        popUpPickFragment.setClickListeners(listenerList);
        popUpPickFragment.show(getChildFragmentManager(), "dialog");
    }

    private void addBookToPost(DouBanBook book) {
        // A null book only shows the already-added toast. The highlights are rebuilt either way
        // and the keyboard is kept visible.
        int cursor = 0;
        if (book != null) {
            Book sendBook = new Book();
            sendBook.setTitle(book.getTitle());
            sendBook.setBookId(book.getBid());
            selectedBooks.add(sendBook);
            String bookTitle = "《" + book.getTitle() + "》";
            postTextBuilder.replace(0, postTextBuilder.length(), postText.getText().toString());
            int start = postText.getSelectionStart();
            postTextBuilder.insert(start, bookTitle);
            postText.setText(postTextBuilder);
            postText.setSelection(start + bookTitle.length());
            cursor = start + bookTitle.length();
        } else {
            Tools.showToast(getActivity(), "这本书加过啦");

        }
        updateBookSpans(cursor);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. Results 71 and 72 both carry a "books" list.
        switch (resultCode) {
            case 71:
                handleSelectedBooks(data);
                break;
            case 72:
                handleSelectedBooks(data);
                break;
        }
        // bring back focus and the keyboard after a short delay
        postText.postDelayed(new Runnable() {
            @Override
            public void run() {
                postText.requestFocus();
                inputMethodManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }


    public void handleSelectedBooks(Intent data) {
        int cursor = 0;
        // A null intent changes nothing. Books whose title is already selected are removed before
        // the rest are inserted at the cursor and added to selectedBooks.
        if (data != null) {
            final ArrayList<DefaultBook> selected = data.getParcelableArrayListExtra("books");
            List<DefaultBook> newBooks = new ArrayList<>();
            if (selectedBooks.size() != 0) {
                for (int i = 0; i < selectedBooks.size(); i++) {
                    String title = selectedBooks.get(i).getTitle();
                    for (int j = 0; j < selected.size(); j++) {
                        if (title.equals(selected.get(j).getTitle())) {
                            selected.remove(j);
                        }
                    }
                }
                newBooks.addAll(selected);
            } else {
                newBooks = selected;
            }
            postTextBuilder.replace(0, postTextBuilder.length(), postText.getText().toString());
            int pickedBooksCursor = 0;
            if (newBooks != null && newBooks.size() != 0) {
                for (int i = 0; i < newBooks.size(); i++) {
                    int start = postText.getSelectionStart();
                    String pickedBookTitle = "《" + newBooks.get(i).getTitle() + "》";
                    postTextBuilder.insert(start, pickedBookTitle);
                    postText.setText(postTextBuilder);
                    postText.setSelection(start + pickedBookTitle.length());
                    pickedBooksCursor = start + pickedBookTitle.length();
                    Book sendBook = new Book();
                    sendBook.setBookId(newBooks.get(i).getBid());
                    sendBook.setTitle(newBooks.get(i).getTitle());
                    selectedBooks.add(sendBook);
                }
            }
            updateBookSpans(pickedBooksCursor);
        }
    }


    private void updateBookSpans(int pickedBooksCursor) {
        // For each selected book only the first occurrence of its bracketed title is found, so in
        // "《A》x《A》" only the first copy is highlighted.
        List<Integer> titlePositions = new ArrayList<>();
        List<Integer> titleLengths = new ArrayList<>();
        for (int j = 0; j < selectedBooks.size(); j++) {
            String bookTitle = "《" + selectedBooks.get(j).getTitle() + "》";
            if (postText.getText().toString().contains(bookTitle)) {
                titlePositions.add(postText.getText().toString().indexOf(bookTitle));
                titleLengths.add(bookTitle.length());
            }
        }

        CommentSpanClick commentSpanClick;
        // The text is rebuilt from a plain string, which drops every earlier span before the
        // current titles are marked again.
        SpannableStringBuilder builder = new SpannableStringBuilder(postText.getText().toString());
        for (int m = 0; m < titlePositions.size(); m++) {
            commentSpanClick = new CommentSpanClick();
            builder.setSpan(commentSpanClick, titlePositions.get(m), titlePositions.get(m) + titleLengths.get(m), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        postText.setText(builder);
        // setText moves the cursor, so it is put back here. The position must lie within the text
        // length or EditText.setSelection throws.
        postText.setSelection(pickedBooksCursor);

    }

    public void showGuide() {
        final com.midevo.bookshelf.model.Guide popGuide = SharedPreferencesUtils.getInstance().getGuide();
        // Shown once. The seen flag is saved before the guide opens.
        if (!popGuide.isPostPopBook()) {
            postText.post(new Runnable() {
                @Override
                public void run() {
                    popGuide.setPostPopBook(true);
                    Guide guide = new Guide();
                    guide.setLayoutType(4);
                    SharedPreferencesUtils.getInstance().setGuide(popGuide);
                    guide.show(getFragmentManager(), "dialog");

                }
            });

        }
    }

    /**
     * Used only for its look: titles are drawn in rgb(0x50,0x71,0x9b) without an underline, and
     * tapping them does nothing.
     */
    private static class CommentSpanClick extends ClickableSpan {
        public CommentSpanClick() {

        }


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.rgb(0x50, 0x71, 0x9b));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {


        }
    }


    private void showReportMenu() {
        // The report menu has a single option, which leads to the confirmation dialog.
        List<View.OnClickListener> listenerList = new ArrayList<>();

        listenerList.add(new
                                 View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         sendReportMail();
                                     }
                                 }

        );
        PopUpPickFragment fragment = new PopUpPickFragment();
        fragment.setClickListeners(listenerList);
        fragment.setType(R.id.post_email);
        fragment.show(getFragmentManager(), "dialog");
    }

    private void sendReportMail() {
        final BeautifulDialog dialog = new BeautifulDialog(getActivity(), R.style.MyDialog);
        dialog.setTitleText("你确认举报改晒书吗");
        dialog.setConfirmText("确认");
        dialog.setCancelText("取消");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                final String username = MyApplication.getUserProfile().getUsername();
                final String userId = MyApplication.getUserProfile().getUserid();
                // Sending mail blocks, so it runs on a new thread. The thank-you toast is posted
                // back to the UI through articleList, and failures are only logged. The body holds
                // the reporter's name and id and the post id.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        final Mail mail = new Mail("feedback@mailbox.example", "MAIL_PASSWORD_PLACEHOLDER");
                        mail.setTo(new String[]{"feedback@mailbox.example"});
                        mail.setFrom("feedback@mailbox.example");
                        mail.setSubject("晒书举报");
                        mail.setBody("举报人昵称：" + username + "\n" + " 举报人ID：" + userId + "\n" +
                                " 话题ID：" + adapter.getPostBoxWrap().getPost_id());
                        try {
                            if (mail.send()) {
                                articleList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Tools.showToast(getContext(), "谢谢，我们会认真处理你的举报。");
                                    }
                                });
                            } else {
                                Log.e("MailApp", "Email was not sent");
                            }
                        } catch (Exception e) {
                            Log.e("MailApp", "Could not send email", e);
                        }
                    }
                };
                thread.start();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void showOwnerMenu() {
        // Listener order matches the menu rows: edit first, then delete.
        List<View.OnClickListener> listenerList = new ArrayList<>();

        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackEvent("F089话题详情页－“…”按钮－编辑话题", null);
                editPost();
            }
        });

        listenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackEvent("F090话题详情页－“…”按钮－删除话题", null);
                confirmDeletePost();
            }
        });

        PopUpPickFragment fragment = new PopUpPickFragment();
        fragment.setSource("postBox");
        fragment.setClickListeners(listenerList);

        fragment.setType(R.id.post_edit);

        fragment.show(getFragmentManager(), "dialog");
    }


    private void editPost() {
        PostPostFragment fragment = new PostPostFragment();
        fragment.setEditing(true);
        fragment.setPostBox(convertForEdit(adapter.getPostBoxWrap()));

        // After a saved edit the post is reloaded, and needRefresh makes onDestroyView tell the
        // listener.
        fragment.setSaveListener(new PostPostFragment.OnSaveListener() {
            @Override
            public void onPostSaved(PostBoxWrap postBox) {
                loadPost();
                needRefresh = true;
            }

            @Override
            public void onBookSaved(DefaultBook defaultBook) {

            }
        });
        fragment.show(getFragmentManager(), "dialog");
    }

    private PostBoxWrap convertForEdit(PostBoxWrap postBoxWrap) {

        // Fills each cell's editor field from its server data: the title from the post, the image
        // URL with animate set to 2, the book with its remark copied in, and the text. The loaded
        // cells are changed in place and the same objects go into cells.
        List<Post> PostBoxList = postBoxWrap.getPostBoxes();
        List<Post> cells = new ArrayList<>();
        for (int i = 0; i < PostBoxList.size(); i++) {
            Post post = PostBoxList.get(i);
            switch (PostBoxList.get(i).getType()) {
                case "title":
                    PostBoxList.get(i).setTitle(postBoxWrap.getTitle());
                    break;
                case "image":
                    PostBoxList.get(i).setImgUrl(post.getData().getContent());
                    PostBoxList.get(i).setAnimate(2);
                    break;
                case "book":
                    if (!TextUtils.isEmpty(post.getData().getRemark())) {
                        post.getData().getBook().setRemark(post.getData().getRemark());
                    }
                    PostBoxList.get(i).setBook(post.getData().getBook());
                    break;
                case "text":
                    PostBoxList.get(i).setText(post.getData().getContent());
                    break;
            }

            cells.add(post);
        }

        // An empty text cell is appended when the last cell is not text, so the editor always ends
        // with a text box.
        if (!PostBoxList.get(PostBoxList.size() - 1).getType().equals("text")) {
            Post newText = new Post();
            newText.setType("text");
            cells.add(newText);
        }

        // Only the listed metadata and the cells are copied into the wrap given to the editor.
        PostBoxWrap postBoxWrapTemp = new PostBoxWrap();
        postBoxWrapTemp.setFrom_source(postBoxWrap.getFrom_source());
        postBoxWrapTemp.setFrom_book_id(postBoxWrap.getFrom_book_id());
        postBoxWrapTemp.setOrganisation_id(postBoxWrap.getOrganisation_id());
        postBoxWrapTemp.setHashtags(postBoxWrap.getHashtags());
        postBoxWrapTemp.setPost_id(postBoxWrap.getPost_id());


        postBoxWrapTemp.setPostBoxes(cells);
        return postBoxWrapTemp;
    }

    private void confirmDeletePost() {
        final BeautifulDialog dialog = new BeautifulDialog(getActivity());
        dialog.setTitleText("你确定要删除这个话题吗？");
        dialog.setMessageText("此操作不可撤销");
        dialog.setCancelText("取消");
        dialog.setConfirmText("删除");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // On success this dialog closes and the listener's onSaved runs. Errors are
                // ignored.
                api.deletePost(MyApplication.getUserProfile().getUserid(), adapter.getPostBoxWrap().getPost_id())
                        .subscribe(new Subscriber<RioResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(RioResult rioResult) {
                                dismiss();
                                if (saveListener != null) {
                                    saveListener.onSaved();
                                }
                            }
                        });


            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setBottomBanner(boolean bottomBanner) {
        this.bottomBanner = bottomBanner;
    }

    public void setSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @OnClick(R.id.empty)
    public void onEmptyClick() {
        // Retries the post load with the progress indicator shown; onNext hides the empty view
        // once the post arrives.
        loadPost();
        empty.setVisibility(View.VISIBLE);
        empty.showProgress();
    }
}
