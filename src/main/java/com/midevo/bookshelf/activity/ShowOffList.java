/*
 * Displays one shared shelf post, identified by the "floor_id" intent extra. It loads the post's
 * cover image with positioned dots, its book list, its comments and its favours through
 * asynchronous callbacks that all feed one ShowOffAdapter. From this screen the user can comment
 * or reply, like, share, edit, delete or report the post. The list and adapters are built before
 * any request starts, because every callback writes into them. Fields filled by the post-info
 * request (explore, isOwner, liked, desc, cover) are read later by the option result, the like
 * toggle and sharing. Sharing renders the header and book rows into one bitmap, which is built
 * once and reused.
 */
package com.midevo.bookshelf.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.OutPutFooter;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.OutPutBookAdapter;
import com.midevo.bookshelf.adapter.ShowOffAdapter;
import com.midevo.bookshelf.fragment.CommentDelete;
import com.midevo.bookshelf.fragment.PublishShowOff;
import com.midevo.bookshelf.fragment.ShareFragment;
import com.midevo.bookshelf.fragment.ShowActivity;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.DelBookList;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.ReMarkMessage;
import com.midevo.bookshelf.model.ShareContent;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.ExploreBookListWrap;
import com.midevo.bookshelf.model.wrapper.FavourFloorListWrap;
import com.midevo.bookshelf.model.wrapper.MessageListWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.ExploreWrap;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.Mail;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShowOffList extends BaseActivity {

    @InjectView(R.id.listview)
    RecyclerView listview;

    @InjectView(R.id.layout1)
    RelativeLayout layout1;

    @InjectView(R.id.img)
    ImageView img;

    @InjectView(R.id.empty)
    EmptyView empty;

    @InjectView(R.id.root)
    View activityRootView;


    @InjectView(R.id.dot_frame)
    RelativeLayout dotFrame;

    @InjectView(R.id.post_text)
    EditText postText;

    @InjectView(R.id.send)
    TextView send;

    @InjectView(R.id.like)
    ImageView like;


    /**
     * Screen size in pixels, filled at the end of onCreate after the requests have started. Its x
     * value is used both as the cover height, which makes the header square, and as the exact
     * width when measuring and drawing share rows.
     */
    private Point screenSize;
    /**
     * Created in setupList and not cancelable by the user; it is shown only while a comment is
     * being posted, and both post callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    private ShowOffAdapter adapter;

    /**
     * Reply target set by setReplyTarget. Null means a plain comment. It is sent as the receiver
     * of the next comment and cleared after a successful post.
     */
    private String receiverId;
    private String receiverName;

    private InputMethodManager inputMethodManager;

    /**
     * Key for every request on this screen, read from the "floor_id" extra. It is null when the
     * extra is missing.
     */
    private String floorId;
    /**
     * Post data from getFloorInfo. It stays null until that request returns code 200 with data, so
     * sharing and openPublish depend on that request having succeeded.
     */
    private Explore explore;

    /**
     * True when the loaded post's user_id equals the current user's id. It decides between delete
     * and report in onActivityResult, and which extras onOptionClicked sends.
     */
    private boolean isOwner;
    /**
     * Mirrors the server's favour state. It changes only when a like or dislike request returns
     * code 200, and it decides which of the two requests the next tap sends.
     */
    private boolean liked;
    private String desc;
    private String cover;

    /**
     * Not attached to the list; it holds the same floor items as the main adapter so
     * buildScreenshot can inflate and measure book rows for the share image.
     */
    private OutPutBookAdapter bookAdapter;

    /**
     * When the "discuss" extra equals this value, loadComments scrolls the list so that item 1
     * sits at the top.
     */
    private final int discussCode = 11;

    private UMSocialService socialService;

    /**
     * Both set in onShareClicked and read by shareTo for the Weibo screen, so they are valid only
     * after the share dialog has been opened.
     */
    private String shareText;
    private String shareUrl = null;



    /**
     * Created during activity construction, so it is bound to the main thread's looper. The report
     * thread sends what = 0 here so the toast is shown on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // This is where you do your work in the UI thread.
            // Your worker tells you in the message what to do.

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    Tools.showToast(ShowOffList.this, "谢谢，我们会认真处理你的举报。");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // duration is inherited from the base class and is reported as the time spent on this
        // screen.
        SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(duration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_off_list);
        ButterKnife.inject(this);


        // Order matters: the id must be read before any request, and setupList must create the
        // adapters before the load callbacks dereference them.
        readFloorId();
        setupList();
        Tools.showPlaceholder(this, (ViewGroup) activityRootView, "FLOOR", floorId);
        loadFloor();
        loadComments();
        loadFavours();
        setupInput();


        // Must be assigned in onCreate because onActivityResult looks up SSO handlers through it.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 设置分享内容
        ShareUtils.initPlatforms(this, socialService);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }

    /**
     * Requests up to 100 favour records from offset 0 for this post on behalf of the current user.
     * On code 200 it replaces the adapter's favour list and passes the floor id along. Failures
     * are ignored. The like toggle calls this again so the list reflects the new state.
     */
    private void loadFavours() {
        BookSynHelper.BookList bookList = BookSynHelper.createBookList();
        bookList.getFavoursFloor(floorId, MyApplication.getUserProfile().getUserid(), 0, 100, MyApplication.getInstance().getToken(), new Callback<FavourFloorListWrap>() {
            @Override
            public void success(FavourFloorListWrap favourFloorListWrap, Response response) {
                if (favourFloorListWrap.getHead().getCode() == 200) {
                    if (favourFloorListWrap.getData().size() != 0) {
                    }
                    adapter.setFavourFloors(favourFloorListWrap.getData());
                    adapter.setShowBookId(floorId);
                    adapter.notifyDataSetChanged();
                    adapter.refreshFavours();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Requests the first 100 comments, from offset 0, and on code 200 replaces the adapter's
     * messages with them. It runs at start and again after each successful post; failures leave
     * the list unchanged.
     */
    private void loadComments() {
        BookSynHelper.BookList bookList = BookSynHelper.createBookList();
        bookList.getCommentsFloor(floorId, 0, 100, MyApplication.getInstance().getToken(), new Callback<MessageListWrap>() {
            @Override
            public void success(MessageListWrap messageListWrap, Response response) {
                if (messageListWrap.getHead().getCode() == 200) {
                    adapter.setMessages(messageListWrap.getData());
                    adapter.notifyDataSetChanged();
                    if (getIntent().getIntExtra("discuss", 0) == discussCode) {
                        ((LinearLayoutManager) listview.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Wires the comment and theme clicks. Tapping your own comment offers to delete it, and
     * tapping anyone else's makes that sender the reply target. A theme tap opens a ShowActivity
     * dialog for that theme id.
     */
    private void setupList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listview.setLayoutManager(manager);
        adapter = new ShowOffAdapter(this);
        // Filled later by the getFloorById callback; until then it has no rows, so a share made
        // earlier finds no books to draw.
        bookAdapter = new OutPutBookAdapter(this, null);
        listview.setAdapter(adapter);
        adapter.setCommentItemClick(new ShowOffAdapter.CommentItemClick() {
            @Override
            public void onCommentClickAt(int pos) {

            }

            @Override
            public void onCommentClick(final com.midevo.bookshelf.model.Message message) {
                // Ownership is decided by comparing the sender id with the logged-in user's id.
                if (message.getSender_id().equals(MyApplication.getUserProfile().getUserid())) {
                    CommentDelete.showDeleteDialog(getSupportFragmentManager(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteComment(message.getComment_id());
                        }
                    });
                } else {
                    setReplyTarget(message.getSender_id(), message.getSender_name());
                }
            }
        });
        adapter.setThemeClick(new ShowOffAdapter.ThemeClick() {
            @Override
            public void onThemeClick(String themeId) {
                ShowActivity activity = new ShowActivity();
                activity.setThemeId(themeId);
                activity.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    /**
     * Builds a Message that carries only comment_id. On code 200 the adapter drops its clicked
     * message; that call takes no id, so the row removed is whichever one the adapter itself has
     * recorded.
     */
    private void deleteComment(String id) {
        com.midevo.bookshelf.model.Message message = new com.midevo.bookshelf.model.Message();
        message.setComment_id(id);
        BookSynHelper.BookList bookList = BookSynHelper.createBookList();
        bookList.deleteComment(message, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (baseWrap.getHead().getCode() == 200) {
                    adapter.removeClickedMessage();
                }
            }

            @Override
            public void failure(RetrofitError e) {
                Tools.logDebug(e.getMessage());
            }
        });

    }

    private void readFloorId() {
        floorId = getIntent().getStringExtra("floor_id");
    }

    /**
     * Starts two independent requests that may finish in either order: post info, which fills the
     * header, ownership and like state, and the post's books, which fill the rows. Each callback
     * writes only its own part of the adapter.
     */
    private void loadFloor() {
        BookSynHelper.BookModule bookModule = BookSynHelper.createBook();
        bookModule.getFloorInfo(floorId, MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(), new Callback<ExploreWrap>() {
            @Override
            public void success(ExploreWrap exploreWrap, Response response) {
                if (exploreWrap.getHead().getCode() == 200) {
                    // The empty view is hidden on any code-200 reply, even if the data turns out
                    // to be null.
                    empty.setVisibility(View.GONE);
                    if (exploreWrap.getData() != null) {
                        // The cover is loaded before the adapter gets the data; its dots are
                        // placed once the image has been set.
                        loadCover(exploreWrap.getData().getCover(), exploreWrap.getData().getAxis());
                        adapter.setExplore(exploreWrap.getData());
                        adapter.notifyDataSetChanged();

                        if (exploreWrap.getData().isIsfavour()) {
                            like.setImageResource(R.drawable.tabbtn_like_actived);
                            liked = true;
                        } else {
                            liked = false;
                        }

                        String uid = exploreWrap.getData().getUser_id();
                        if (MyApplication.getUserProfile().getUserid().equals(uid)) {
                            isOwner = true;
                        } else {
                            isOwner = false;
                        }
                        // The adapter's favour display follows ownership, so it changes whenever
                        // ownership is recomputed on a reload.
                        adapter.setShowFavour(isOwner);
                        desc = exploreWrap.getData().getDesc();
                        cover = exploreWrap.getData().getCover();
                        explore = exploreWrap.getData();
                    }
                } else {
                    empty.showText();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                empty.showText();
            }
        });


        // Requests up to 1000 books from offset 0. The same list goes to the visible adapter, to
        // the cover preloader and to bookAdapter, which the share screenshot draws from.
        bookModule.getFloorById(floorId, MyApplication.getUserProfile().getUserid(), 0, 1000, MyApplication.getInstance().getToken(), new Callback<ExploreBookListWrap>() {
            @Override
            public void success(ExploreBookListWrap exploreBookListWrap, Response response) {
                if (exploreBookListWrap.getHead().getCode() == 200 && exploreBookListWrap.getData() != null) {
                    adapter.setFloorItems(exploreBookListWrap.getData());
                    preloadCovers(exploreBookListWrap.getData());
                    bookAdapter.setFloorItems(exploreBookListWrap.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * fetch() downloads each cover without a target, so later loads of the same URLs, for list
     * rows or screenshot rows, can be served from Picasso's cache.
     */
    private void preloadCovers(ArrayList<FloorItem> floorItems) {
        for (int i = 0; i < floorItems.size(); i++) {
            Picasso.with(this)
                    .load(floorItems.get(i).getCover())
                    .fetch();
        }
    }

    /**
     * Sets up the comment box: line spacing and send-button alignment follow the line count, send
     * is enabled only for non-empty text, and send and like swap visibility when the keyboard
     * appears.
     */
    private void setupInput() {

        final android.widget.RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) send.getLayoutParams();

        inputMethodManager = (InputMethodManager) postText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        postText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The oldBottom != 0 check skips the first layout. Changes run only when the
                // bottom edge moves, such as when text wraps to a new line.
                if (oldBottom != 0 && oldBottom != bottom) {
                    // With one line, the box gets an extra spacing of 1 and send is centred. With
                    // more lines, the extra spacing is 16 and passing 0 to addRule removes the
                    // centring rule.
                    if (postText.getLineCount() <= 1) {
                        postText.setLineSpacing(1.0f, 1.0f);
                        sendParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        postText.setLineSpacing(16.0f, 1.0f);
                        sendParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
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
                // An empty box disables send. This also happens when setReplyTarget clears the
                // text.
                if (s.length() == 0 || s.toString().matches("")) {
                    send.setEnabled(false);
                } else {
                    send.setEnabled(true);
                }
            }
        });


        if (activityRootView != null) {
            ViewTreeObserver observer = activityRootView.getViewTreeObserver();
            if (observer != null) {
                // Treats a gap of more than 400 px between the window's root height and this
                // view's height as the soft keyboard being open. For example, a root of 1920 and a
                // view of 1100 give a gap of 820, so send is shown and like is hidden. A gap of 80
                // shows like instead.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    int lastHeight;

                    @Override
                    public void onGlobalLayout() {
                        // a large height difference means the soft keyboard is shown
                        View root = activityRootView.getRootView();
                        if (root != null) {
                            int h = root.getHeight() - activityRootView.getHeight();
                            // lastHeight starts at 0, so visibility changes only when the gap
                            // actually changes, not on every layout pass. A first pass with a gap
                            // of 0 leaves both views as the layout set them.
                            if (h != lastHeight) {
                                if (h > 400) {
                                    send.setVisibility(View.VISIBLE);
                                    like.setVisibility(View.INVISIBLE);
                                } else {
                                    send.setVisibility(View.GONE);
                                    like.setVisibility(View.VISIBLE);
                                }
                                lastHeight = h;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * SSO callbacks are forwarded first. The switch then reads only resultCode, whatever the
     * requestCode, so any returning activity whose result code is 1 opens the editor and whose
     * result code is 2 deletes or reports.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (resultCode) {
            case 1:
                openPublish();
                break;
            case 2:
                if (isOwner) {
                    requestDelete();
                } else {
                    reportFloor();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sets the header height to the screen width, making a square frame. MemoryPolicy.NO_CACHE
     * skips the memory-cache lookup, so the cover is loaded again on each call. Dots are placed
     * using the ImageView's matrix only after the image is set, and are skipped when axis is null
     * or empty. Load errors and exceptions are swallowed.
     */
    private void loadCover(String url, final List<float[]> axis) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout1.getLayoutParams();
        params.height = screenSize.x;
        try {
            Picasso.with(this)
                    .load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(img, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            if (axis == null || axis.size() == 0)
                                return;
                            Tools.placeDots(ShowOffList.this, img.getImageMatrix(), dotFrame, axis, screenSize.x);
                        }

                        @Override
                        public void onError() {

                        }
                    });

        } catch (Exception e) {

        }

    }

    /**
     * Asks for confirmation, then sends a report mail containing the reporter's name, user id and
     * floor id. Profile values are read on the UI thread before the thread starts, because network
     * I/O may not run on the main thread.
     */
    private void reportFloor() {
        final BeautifulDialog dialog = new BeautifulDialog(ShowOffList.this, R.style.MyDialog);
        dialog.setTitleText("");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                final String userName = MyApplication.getUserProfile().getUsername();
                final String userId = MyApplication.getUserProfile().getUserid();
                Thread sender = new Thread() {
                    @Override
                    public void run() {
                        Mail m = new Mail("", "YOUR_MAIL_PASSWORD");
                        String[] toArr = {""};
                        m.setTo(toArr);
                        m.setFrom("");
                        m.setSubject("");
                        m.setBody("举报人昵称：" + userName + "" + userId + "" + floorId);
                        try {
                            // A successful send posts what = 0 to the handler so the toast appears
                            // on the UI thread. A failed send or an exception is only logged, and
                            // the user sees nothing.
                            if (m.send()) {
                                handler.obtainMessage(0).sendToTarget();
                            } else {
                                Log.e("MailApp", "Email was not sent");
                            }
                        } catch (Exception e) {
                            Log.e("MailApp", "Could not send email", e);
                        }
                    }
                };
                sender.start();
                // The dialog closes at once; it does not wait for the mail thread.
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
     * Opens the description editor with the loaded cover, description, kept books and floor id. It
     * needs explore to be loaded, because it reads the kept books from it. On save, only the
     * adapter's copy of the description changes and the list is redrawn; nothing is reloaded. The
     * fragment is not shown while the activity is finishing.
     */
    private void openPublish() {
        FragmentManager manager = getSupportFragmentManager();
        PublishShowOff dialog = new PublishShowOff();
        dialog.setCoverUrl(cover);
        dialog.setOriginalDesc(desc);
        dialog.setBooks(explore.getKeep_books());
        dialog.setFloorId(floorId);
        dialog.setSaveListener(new PublishShowOff.OnSaveListener() {
            @Override
            public void onSaved(String desc) {
                adapter.getExplore().setDesc(desc);
                adapter.notifyDataSetChanged();
            }
        });
        if (!isFinishing())
            dialog.show(manager, "fragment");
    }

    private void requestDelete() {
        showDeleteDialog();
    }

    /**
     * Builds a confirm dialog from a shared layout and hides its two dot views. Confirm starts
     * deleteFloor and then closes the dialog; cancel only closes it.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_deletebooklist_dialog);
        TextView dot1 = (TextView) dialog.findViewById(R.id.dot1);
        TextView dot2 = (TextView) dialog.findViewById(R.id.dot2);
        TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        dot1.setVisibility(View.GONE);
        dot2.setVisibility(View.GONE);
        title.setText("你确定要删除这张晒书图片吗？");
        msg.setText("此操作不可撤销");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFloor();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes the post on behalf of the current user while a progress dialog is shown. On code 200
     * it sets result 5 and finishes, so the caller can react to the deletion. The progress dialog
     * is dismissed on every path, and a failure only prints the error message.
     */
    public void deleteFloor() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("");
        progress.show();
        DelBookList post = new DelBookList();
        post.setFloor_id(floorId);
        post.setUser_id(MyApplication.getUserProfile().getUserid());
        BookSynHelper.createLib().deleteBookList(post, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap stringWrap, Response response) {
                if (stringWrap.getHead().getCode() == 200) {

                    setResult(5);
                    finish();
                }
                progress.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                System.out.println(error.getMessage());
            }
        });
    }


    /**
     * Posts the box text as a comment. Empty text only shows a toast. Otherwise the comment
     * carries the sender's profile data, the current reply target (null for a plain comment), the
     * floor id and the normal style.
     */
    public void sendComment() {
        String msg = postText.getText().toString();
        if (msg == null || msg.length() <= 0) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setMessage("");
            progressDialog.show();
            RetroHelper.CommentModule commentModule = RetroHelper.createCommentModule();
            Comment postComment = new Comment();
            postComment.setContent(msg);
            postComment.setSender_id(MyApplication.getUserProfile().getUserid());
            postComment.setReceiver_id(receiverId);
            ReMarkMessage reMarkMessage = new ReMarkMessage();
            postComment.setSender_avatar(MyApplication.getUserProfile().getAvatar());
            postComment.setSender_name(MyApplication.getUserProfile().getUsername());
            postComment.setFloor_id(floorId);
            postComment.setReceiver_name(receiverName);
            postComment.setStyle(Comment.STYLE_NORMAL);
            commentModule.postCommentFloor(postComment, MyApplication.getInstance().getToken(), new Callback<PostWrap>() {
                @Override
                public void success(PostWrap postWrap, Response response) {
                    if (ShowOffList.this != null) {
                        // On code 200 it clears the reply target, which also empties the box,
                        // hides the keyboard and reloads the comments so the new one appears. Any
                        // other code shows the server's message and keeps the text in the box.
                        if (postWrap.getHead().getCode() == 200) {
                            setReplyTarget(null, null);
                            inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(), 0);
                            Toast.makeText(ShowOffList.this, "", Toast.LENGTH_SHORT).show();
                            loadComments();
                        } else {
                            Toast.makeText(ShowOffList.this, postWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (ShowOffList.this != null) {
                        progressDialog.dismiss();
                        Toast.makeText(ShowOffList.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Stores the reply target and opens the keyboard. A non-null target also puts the receiver's
     * name into the hint, clears the text and focuses the box. Null resets the hint and text.
     * Clearing the text fires the watcher, so send becomes disabled.
     */
    private void setReplyTarget(String receiverId, String receiverName) {
        this.receiverId = receiverId;
        this.receiverName = receiverName;

        inputMethodManager.showSoftInput(postText, InputMethodManager.SHOW_FORCED);

        if (receiverId != null) {
            postText.setHint("" + receiverName + ": ");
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

    private String formatMention(String mention) {
        return "@" + mention + " ";
    }

    @OnClick(R.id.back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.send)
    void onSendClicked() {
        SegmentUtils.trackSegmentEvent("", null);
        sendComment();

    }


    /**
     * Sends a like or a dislike depending on liked. On code 200 it flips liked, swaps the icon,
     * reloads the favour list and adjusts the shown count by +1 or -1 locally. Failures change
     * nothing.
     */
    @OnClick(R.id.like)
    public void onLikeClicked() {
        SegmentUtils.trackSegmentEvent("", null);
        BookSynHelper.BookList bookList = BookSynHelper.createBookList();
        if (!liked) {
            bookList.likeFloor(
                    new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), floorId),
                    MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {
                                liked = true;
                                like.setImageResource(R.drawable.tabbtn_like_actived);
                                loadFavours();
                                changeFavourCount(1);

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        } else {
            bookList.disLikeFloor(
                    new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), floorId),
                    MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {
                                liked = false;
                                like.setImageResource(R.drawable.tabbtn_like);
                                loadFavours();
                                changeFavourCount(-1);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }
    }

    @OnClick(R.id.share)
    void onShareClicked() {
        // Sharing does nothing until the show-off has loaded: its text reads explore.
        if (bookAdapter != null && explore != null) {
            ShareContent shareContent = new ShareContent();
            // Uses the first share-content entry whose type is "share_showbook" and that is marked
            // in use. If none matches, an empty ShareContent is used instead.
            for (int i = 0; i < MyApplication.getInstance().getShareContents().size(); i++) {
                if (MyApplication.getInstance().getShareContents().get(i).getType().equals("share_showbook")
                        && MyApplication.getInstance().getShareContents().get(i).isUse()) {
                    shareContent = MyApplication.getInstance().getShareContents().get(i);
                    break;
                }
            }
            // For example, floor "42" and user "7" give currentShare + "/share/recommend/42/7".
            // The local value is then copied into the field that shareTo reads.
            String shareUrl = Url.currentShare + "/share/recommend/" + floorId + "/" + MyApplication.getUserProfile().getUserid();
            shareText = shareContent.getBeforeTitle() + "" + shareContent.getAfterTitle() + "" + shareContent.getBeforeDesc() + " " + explore.getDesc() + shareContent.getAfterDesc();
            this.shareUrl = shareUrl;
            ShareFragment shareDialog = new ShareFragment();
            // The dialog reports the chosen target as an int id, which shareTo maps to a platform.
            shareDialog.setQzoneVisible(false);
            shareDialog.setItemClickListener(new ShareFragment.onItemClick() {
                @Override
                public void onShareSelected(int id) {
                    shareTo(id);
                }
            });
            shareDialog.show(getSupportFragmentManager(), "fragment");
        }


    }

    /**
     * Sum of the measured heights of the rows drawn under the header; buildScreenshot resets it on
     * each call.
     */
    private int totalHeight = 0;

    /**
     * Row views to draw below the header in the share image, in order.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Built on the first shareTo and reused for every later share, so changes after the first
     * share are not reflected in the image.
     */
    private Bitmap shareBitmap = null;

    /**
     * Stacks a copy of the header with one rendered row per book into a bitmap as wide as the
     * screen. Each row is measured at exactly the screen width with unspecified height. When there
     * are no books, a footer built from the description is used instead of rows. For example, a
     * 1080-wide screen, a 1080 header and three 300-high rows give a 1080 x 1980 bitmap.
     */
    private Bitmap buildScreenshot() {
        totalHeight = 0;


        for (int i = 0; i < bookAdapter.getCount(); i++) {


            View itemView = bookAdapter.getView(i, null, null);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int w = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY);
            itemView.measure(w, h);

            // A second, fresh row view is stored for drawing; the first one was used only to
            // measure height.
            views.add(bookAdapter.getView(i, null, null));
            totalHeight += itemView.getMeasuredHeight();
        }

        if (bookAdapter.getFloorItemCount() == 0) {
            OutPutFooter footer = new OutPutFooter(this, explore.getDesc());
            footer.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            views.add(footer);
            totalHeight += footer.getMeasuredHeight();
        }


        int bitmapHeight = layout1.getHeight() + totalHeight;
        Bitmap bitmap = Bitmap.createBitmap(screenSize.x,
                bitmapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println(bitmapHeight);
        // Rows start below the header, and top advances by each row's measured height even when
        // its capture comes back null, so later rows keep their positions.
        int top = layout1.getHeight();
        canvas.drawBitmap(copyDrawingCache(layout1), 0, 0, null);
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            Bitmap temp = captureView(view);
            int height = view.getMeasuredHeight();
            if (temp != null) {
                canvas.drawBitmap(temp, 0, top, null);
                temp.recycle();
            } else {
                System.out.println("nullllllll");
            }
            top += height;
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Measures the view at the exact screen width, lays it out at the origin and builds its
     * drawing cache, then returns that cache. The result can be null, and the caller handles that
     * case.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Copies the drawing cache into its own immutable ARGB_8888 bitmap before destroying the
     * cache, so the returned bitmap stays valid after destroyDrawingCache.
     */
    private Bitmap copyDrawingCache(View view) {
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Bitmap ret = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        BitmapDrawable drawable2 = new BitmapDrawable(ret);
        view.destroyDrawingCache();
        return ret;
    }

    /**
     * Builds the share bitmap if it does not exist yet and wraps it for the share SDK. Ids 1, 2, 4
     * and 5 go to the WeChat, WeChat Moments, QQ and Qzone helpers, each tracking success when its
     * listener completes. Id 3 opens SinaShareActivity instead. Any other id builds the bitmap and
     * does nothing more.
     */
    public void shareTo(int id) {
        if (shareBitmap == null) {
            shareBitmap = buildScreenshot();
        }
        UMImage image = new UMImage(this, shareBitmap);
        switch (id) {
            case 1:
                SegmentUtils.trackSegmentEvent("", null);
                ShareUtils.shareToWeixin(this, socialService, null, "", null, image, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        trackShareSuccess();
                    }
                });
                break;
            case 2:
                SegmentUtils.trackSegmentEvent("", null);
                ShareUtils.shareToWeixinCircle(this, socialService, "", "", "", image, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        trackShareSuccess();
                    }
                });
                break;
            case 3:
                SegmentUtils.trackWithContext(this, "", null);
                Intent sinaIntent = new Intent(this, SinaShareActivity.class);
                // Weibo content is capped at 120 characters plus "..."; for example, a
                // 150-character text becomes 123 characters. The full text is still passed as the
                // title.
                String shareTextTemp = shareText.length() > 120 ? shareText.substring(0, 120) + "..." : shareText;
                sinaIntent.putExtra("shareContent", shareTextTemp + "");
                sinaIntent.putExtra("shareTitle", shareText);
                sinaIntent.putExtra("shareUrl", shareUrl);
                sinaIntent.putExtra("event", "晒书分享到微博");
                // The bitmap is handed over through a static setter, not the intent.
                SinaShareActivity.setSharedBitmap(shareBitmap);
                startActivity(sinaIntent);
                break;
            case 4:
                SegmentUtils.trackWithContext(this, "", null);
                ShareUtils.shareToQq(this, socialService, "", "", "", image, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        trackShareSuccess();
                    }
                });
                break;
            case 5:
                SegmentUtils.trackWithContext(this, "", null);
                ShareUtils.shareToQzone(this, socialService, "", "", "", image, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        trackShareSuccess();
                    }
                });
                break;

        }
    }

    /**
     * Records one fixed success event for every completed share, whatever the eCode passed to
     * onComplete.
     */
    private void trackShareSuccess() {
        SegmentUtils.trackEvent("F042晒书－分享成功", null);
    }

    /**
     * Changes the shown favour count locally, without a reload; for example, 12 with a change of
     * +1 becomes 13. It does nothing before the post data has reached the adapter.
     */
    private void changeFavourCount(int change) {
        if (adapter != null && adapter.getExplore() != null) {
            int count = adapter.getExplore().getFavour() + change;
            adapter.getExplore().setFavour(count);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the progress state and reloads only the post info and its books. Comments and favours
     * are not fetched again.
     */
    @OnClick(R.id.refresh)
    public void onRefreshClicked() {
        empty.showProgress();
        loadFloor();
        Tools.refreshList(ShowOffList.this, new ArrayList(), 0);
    }

    /**
     * Opens the options screen with request code 1; its result is handled by onActivityResult.
     * Both owners and others get the "del" extra, but only owners also get "desc".
     */
    @OnClick(R.id.option_btn)
    public void onOptionClicked() {
        Intent intent = new Intent(this, ShowOffOption.class);
        if (!isOwner) {
            intent.putExtra("del", "");
        } else {
            intent.putExtra("desc", "修改图片说明");
            intent.putExtra("del", "");
        }
        startActivityForResult(intent, 1);
    }
}
