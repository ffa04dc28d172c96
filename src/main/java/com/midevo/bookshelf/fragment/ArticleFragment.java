/*
 * Shows one article as a full-screen dialog. It fetches the article, its comments and the users
 * who liked it without waiting on one another, and fetches a share banner once the article
 * arrives. Each result goes into one ArticleAdapter that the RecyclerView renders. Only a
 * successful article response attaches the adapter to the list and enables the like button; the
 * other responses just update the adapter whenever they return. The bottom bar lets the user
 * comment, reply to a tapped comment, delete their own comment, like or unlike, and open
 * ShareActivity. Callers set the article id, and optionally the source type, before the view is
 * created, because onCreateView starts every request with them.
 */
package com.midevo.bookshelf.fragment;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.ShareActivity;
import com.midevo.bookshelf.adapter.ArticleAdapter;
import com.midevo.bookshelf.animator.WidthAnimator;
import com.midevo.bookshelf.model.Article;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.DisComment;
import com.midevo.bookshelf.model.LikeParams;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.ShareBanner;
import com.midevo.bookshelf.model.ShareContent;
import com.midevo.bookshelf.model.wrapper.ArticleWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.DisCommentWrap;
import com.midevo.bookshelf.model.wrapper.OtherUserListWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 文章页面
 */
public class ArticleFragment extends BaseDialogFragment {

    private static final String TAG = "ArticleFragment";
    /**
     * Views bound by ButterKnife.inject in onCreateView and reset in onDestroyView. Network
     * callbacks that return after the view is gone may find them null, which is why several
     * callbacks below check them first.
     */
    @InjectView(R.id.send) TextView send;
    @InjectView(R.id.error_layout) RelativeLayout error_layout;
    @InjectView(R.id.post_text) EditText postText;
    @InjectView(R.id.progress) TextView progress;
    @InjectView(R.id.loadStatus) TextView loadStatus;
    @InjectView(R.id.like) ImageView like;
    @InjectView(R.id.article) RecyclerView articleList;
    @InjectView(R.id.root) View activityRootView;
    @InjectView(R.id.progress_layout)RelativeLayout progress_layout;
    @InjectView(R.id.bottom_bar) RelativeLayout bottomBar;

    //输入法管理
    private InputMethodManager inputMethodManager;
    //文章ID
    private String articleId;
    //来源类型，为 11 时加载完成后滚动到第二项
    private int sourceType;
    //回复目标用户的ID
    private String replyToId;
    //当前文章信息
    private Article article = null;
    //回复目标用户的名字
    private String replyToName;
    //评论列表的Adapter
    private ArticleAdapter articleAdapter;
    //发送评论时的进度对话框
    private ProgressDialog progressDialog;
    private boolean loaded;
    //屏幕大小
    private Point screenSize;

    /**
     * Compared with sourceType in onPageLoaded. A caller that never calls setSourceType leaves
     * sourceType at 0, so no scroll happens.
     */
    private final int defaultSourceType = 11;

    /**
     * Must be called before the view is created: onCreateView passes this id to the placeholder
     * and to all three initial requests, and a null id is passed on unchanged.
     */
    public void setArticleId(String articleId){
        this.articleId = articleId;
    }

    /**
     * Read only in onPageLoaded; see defaultSourceType.
     */
    public void setSourceType(int sourceType){
        this.sourceType = sourceType;
    }

    /**
     * The framework recreates fragments through this no-argument constructor. articleId and
     * sourceType are plain fields, not arguments, so a recreated instance starts with them unset.
     */
    public ArticleFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app theme in normal style. It is set in onCreate because a DialogFragment's
        // style must be set before its dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params come from the dialog window and not
        // from the container.
        View rootView = inflater.inflate(R.layout.fragment_article, null);
        // Binding must come before initViews and setupInputListeners, because both read the
        // injected views.
        ButterKnife.inject(this, rootView);
        initViews();
        Tools.showPlaceholder(getContext(), (ViewGroup) rootView,"ARTICLE",articleId);
        // The three requests run independently, so their callbacks can return in any order, and
        // each fills its own part of the adapter.
        loadArticle();
        loadComments();
        //加载点赞列表
        loadFavourList();
        setupInputListeners();
        return rootView;
    }

    /**
     * Sets up the progress bar, the progress dialog, the list and a new adapter with its click
     * handlers. The retry handler in loadArticle calls it again, which replaces the adapter and
     * the dialog.
     */
    private void initViews(){
        //可用屏幕的大小
        Display display=((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();// 为获取屏幕宽、高

        // Window size in pixels. Its width is the full length of the progress bar; on a 1080 px
        // wide window, 90 percent is 972 px.
        screenSize = new Point();
        display.getSize(screenSize);

        //加载久一点才让进度条到90
        progress.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress!=null){
                    // Animates the bar from 0 to 90 percent of the window width over 4 seconds,
                    // slowing toward the end; onPageLoaded or onTimeout then finishes it.
                    WidthAnimator widthAnimator = new WidthAnimator(progress,0,(int) (screenSize.x * 0.9));
                    widthAnimator.setInterpolator(new DecelerateInterpolator());
                    widthAnimator.setDuration(4000);
                    widthAnimator.startAnim();
                }
            }
        },10);

        //文章加载前先禁用点赞
        like.setEnabled(false);
        // A single non-cancelable dialog serves every comment send. sendComment shows it, and its
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity());

        articleList.setLayoutManager(mLayoutManager);

        articleAdapter = new ArticleAdapter(getActivity());
        // The adapter reports taps and page-load events back to this fragment through this
        // listener.
        articleAdapter.setItemClickListener(new ArticleAdapter.ArticleItemClick() {

            @Override
            public void onCommentClicked(DisComment userComment) {
                //是自己的评论
                if (userComment.getSender().getUser_id().equals(MyApplication.getUserProfile().getUserid())) {
                    confirmDeleteComment(userComment.getComment().getComment_id());
                } else {
                    //回复这条评论
                    setReplyTarget(userComment.getSender().getUser_id(), userComment.getSender().getUser_name());
                }
            }

            @Override
            public void onPageLoaded() {
                //加载文章完成，进度条走满后隐藏

                if (getActivity()!=null){
                    // Both ends are the full window width, so the bar shows full for 300 ms before
                    // the listener hides it.
                    WidthAnimator widthAnimator = new WidthAnimator(progress,screenSize.x,screenSize.x);
                    widthAnimator.setInterpolator(new DecelerateInterpolator());
                    widthAnimator.setDuration(300);
                    widthAnimator.startAnim();
                    // The listener is attached right after startAnim. The hiding happens in
                    // onAnimationEnd, which first checks that the views are still bound.
                    widthAnimator.setAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (loadStatus!=null&&progress_layout!=null){
                                loadStatus.setVisibility(View.GONE);
                                progress_layout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                    // Only a source type of 11 scrolls, placing position 1 at the top with no
                    // offset. Any other value leaves the list at its first item.
                    if (sourceType == defaultSourceType) {
                        ((LinearLayoutManager) articleList.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                    }



                }

            }

            @Override
            public void onLoadFailed() {
                // Only the status text changes here; the progress layout stays visible.
                if (loadStatus!=null){
                    loadStatus.setVisibility(View.VISIBLE);
                    loadStatus.setText("加载失败");
                }
            }

            @Override
            public void onTimeout() {
                //超时，进度条到90后隐藏
                WidthAnimator widthAnimator = new WidthAnimator(progress,0,(int) (screenSize.x * 0.9));
                widthAnimator.setInterpolator(new DecelerateInterpolator());
                widthAnimator.setDuration(300);
                widthAnimator.startAnim();
                widthAnimator.setAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (loadStatus!=null&&progress_layout!=null){
                            loadStatus.setVisibility(View.GONE);
                            progress_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAppLinkClicked() {
                // Closes this dialog when the adapter reports an in-app link tap.
                dismiss();
            }

            @Override
            public void onShareClicked() {
                // true marks the share as coming from the banner, which makes shareArticle pick
                // the banner event names.
                shareArticle(true);
            }
        });

    }


    /**
     * Deletes only after the user confirms in the dialog; the click listener captures the comment
     * id.
     */
    public void confirmDeleteComment(final String comment_id) {
        CommentDelete.showDeleteDialog(getFragmentManager(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(comment_id);
            }
        });
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the page event with the duration value when the fragment leaves its activity.
        SegmentUtils.trackSegmentEvent("P055秘密书架页",SegmentUtils.withDuration(duration));
    }

    /**
     * 拉取文章
     */
    private void loadArticle() {
        //同步文章
        BookSynHelper.createBook().getArticle(articleId, MyApplication.getUserProfile().getUserid(),
                MyApplication.getInstance().getToken(),
                new Callback<ArticleWrap>() {
                    // success only passes the result on; handleArticle checks that the fragment is
                    // still attached.
                    @Override
                    public void success(ArticleWrap articleWrap, Response response) {
                        handleArticle(articleWrap,response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Nothing is shown if the fragment has left its activity or its views are
                        // already unbound.
                        if (getActivity() == null || loadStatus == null) {
                            return;
                        }
                        // Replaces the list with the error layout; tapping that layout retries the
                        // whole page.
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        loadStatus.setVisibility(View.VISIBLE);
                        loadStatus.setText("加载失败");
                        progress_layout.setVisibility(View.GONE);
                        error_layout.setVisibility(View.VISIBLE);
                        articleList.setVisibility(View.GONE);
                        error_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A retry repeats onCreateView's steps. It restarts the bar over 2
                                // seconds, runs initViews, which builds a new adapter, sends all
                                // three requests again and adds the input listeners again before
                                // showing the list.
                                loadStatus.setText("加载中...");
                                progress_layout.setVisibility(View.VISIBLE);
                                WidthAnimator widthAnimator = new WidthAnimator(progress,0,(int) (screenSize.x * 0.9));
                                widthAnimator.setInterpolator(new DecelerateInterpolator());
                                widthAnimator.setDuration(2000);
                                widthAnimator.startAnim();
                                initViews();
                                loadArticle();
                                loadComments();
                                //加载点赞列表
                                loadFavourList();
                                setupInputListeners();
                                error_layout.setVisibility(View.GONE);
                                articleList.setVisibility(View.VISIBLE);
                            }
                        });

                    }

                    // Only a head code of 200 with non-null data shows the article. Any other
                    // response leaves the list without an adapter and the like button disabled,
                    // and shows no message.
                    private void handleArticle(ArticleWrap articleWrap , Response response){
                        if (getActivity()==null){
                            return;
                        }
                        if (articleWrap.getHead().getCode() == 200 && articleWrap.getData() != null) {
                            //获取到文章信息，开始展示
                            article = articleWrap.getData();
                            articleAdapter.setArticle(article);

                            if (article.isFavour()) {
                                like.setImageResource(R.drawable.tabbtn_like_actived);
                            } else {
                                like.setImageResource(R.drawable.tabbtn_like);
                            }
                            // The like button is enabled only after the icon shows the current
                            // favour state.
                            like.setEnabled(true);
                            // The banner query starts only after the article succeeds, so a failed
                            // article never requests a banner.
                            loadShareBanner();
                            // The list renders only once the adapter is attached here. Comment and
                            // favour results that arrived earlier were already passed to this
                            // adapter.
                            articleList.setAdapter(articleAdapter);
                        }
                    }
                });

    }

    /**
     * 加载share_banner信息
     */
    private void loadShareBanner() {
        // Queries the Share_Banner class on the network only, bypassing the cache. whereMatches is
        // a pattern match, so any type value containing article matches. Results are sorted by
        // createdAt, newest first.
        AVQuery<AVObject> shareBanners = new AVQuery<>("Share_Banner");
        shareBanners.setCachePolicy(AVQuery.CachePolicy.NETWORK_ONLY);
        shareBanners.whereMatches("type", "article");
        shareBanners.addDescendingOrder("createdAt");
        shareBanners.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Uses only the first (newest) row. An empty list or an error leaves the adapter
                // without a banner.
                if (list != null && list.size() > 0 && e == null) {
                    AVObject object;
                    object = list.get(0);
                    String type = object.getString("type");
                    String imageUri = object.getString("imageUri");
                    boolean isShow = object.getBoolean("isShow");

                    ShareBanner shareBanner = new ShareBanner();
                    shareBanner.setImageUri(imageUri);
                    shareBanner.setType(type);
                    shareBanner.setShow(isShow);

                    articleAdapter.setShareBanner(shareBanner);
                    articleAdapter.notifyDataSetChanged();
                }
            }
        });
    }



    /**
     * 拉取点赞列表
     */
    private void loadFavourList() {
        // Passes 0 and 100 as the paging arguments, the same pair loadComments uses, along with
        // the current user id and the token.
        BookSynHelper.createBookList().getArticleFavor(articleId, MyApplication.getUserProfile().getUserid(), 0, 100, MyApplication.getInstance().getToken(),
                new Callback<OtherUserListWrap>() {
                    @Override
                    public void success(OtherUserListWrap otherUserListWrap, Response response) {
                       handleFavourList(otherUserListWrap, response);
                    }

                    // A failure is ignored, so the adapter keeps whatever favour users it already
                    // has.
                    @Override
                    public void failure(RetrofitError error) {

                    }

                    private void handleFavourList(OtherUserListWrap data,Response response){
                        // A head code of 200 replaces the adapter's favour users and redraws the
                        // whole list; it does not check whether the fragment is still attached.
                        if(data.getHead().getCode() == 200){
                            articleAdapter.setFavourUsers(data.getData());
                            articleAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * 加载评论列表
     */

    private void loadComments() {
        // Sends the article id, paging arguments and token, but unlike the article and favour
        // requests, no user id.
        BookSynHelper.createBookList().getCommentsArticle(articleId, 0, 100, MyApplication.getInstance().getToken(), new Callback<DisCommentWrap>() {
            @Override
            public void success(DisCommentWrap disCommentWrap, Response response) {
                handleComments(disCommentWrap,response);
            }

            @Override
            public void failure(RetrofitError error) {

            }

            private void handleComments(DisCommentWrap data, Response response){

                // A head code of 200 replaces the adapter's comments. sendComment calls
                // loadComments again after a successful post so the new comment appears.
                if(data.getHead().getCode() == 200){
                    articleAdapter.setComments(data.getData());
                    articleAdapter.notifyDataSetChanged();
                }

            }
        });


    }

    /**
     * 设置输入框事件监听器，增加自适应评论输入框布局的逻辑
     */
    private void setupInputListeners() {

        // The send button's layout params are read once here and changed in place by the layout
        // listener below.
        final RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) send.getLayoutParams();
        inputMethodManager = (InputMethodManager) postText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        postText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Skips the first layout, where oldBottom is still 0, and any layout in which the
                // bottom edge did not move. Spacing therefore changes only when the input's height
                // changes.
                if (oldBottom == 0 || oldBottom == bottom) {
                    return;
                }

                // With one line, spacing is the default and the send button is centred in its
                // parent. With two or more lines, 16 px of extra spacing is added and the centring
                // rule is cleared by setting it to 0.
                if (postText.getLineCount() == 1) {
                    postText.setLineSpacing(1f, 1f);
                    lps.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    postText.setLineSpacing(16f, 1f);
                    lps.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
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
                // Enables send only if the text has a non-whitespace character. Two spaces match
                // the whitespace pattern and keep send disabled, while a space followed by a
                // letter enables it.
                if (s.length() != 0 && !s.toString().matches("\\s*")) {
                    send.setEnabled(true);
                } else {
                    send.setEnabled(false);
                }
            }
        });

        if (activityRootView != null) {

            // Listens to every global layout and compares the root view's height with the height
            // of the window's root view.
            ViewTreeObserver vto = activityRootView.getViewTreeObserver();
            if (vto != null){
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Keeps the last height gap so the buttons change only when the gap changes.
                    // It starts at 0, so a first gap of 0 causes no change.
                    private int lastHeightDiff;

                    @Override
                    public void onGlobalLayout() {

                        if(activityRootView == null){
                            return;
                        }
                        View contentView = activityRootView.getRootView();
                        if (contentView == null){
                            return;
                        }
                        // For example, a 1920 px window root and a 1100 px fragment root give a
                        // gap of 820, above 400, so send shows and like becomes invisible. A gap
                        // of 400 or less hides send and brings like back.
                        int heightDiff = contentView.getHeight() - activityRootView.getHeight();
                        if (heightDiff != this.lastHeightDiff) {
                            if (heightDiff > 400) {
                                send.setVisibility(View.VISIBLE);
                                like.setVisibility(View.INVISIBLE);
                            } else {
                                send.setVisibility(View.GONE);
                                like.setVisibility(View.VISIBLE);
                            }
                            this.lastHeightDiff = heightDiff;
                        }
                    }
                });
            }

        }
    }


    /**
     * 删除评论
     */
    private void deleteComment(String comment_id) {
        // The delete request carries only the comment id in a Message body, plus the token.
        Message message = new Message();
        message.setComment_id(comment_id);

        BookSynHelper.BookList bookList = BookSynHelper.createBookList();

        bookList.deleteArticleComment(message, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleDeleteResult(baseWrap, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is only logged, and the comment stays in the list.
                Tools.logDebug(error.getMessage());
            }

            private void handleDeleteResult(BaseWrap data, Response response){

                if(data.getHead().getCode() == 200){
                   // Removes the comment through the adapter's removeClickedComment, which takes
                   // no id argument.
                   articleAdapter.removeClickedComment();
                }

            }
        });

    }


    /**
     * 发送评论
     */

    public void sendComment() {
        // getText().toString() does not return null, so only empty text triggers the prompt.
        // Whitespace-only text passes this check, but the send button stays disabled for it.
        String commentText = postText.getText().toString();
        if (commentText == null || commentText.length() <= 0) {
            Toast.makeText(getActivity(), "请先填写评论", Toast.LENGTH_SHORT).show();
            return;
        }
        //正在发表评论，显示进度条
        progressDialog.setMessage("正在发送");
        // The dialog cannot be cancelled by the user; both callbacks below dismiss it, and only
        // while the fragment is attached.
        progressDialog.show();
        RetroHelper.CommentModule commentModule = RetroHelper.createCommentModule();
        Comment comment = new Comment();
        comment.setContent(commentText);
        comment.setSender_id(MyApplication.getUserProfile().getUserid());
        // replyToId and replyToName stay null unless a comment was tapped. With both null, the
        // comment is posted on the article itself.
        comment.setReceiver_id(replyToId);
        comment.setSender_avatar(MyApplication.getUserProfile().getAvatar());
        comment.setSender_name(MyApplication.getUserProfile().getUsername());
        comment.setArticle_id(articleId);
        comment.setReceiver_name(replyToName);
        comment.setStyle(Comment.STYLE_NORMAL);
        commentModule.postCommentArticle(comment, MyApplication.getInstance().getToken(),
                new Callback<PostWrap>() {
                    @Override
                    public void success(PostWrap postWrap, Response response) {
                        handleCommentPosted(postWrap, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }

                    private void handleCommentPosted(PostWrap data, Response response) {
                        if (getActivity() != null) {
                            // A head code of 200 clears the reply target and the text, hides the
                            // keyboard and reloads the comments. Any other code shows the server's
                            // message and keeps the typed text.
                            if (data.getHead().getCode() == 200) {
                                //重置目标为文章
                                setReplyTarget(null, null);
                                //隐藏软键盘
                                inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(), 0);
                                //增加评论成功，更新列表
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                // Reloads the full comment list instead of inserting the new
                                // comment locally.
                                loadComments();
                            } else {
                                Toast.makeText(getActivity(), data.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed after both branches, so a server rejection also closes the
                            // dialog.
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * 设置回复的目标
     *
     * @param replyToId   目标ID
     * @param replyToName 目标昵称
     */

    private void setReplyTarget(final String replyToId, final String replyToName) {
        //保存这些数据
        this.replyToId = replyToId;
        this.replyToName = replyToName;
        // Requests the keyboard even when clearing the target. After a successful send, the hide
        // call in sendComment comes after this one.
        inputMethodManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);
        if (replyToId != null) {
            //显示弹起软键盘
            postText.setHint("回复" + replyToName + ": ");
            // Switching the target clears any draft text.
            postText.setText("");
            postText.setFocusableInTouchMode(true);
            postText.setFocusable(true);
            postText.requestFocus();
            inputMethodManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);
        } else {
            postText.setHint("");
            postText.setText("");
        }
    }


    /**
     * The close button just dismisses the dialog.
     */
    @OnClick(R.id.close)
    void onCloseClick(){
        dismiss();
    }

    @OnClick(R.id.send)
    void onSendClick(){
        // The event is tracked after sendComment returns, even when it returned early because the
        // text was empty.
        sendComment();
        SegmentUtils.trackEvent("F039秘密书架－评论", null);
    }

    /**
     * 点赞
     */
    @OnClick(R.id.like)
    public void onLikeClick(){
        // The event is tracked before the request, whether or not the like succeeds.
        SegmentUtils.trackEvent("F038秘密书架－赞", null);
        final BookSynHelper.BookList bookList = BookSynHelper.createBookList();
        // Reads the article set by handleArticle; the like button stays disabled until then.
        if (!article.isFavour()) {
            LikeParams favorite = new LikeParams();
            favorite.setArticle_id(articleId);
            favorite.setUser_id(MyApplication.getUserProfile().getUserid());
            bookList.likeArticle(favorite, MyApplication.getInstance().getToken(),
                    new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleLikeResult(baseWrap, response, true);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }

                        private void handleLikeResult(BaseWrap data, Response response,boolean isFavour){
                            // On success, the local flag, the icon and the shown count change
                            // together, and the favour list is fetched again. A failure changes
                            // nothing.
                            if (data.getHead().getCode() == 200) {
                                article.setFavour(isFavour);
                                // like is checked for null because the response can arrive after
                                // the views are unbound.
                                if (like != null) like.setImageResource(R.drawable.tabbtn_like_actived);
                                loadFavourList();
                                // Adding 1 here and subtracting 1 on unlike keeps the shown count
                                // in step without fetching the article again.
                                updateFavourCount(1);
                            }
                        }
                    });
        } else {
            LikeParams dislike = new LikeParams();
            dislike.setArticle_id(articleId);
            dislike.setUser_id(MyApplication.getUserProfile().getUserid());
            bookList.disLikeArticle(dislike, MyApplication.getInstance().getToken(),
                    new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleDisLikeResult(baseWrap,response);
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }

                        private void handleDisLikeResult(BaseWrap data, Response response){
                            // An unlike mirrors the like path: the flag becomes false, the icon
                            // returns to the plain drawable and the count drops by one.
                            if (data.getHead().getCode() == 200) {
                                article.setFavour(false);
                                if (like != null) like.setImageResource(R.drawable.tabbtn_like);
                                loadFavourList();
                                updateFavourCount(-1);
                            }
                        }
                    });

        }

    }

    /**
     * 用户点赞/取消点赞后，增减本地存储文章的点赞数，同时更新RecyclerView
     */
    private void updateFavourCount(int change) {

        if (articleAdapter != null) {
            // Adds the change to the adapter's article count, so a count of 7 becomes 8 after a
            // like. This setFavour takes a number, while the like handlers pass a boolean, so
            // Article overloads the method.
            articleAdapter.getArticle().setFavour(articleAdapter.getArticle().getFavour() + change);
            articleAdapter.refreshFavours();
        }
    }

    @OnClick(R.id.share)
    void onShareClick(){
        shareArticle(false);
    }

    /**
     * 分享文章
     */
    public void shareArticle(boolean fromBanner){
        // Does nothing until handleArticle has stored the article.
        if (articleAdapter!=null&&article!=null){

            if (!fromBanner){
                SegmentUtils.trackEvent("F040秘密书架－分享", null);
            }else {
                SegmentUtils.trackEvent("F101秘密书架－底部分享banner", null);
            }
            ShareContent shareContent = new ShareContent();
            // Takes the first share content of type share_article that is marked in use. If there
            // is none, a newly constructed ShareContent supplies the texts below.
            for (int i=0;i<MyApplication.getInstance().getShareContents().size();i++){
                if (MyApplication.getInstance().getShareContents().get(i).getType().equals("share_article")) {
                    if (MyApplication.getInstance().getShareContents().get(i).isUse()){
                        shareContent = MyApplication.getInstance().getShareContents().get(i);
                        break;
                    }
                }
            }

            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra("listShare",true);
            //文章分享链接
            String articleUrl = Url.currentShare+"/share/article/"+article.getArticle_id();

            //新浪分享的内容
            String mSianContent = "【"+article.getTitle()+" | 悦书馆】"+shareContent.getBeforeDesc()+ " "+article.getSummary()+shareContent.getAfterDesc();

            //分享标题
            String mShareTitle = "" + shareContent.getBeforeTitle() + article.getTitle() + shareContent.getAfterTitle() + " | 悦书馆 ";
            String mShareContent;
            // Without a summary, the content is just the before and after texts joined by a space.
            if (TextUtils.isEmpty(article.getSummary())){
                //分享内容
                mShareContent =""+shareContent.getBeforeDesc() + " "+shareContent.getAfterDesc();
            }else {
                //分享内容
                mShareContent =""+shareContent.getBeforeDesc() + " "+article.getSummary()+shareContent.getAfterDesc();
            }
            // ShareActivity receives the texts, the cover picture and the article URL under these
            // keys.
            intent.putExtra("sianContent",mSianContent);
            intent.putExtra("shareTitle",mShareTitle);
            intent.putExtra("shareContent",mShareContent);
            intent.putExtra("bookCover",article.getCover_picture_url());
            intent.putExtra("shareUrl",articleUrl);

            // The banner and toolbar entry points send different event names for each share
            // target, so the two can be counted separately.
            if (fromBanner){
                intent.putExtra("SHARE_COMPLETE","F102秘密书架－banner分享成功");
                intent.putExtra("SHARE_WXCIRCLE_SEGMENT","F103秘密书架－底部分享banner－朋友圈");
                intent.putExtra("SHARE_WX_SEGMENT","F102秘密书架－底部分享banner－微信好友");
                intent.putExtra("SHARE_SINA_SEGMENT","F104秘密书架－底部分享banner－微博");
                intent.putExtra("SHARE_QZONE_SEGMENT","F105秘密书架－底部分享banner－QQ空间");
                intent.putExtra("SHARE_QQ_SEGMENT","F106秘密书架－底部分享banner－QQ好友");
            }else {
                intent.putExtra("SHARE_COMPLETE","F043秘密书架－分享成功");
                intent.putExtra("SHARE_WXCIRCLE_SEGMENT","F109秘密书架－分享－朋友圈");
                intent.putExtra("SHARE_WX_SEGMENT","F108秘密书架－分享－微信好友");
                intent.putExtra("SHARE_SINA_SEGMENT","F112秘密书架－分享－微博");
                intent.putExtra("SHARE_QZONE_SEGMENT","F111秘密书架－分享－QQ空间");
                intent.putExtra("SHARE_QQ_SEGMENT","F110秘密书架－分享－QQ好友");
            }

            startActivity(intent);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this reset, network responses that arrive late see unbound views; the null and
        // getActivity checks above guard against that.
        ButterKnife.reset(this);
    }

}
