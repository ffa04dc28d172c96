/*
 * Shows one book list (a shelf floor) passed in through the "floor" parcel: a header with its
 * name, description, book count and follower count, a footer with creator and date, and the books,
 * each with up to three short remarks. On creation it fills the views from the parcel, then asks
 * the server for the current books and floor info, and once the books arrive it asks for their
 * remarks. The user can follow or unfollow, open the comment dialogs, post a comment or an
 * @-mention reply, share, edit the list or recommend a book to it. Results from child screens
 * arrive by result code, and any change is passed back to the caller as result code 5.
 * floorPosition and itemId, set through their public setters, pick the book whose remarks and
 * count change when a comment is sent or added.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BookshelfFooterView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.BookListAdapter;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.fragment.BookListCommentFragment;
import com.midevo.bookshelf.fragment.BookListFollowFragment;
import com.midevo.bookshelf.fragment.CommentDelete;
import com.midevo.bookshelf.fragment.PublishBookListFragment;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.FavourFloor;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.FloorParcel;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.ReMarkMessage;
import com.midevo.bookshelf.model.ReMarkMessageIDs;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.ExploreBookListWrap;
import com.midevo.bookshelf.model.wrapper.ReMarkMsgIDWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.ExploreWrap;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen for a single book list. Its counters and reply state live in fields so that network
 * callbacks, dialogs and click handlers all work on the same values.
 */
public class BookList extends BaseActivity {

    @InjectView(R.id.edit)
    RelativeLayout edit;

    @InjectView(R.id.attention)
    RelativeLayout attention;

    @InjectView(R.id.back)
    RelativeLayout back;

    @InjectView(R.id.listview)
    ListView listview;

    @InjectView(R.id.contentLayout)
    View contentLayout;

    @InjectView(R.id.bottom_bar)
    LinearLayout bottomBar;

    @InjectView(R.id.post_text)
    EditText postText;

    @InjectView(R.id.send)
    Button send;

    @InjectView(R.id.share)
    ImageView share;

    @InjectView(R.id.follow_text)
    TextView followText;

    @InjectView(R.id.follow_icon)
    ImageView followIcon;

    @InjectView(R.id.comment_text)
    TextView commentText;

    @InjectView(R.id.reply_bar)
    RelativeLayout replyBar;

    /**
     * Holds the book rows and their remark lists, and is created only when a floor parcel is
     * present.
     */
    BookListAdapter adapter;
    View headerView;
    View footerView;
    private RetroHelper.AddFriendModule addFriendModule;

    TextView floorNameText;
    TextView floorDescText;
    private TextView ownerInfoText;
    TextView bookNumText;
    TextView followNumText;

    List<Message> messages;
    List<FavourFloor> favourFloors;
    private boolean isMine;
    private String userName;
    private String userId;
    private String userAvatar;
    private String itemId;



    ProgressDialog progressDialog;
    InputMethodManager inputMethodManager;

    /**
     * Built from the intent's floor parcel; loadFloorDetails and the follow, share and comment
     * actions all read its id.
     */
    private ShelfLayerInfo shelfLayerInfo = null;
    private FloorParcel floorParcel = null;
    /**
     * Index into both adapter.getBooks() and adapter.getRemarks(); onSendClick and addComment
     * update the entry at this index.
     */
    private int floorPosition;
    /**
     * Row to scroll to once the books load; -1 means no scroll is pending.
     */
    private int scrollPosition;
    /**
     * Set after a child screen reports a change, so leaving this screen returns result code 5.
     */
    private boolean hasChanged = false;
    /**
     * Receiver of the next comment; null when the comment is not a reply to anyone.
     */
    private String replyReceiverId;

    private String replyReceiverName;
    /**
     * Either Comment.STYLE_NORMAL or Comment.STYLE_REMIND; onSendClick and the text watcher read
     * it to decide whether the leading mention prefix belongs to the text.
     */
    private String replyStyle = Comment.STYLE_NORMAL;
    /**
     * Book count shown in the header; set from the parcel, from the server, or raised by one after
     * a recommendation.
     */
    int keepBooks;
    /**
     * Follower count kept locally and moved by one on each successful follow or unfollow, so the
     * label changes without a reload.
     */
    int favourCount;
    /**
     * Chooses whether a tap on the follow label follows or unfollows.
     */
    private boolean isFollowed;

    /**
     * Comment count for the whole list, shown on the comment label and passed to the comment
     * dialog.
     */
    int commentCount;
    private BookSynHelper.BookList bookListApi;
    private BookshelfFooterView bookshelfFooterView;

    /**
     * Chooses which book row a later send or addComment updates.
     */
    public void setFloorPosition(int floorPosition) {
        this.floorPosition = floorPosition;
    }

    /**
     * Item id attached to the next comment posted from the input bar.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ShelfLayerInfo getShelfLayerInfo() {
        return shelfLayerInfo;
    }

    /**
     * Order matters here: the header and footer must be inflated and bound before bindFloorInfo
     * writes into their text views, and they are added to the ListView before setupAdapter sets
     * the adapter. With no "floor" extra, only the keyboard listeners are set up and nothing else
     * is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        ButterKnife.inject(this);
        // Stretches the window to full width and height, which the layout-based keyboard detection
        // depends on.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        inputMethodManager = (InputMethodManager) postText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        addFriendModule=RetroHelper.createAddFriend();
        bookListApi = BookSynHelper.createBookList();

        // Without an "isMe" extra the screen treats the list as the user's own and shows edit
        // mode.
        isMine = getIntent().getBooleanExtra("isMe", true);
        userName = getIntent().getStringExtra("user_name");
        userAvatar = getIntent().getStringExtra("avatar");
        userId = getIntent().getStringExtra("user_id");
        floorParcel = getIntent().getParcelableExtra("floor");
        // A missing extra gives -1, so no scroll is made after loading.
        scrollPosition = getIntent().getIntExtra("scrollToPosition", -1);

        setupKeyboardListeners();

        if (floorParcel != null) {
            shelfLayerInfo = Tools.toShelfLayerInfo(floorParcel);
            headerView = getLayoutInflater().inflate(R.layout.header_booklist, listview, false);
            footerView = getLayoutInflater().inflate(R.layout.footer_booklist, listview, false);

            listview.addHeaderView(headerView);
            listview.addFooterView(footerView);
            bindHeaderViews();
            bindFooterViews();
            bindFloorInfo();
            if (isMine) {
                showEditMode();
            } else {
                showAttentionMode();
            }
            setupPostInput();
            initProgressDialog();
            setupAdapter();
            loadFloorDetails();
        }
    }

    /**
     * Fills the header and labels from the parcel before the server replies. The favour value is a
     * string that Integer.parseInt turns into favourCount, so a non-numeric value throws. The
     * follow icon and text change only when the list is already followed; otherwise the layout's
     * defaults stay.
     */
    private void bindFloorInfo() {
        keepBooks = shelfLayerInfo.getKeep_books();
        favourCount = Integer.parseInt(shelfLayerInfo.getFavour());
        followNumText.setText(shelfLayerInfo.getFavour() + "人关注");
        bookNumText.setText(keepBooks + "本书");
        commentCount=shelfLayerInfo.getCount();
        if (shelfLayerInfo.isfavour()) {
            followIcon.setImageResource(R.drawable.tab_followed);
            followText.setText("已关注");
            isFollowed = true;
        } else {
            isFollowed = false;
        }
        commentText.setText("评论" + commentCount);

    }

    /**
     * The adapter gets the floor's own book list, so clearing and refilling that list in
     * handleFloors followed by notifyDataSetChanged is enough to update the rows.
     */
    private void setupAdapter() {
        // Create adapter
        adapter = new BookListAdapter(this, shelfLayerInfo.getBooks());
        // Set adapter
        listview.setAdapter(adapter);
    }

    /**
     * Treats any shrink of the content area below its first measured height as the keyboard
     * opening and hides the bottom bar, then shows it again once the height is back. For example,
     * a first height of 1800 that drops to 1100 hides the bar, and a return to 1800 shows it. Each
     * call adds another layout listener with its own baseline.
     */
    private void setupKeyboardListeners() {
        // Monitor keyboard visibility
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                // The baseline is taken from the first layout pass with a non-zero height and is
                // never updated after that.
                if (lastHeight == 0) {
                    lastHeight = contentLayout.getMeasuredHeight();
                }
                if (contentLayout.getMeasuredHeight() < lastHeight) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping outside the input closes the keyboard, and the layout listener then shows the
        // bottom bar again.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(), 0);
            }
        });
    }

    /**
     * Sends two requests that do not depend on each other and may answer in either order: one for
     * the book items, one for the floor's details and counters. Also called after child screens
     * report changes, to refresh the screen.
     */
    private void loadFloorDetails() {
        BookSynHelper.BookModule module = BookSynHelper.createBook();

        module.getFloorById(shelfLayerInfo.getId(), MyApplication.getUserProfile().getUserid(),0,1000, MyApplication.getInstance().getToken(), new Callback<ExploreBookListWrap>() {
            @Override
            public void success(ExploreBookListWrap exploreBookListWrap, Response response) {
                handleFloors(exploreBookListWrap, response);
            }

            // On a network error the screen keeps showing the values taken from the parcel.
            @Override
            public void failure(RetrofitError error) {
            }
            // Runs only for a head code of 200; any other code leaves the current rows unchanged.
            public void handleFloors(ExploreBookListWrap exploreBookListWrap, Response response) {
                // Pass data into adapter and refresh view
                if (exploreBookListWrap.getHead().getCode() == 200) {
                    List<FloorItem> floorItems = exploreBookListWrap.getData();
                    // Books are cleared before refilling so a reload replaces the list rather than
                    // appending to it. The adapter is refreshed after every reload.
                    shelfLayerInfo.getBooks().clear();
                    if (floorItems != null && floorItems.size() != 0) {
                        for (int i = 0; i < floorItems.size(); i++) {
                            shelfLayerInfo.getBooks().add(Tools.floorItemToBookListBook(floorItems.get(i)));
                        }
                    }
                    adapter.notifyDataSetChanged();
                      // Remarks are requested only after the books are in place, because the
                      // remark lists are matched to the books by position.
                      if (floorItems != null) {
                          loadRemarkCounts(floorItems);
                      }

                    // The posted Runnable runs after the list has laid out the new rows. One is
                    // added because the header view takes position 0, so scrollPosition 2 selects
                    // list position 3. Resetting to -1 stops later reloads from scrolling again.
                    if (scrollPosition != -1) {
                        listview.post(new Runnable() {
                            @Override
                            public void run() {
                                listview.setSelection(scrollPosition + 1);
                                scrollPosition = -1;
                            }
                        });
                    }
                }
            }
        });
        // Floor details; its counters replace the ones from the parcel and from bindFloorInfo.
        module.getFloorInfo(shelfLayerInfo.getId(), MyApplication.getUserProfile().getUserid(),  MyApplication.getInstance().getToken(), new Callback<ExploreWrap>() {
            @Override
            public void success(ExploreWrap exploreWrap, Response response) {
                handleFloorInfo(exploreWrap, response);
            }

            @Override
            public void failure(RetrofitError error) {
            }
            public void handleFloorInfo(ExploreWrap exploreWrap, Response response) {

                if (exploreWrap.getHead().getCode() == 200) {
                    // A 200 response with no data leaves every view unchanged.
                    if (exploreWrap.getData() == null) {
                        return;
                    }
                    // Stores the server's bsid and owner id on the local floor object.
                    shelfLayerInfo.setBsid(exploreWrap.getData().getBsid());
                    shelfLayerInfo.setUserid(exploreWrap.getData().getUser_id());
                    // This overwrites any local keepBooks increment made after a recommendation
                    // with the server's value.
                    keepBooks = exploreWrap.getData().getKeep_books();
                    favourCount = exploreWrap.getData().getFavour();
                    followNumText.setText(exploreWrap.getData().getFavour() + "人关注");
                    bookNumText.setText(keepBooks + "本书");
                    floorNameText.setText(exploreWrap.getData().getName());
                    floorDescText.setText(exploreWrap.getData().getDesc());
                    // createtime is read as epoch milliseconds in a string, so a non-numeric value
                    // throws, and it is formatted as a day in the device's default time zone.
                    Date createDate = new Date(Long.parseLong(exploreWrap.getData().getCreatetime()));
                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr=format.format(createDate);
                    ownerInfoText.setText("该求书由" +exploreWrap.getData().getUser_name()+"在"+dateStr+"创建");
                    commentCount = exploreWrap.getData().getCount();
                    // Follow state is set from the server each time this response arrives.
                    if (exploreWrap.getData().isIsfavour()) {
                        followIcon.setImageResource(R.drawable.tab_followed);
                        followText.setText("已关注");
                        isFollowed = true;
                    } else {
                        isFollowed = false;
                    }
                    commentText.setText("评论" + exploreWrap.getData().getCount());

                }

            }
        });
    }

    /**
     * Collects the item ids in the same order as floorItems, so the remark lists the adapter
     * receives line up with the book rows by index.
     */
    private void loadRemarkCounts(List<FloorItem> floorItems) {
        ReMarkMessageIDs reMarkMessageIDs=new ReMarkMessageIDs();
        List<String> ids=new ArrayList<>();
        for (int i=0;i<floorItems.size();i++){
            ids.add(floorItems.get(i).getItem_id());
        }
        reMarkMessageIDs.setItem_ids(ids);
        bookListApi.getReMarkMsgThree(reMarkMessageIDs, MyApplication.getInstance().getToken(), new Callback<ReMarkMsgIDWrap>() {
            @Override
            public void success(ReMarkMsgIDWrap reMarkMsgIDWrap, Response response) {
                handleRemarkCounts(reMarkMsgIDWrap, response);
            }

            @Override
            public void failure(RetrofitError error) {

            }

            public void handleRemarkCounts(ReMarkMsgIDWrap reMarkMsgIDWrap, Response response) {
                // Remarks are only replaced on a 200 head code; failures leave the rows without
                // new remarks.
                if (reMarkMsgIDWrap.getHead().getCode() == 200) {
                    adapter.setRemarks(reMarkMsgIDWrap.getData());
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by the user; only the send callbacks close it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    /**
     * The owner gets a visible send button. Other users get the keyboard listeners registered a
     * second time once the input has been laid out. Both get the mention watcher.
     */
    private void setupPostInput() {
        if (isMine) {
            // Show send button
            send.setVisibility(View.VISIBLE);
        } else {
            // Register the keyboard listeners again once the input is laid out
            postText.post(new Runnable() {
                @Override
                public void run() {
                    setupKeyboardListeners();
                }
            });
        }
        postText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In mention mode, deleting into the "@name " prefix drops the mention. For "Li"
                // the prefix "@Li " has length 4, and shortening the text to "@Li" (length 3)
                // switches back to a plain comment with no receiver. startReply then clears the
                // text, and because the style is now normal this check does not fire again.
                if (replyStyle.equals(Comment.STYLE_REMIND)) {
                    if (s.length() < buildMentionPrefix(replyReceiverName).length()) {
                        startReply(null, null, Comment.STYLE_NORMAL);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Finds the header's text views, which are later written by bindFloorInfo, the floor-info
     * callback and the follow handlers.
     */
    private void bindHeaderViews() {

        floorNameText = ButterKnife.findById(headerView, R.id.floor_name);
        floorDescText = ButterKnife.findById(headerView, R.id.floor_desc);
        bookNumText = ButterKnife.findById(headerView, R.id.floor_bookNum);
        followNumText = ButterKnife.findById(headerView, R.id.floor_followNum);


        floorNameText.setText(shelfLayerInfo.getName());
        floorDescText.setText(shelfLayerInfo.getDesc());

        // The follower dialog uses the label's current text, such as the count with its suffix, as
        // its title.
        followNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = getSupportFragmentManager();
                BookListFollowFragment bookListFollowFragment = new BookListFollowFragment();
                bookListFollowFragment.setTitleText(followNumText.getText().toString());
                bookListFollowFragment.show(fm, "dialogFragment");
            }
        });

    }

    /**
     * The footer holds only the creator line, filled in when the floor info arrives.
     */
    private void bindFooterViews() {
        ownerInfoText = ButterKnife.findById(footerView, R.id.owner_info);
    }

    /**
     * Edit opens the publish dialog in edit mode with the name and description currently on screen
     * and this floor's id.
     */
    private void showEditMode() {
        edit.setVisibility(View.VISIBLE);
        attention.setVisibility(View.GONE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑模式
                SegmentUtils.trackWithContext(BookList.this,"求书详情-编辑",null);
                FragmentManager fm = getSupportFragmentManager();
                PublishBookListFragment bookListFragment = new PublishBookListFragment();
                bookListFragment.setTitleAndDescription(floorNameText.getText().toString(),floorDescText.getText().toString());
                bookListFragment.setFloorId(shelfLayerInfo.getId());
                bookListFragment.setEditMode(true);
                bookListFragment.show(fm, "dialogFragment");
            }
        });
    }

    /**
     * Other users see the recommend button instead of edit.
     */
    private void showAttentionMode() {
        edit.setVisibility(View.GONE);
        attention.setVisibility(View.VISIBLE);
    }

    /**
     * Result code 5 tells the caller that this list changed; otherwise the screen just closes.
     */
    @OnClick(R.id.back)
    void onBackButtonClick() {
        if (hasChanged) {
            setResult(5);
            finish();
        } else {
            finish();
        }

    }

    /**
     * Opens the recommend screen with request code 1. Its answer is handled in onActivityResult by
     * result code, not request code.
     */
    @OnClick(R.id.attention)
    void onRecommendClick() {
        SegmentUtils.trackWithContext(this,"求书详情-我要推荐",null);

        Intent intent = new Intent(BookList.this, AddOption.class);
        intent.putExtra("isMe", false);
        intent.putExtra("floor", Tools.toFloorParcel(shelfLayerInfo));
        intent.putExtra("floor_order", shelfLayerInfo.getOrder());
        startActivityForResult(intent, 1);
    }

    /**
     * Same rule as the back button: a change is reported with result code 5; otherwise normal back
     * handling applies.
     */
    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(5);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void reloadShelfLayerByOrder() {
        shelfLayerInfo = Realm.getDefaultInstance().where(ShelfLayerInfo.class).equalTo("order", shelfLayerInfo.getOrder()).findFirst();
        adapter.setBooks(shelfLayerInfo.getBooks());
        adapter.notifyDataSetChanged();
        floorNameText.setText(shelfLayerInfo.getName());
        floorDescText.setText(shelfLayerInfo.getDesc());
    }

    private void reloadShelfLayerById(String id) {
        shelfLayerInfo = Realm.getDefaultInstance().where(ShelfLayerInfo.class).equalTo("id", id).findFirst();
        adapter.setBooks(shelfLayerInfo.getBooks());
        adapter.notifyDataSetChanged();
        floorNameText.setText(shelfLayerInfo.getName());
        floorDescText.setText(shelfLayerInfo.getDesc());
    }

    /**
     * The branches go by resultCode only; every child screen here is started with request code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result 3 reloads and marks the list as changed.
            case 3:
                loadFloorDetails();
                hasChanged = true;
                break;
            // For the owner this is just a reload. For another user a returned intent means a
            // successful recommendation, so the book count goes up by one at once, until the
            // floor-info reply replaces it with the server's count.
            case 5:
                //如果是自己就刷新
                if (isMine) {
                    loadFloorDetails();
                } else {
                    //如果是别人就加载后边加一本书
                    if (data != null) {
                        loadFloorDetails();
                        keepBooks = keepBooks + 1;
                        bookNumText.setText(keepBooks + "本书");
                        Tools.showToast(this, "推荐成功");

                    }
                }
                hasChanged = true;
                break;
            // Result 7 passes the change on to the caller and closes this screen at once.
            case 7:
                setResult(5);
                finish();
                break;
            // Result 6 with an "onlyscan" extra opens the scanner for this floor; with other data
            // it opens shelf management. When no intent comes back it falls through to the default
            // branch and does nothing.
            case 6:
                if (data!=null){
                    if (!data.hasExtra("onlyscan")) {

                        //编辑书单
                        Intent intent = new Intent(BookList.this, ShelfManage.class);
                        intent.putExtra("isMe", false);
                        intent.putExtra("floor", Tools.toFloorParcel(shelfLayerInfo));
                        intent.putExtra("floor_id", shelfLayerInfo.getId());
                        startActivityForResult(intent, 1);
                        break;
                    } else {
                        if (data!=null&&data.hasExtra("onlyscan")) {
                            Intent intent = new Intent(BookList.this, CaptureActivity.class);
                            intent.putExtra("onlyscan", true);
                            intent.putExtra("floor_id", shelfLayerInfo.getId());
                            intent.putExtra("floor", Tools.toFloorParcel(shelfLayerInfo));
                            startActivityForResult(intent, 1);
                            break;
                        }
                    }
                }

            default:
                break;
        }
    }

    /**
     * Sets who the next comment goes to and in which style, focuses the input and opens the
     * keyboard. The bar is made INVISIBLE, so it keeps its space, until the layout listener
     * decides again. A normal reply to someone only sets a hint and clears the text. Calling it
     * with nulls and the normal style resets the input to a plain comment.
     */
    public void startReply(String reviewerId, String reviewerName, String style) {
        replyReceiverId = reviewerId;
        replyReceiverName = reviewerName;
        replyStyle = style;

        // Request focus and show keyboard
        postText.requestFocus();

        // Hide bottom bar
        bottomBar.setVisibility(View.INVISIBLE);

        // Show keyboard
        inputMethodManager.showSoftInput(postText, 0);

        if (style.equals(Comment.STYLE_NORMAL)) {
            if (reviewerId != null) {
                postText.setHint("回复" + reviewerName + ":");
                postText.setText("");
            } else {
                postText.setHint("");
                postText.setText("");
            }
        } else if (style.equals(Comment.STYLE_REMIND)) {
            // In mention mode the input starts with a blue "@name " prefix and the cursor after
            // it, so typed text follows the mention.
            String mentionTag = buildMentionPrefix(reviewerName);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(mentionTag);
            builder.setSpan(new ForegroundColorSpan(Color.BLUE),
                    0, mentionTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            postText.setText(builder);

            // Move cursor to end
            Selection.setSelection(postText.getText(),
                    postText.getText().length());
        }
    }

    private String buildMentionPrefix(String reviewerName) {
        return "@" + reviewerName + " ";
    }

    /**
     * Opens the comment dialog for the whole list with the list's comment count and no item id.
     */
    @OnClick(R.id.comment_text)
    void onCommentClick() {
        SegmentUtils.trackWithContext(this,"求书详情-点评论",null);


        FragmentManager fm = getSupportFragmentManager();
        BookListCommentFragment bookListFragment = new BookListCommentFragment();
        bookListFragment.setCommentCount(commentCount);
        bookListFragment.show(fm, "dialogFragment");
    }

    /**
     * Sends a follow or unfollow request depending on isFollowed. The label, icon and follower
     * count change only when the server answers with code 200. Network failures change nothing,
     * and nothing happens when there is no floor.
     */
    @OnClick(R.id.follow_text)
    public void onFollowClick() {
        // Check if can follow
        if (shelfLayerInfo == null) {
        } else {
            // Follow
            if (!isFollowed) {
                SegmentUtils.trackWithContext(this,"求书详情－点关注",SegmentUtils.withFloorId(shelfLayerInfo.getId()));
                BookSynHelper.BookList.LikeParams params = new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), shelfLayerInfo.getId());
                bookListApi.likeFloor(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        handleLikeResult(baseWrap, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                    public void handleLikeResult(BaseWrap baseWrap, Response response) {
                        if (BookList.this != null) {
                            if (baseWrap.getHead().getCode() == 200) {
                                isFollowed = true;
                                followText.setText("已关注");
                                followIcon.setImageResource(R.drawable.tab_followed);
                                // The count is moved locally by one rather than fetched again; for
                                // example 12 followers becomes 13.
                                favourCount = favourCount + 1;
                                followNumText.setText(favourCount + "人关注");

                            }
                        }

                    }

                });
            }
            // Unfollow
            else {
                SegmentUtils.trackWithContext(this,"求书详情－取消关注",SegmentUtils.withFloorId(shelfLayerInfo.getId()));
                BookSynHelper.BookList.LikeParams params = new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), shelfLayerInfo.getId());
                bookListApi.disLikeFloor(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap result, Response response) {
                        handleUnfollowResult(result, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }

                    public void handleUnfollowResult(BaseWrap result, Response response) {
                        if (BookList.this != null) {

                            if (result.getHead().getCode() == 200) {

                                isFollowed = false;
                                followText.setText("关注");
                                followIcon.setImageResource(R.drawable.tab_follow);
                                favourCount = favourCount - 1;
                                followNumText.setText(favourCount + "人关注");
                            }
                        }

                    }
                });
            }

        }

    }

    @OnClick(R.id.send)
    public void onSendClick() {

        String postStr = null;
        if (replyStyle.equals(Comment.STYLE_NORMAL)) {
            postStr = postText.getText().toString();
        } else if (replyStyle.equals(Comment.STYLE_REMIND)) {
            String mentionStr = buildMentionPrefix(replyReceiverName);
            if (mentionStr.length() < postText.getText().toString().length()) {
                postStr = postText.getText().toString().substring(mentionStr.length());
            }
        }

        if (postStr != null && postStr.length() > 0) {
            progressDialog.setMessage("正在发送");
            progressDialog.show();
            // Two objects are built: the Comment that goes to the server, and a ReMarkMessage that
            // is shown locally under the book once the post succeeds.
            RetroHelper.CommentModule commentModule = RetroHelper.createCommentModule();
            Comment comment = new Comment();
            comment.setContent(postStr);
            comment.setSender_id(MyApplication.getUserProfile().getUserid());
            comment.setReceiver_id(replyReceiverId);
            comment.setStyle(replyStyle);
            comment.setItem_id(itemId);
            final ReMarkMessage remark = new ReMarkMessage();
            remark.setContent(postStr);
            remark.setSender_id(MyApplication.getUserProfile().getUserid());
            remark.setSender_name(MyApplication.getUserProfile().getUsername());
            // Plain comments get an empty receiver name rather than null.
            if (replyReceiverId !=null) {
                remark.setReceiver_name(replyReceiverName);
            } else {
                remark.setReceiver_name("");
            }

            commentModule.postCommentReMark(comment, MyApplication.getInstance().getToken(), new Callback<PostWrap>() {
                @Override
                public void success(PostWrap postWrap, Response response) {
                    handlePostResult(postWrap, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network failure closes the progress dialog and shows the network-error
                    // toast.
                    if (BookList.this != null) {
                        progressDialog.dismiss();
                        Toast.makeText(BookList.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
                public void handlePostResult(PostWrap postWrap, Response response) {
                    if (BookList.this != null) {
                        if(postWrap.getHead().getCode()==200){
                            // startReply resets replyStyle to normal here, so the block below runs
                            // for both reply styles.
                            startReply(null,null,Comment.STYLE_NORMAL);
                            if(replyStyle.equals(Comment.STYLE_NORMAL)){
                                inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(), 0);
                                remark.setComment_id(postWrap.getData().getComment_id());
                                // Each book shows at most three remarks, newest first. With fewer
                                // than three the new remark is put at the front; with three the
                                // last is dropped first, so the size stays 3.
                                if(adapter.getRemarks().get(floorPosition).size()<3){
                                    adapter.getRemarks().get(floorPosition).add(0,remark);
                                }else {
                                    int lastIndex=adapter.getRemarks().get(floorPosition).size()-1;
                                    adapter.getRemarks().get(floorPosition).remove(lastIndex);
                                    adapter.getRemarks().get(floorPosition).add(0,remark);
                                }

                                // Raises the comment count of the book at floorPosition, for
                                // example from 4 to 5, before the rows are redrawn.
                                int currentCount=adapter.getBooks().get(floorPosition).getCount()+1;
                                adapter.getBooks().get(floorPosition).setCount(currentCount);
                                adapter.notifyDataSetChanged();
                            }
                            Toast.makeText(BookList.this, "发送成功", Toast.LENGTH_SHORT).show();
                        }else {
                            // On a non-200 code the server's message is shown, and the input keeps
                            // its text.
                            Toast.makeText(BookList.this, postWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Reached for both outcomes, so the dialog closes after every answer from
                        // the server.
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "请先填写评论", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the comment dialog for one book, by its item id and its own comment count.
     */
    public void showCommentDialog(String itemId, int commentCount) {
        FragmentManager fm = getSupportFragmentManager();
        BookListCommentFragment bookListFragment = new BookListCommentFragment();
        bookListFragment.setCommentCount(commentCount);
        bookListFragment.setItemId(itemId);
        bookListFragment.show(fm, "dialogFragment");
    }

    /**
     * Shares only when the list has books. The text, title, cover and remark all come from the
     * first book, and the link joins Url.currentShare with the share path, the floor id and the
     * current user id.
     */
    @OnClick(R.id.share)
    void onShareClick() {
        //默认分享出含有多本书的书单
        if (shelfLayerInfo.getBooks()!=null&&shelfLayerInfo.getBooks().size()!=0) {
            SegmentUtils.trackWithContext(this,"求书详情-点分享",null);

            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("listShare", true);
            String shareUrl = Url.currentShare + "/bookapp/bs/user/share/floor/launch/" + shelfLayerInfo.getId() + "/" + MyApplication.getUserProfile().getUserid();
            String sianContent = "【" + shelfLayerInfo.getName() + "】" + "“" + shelfLayerInfo.getBooks().get(0).getRecommender_name() + "”的推荐：“" + shelfLayerInfo.getBooks().get(0).getRemark() + "”，查看完整书单：";
            intent.putExtra("sianContent", sianContent);
            intent.putExtra("shareTitle", shelfLayerInfo.getName());
            intent.putExtra("shareContent", shelfLayerInfo.getBooks().get(0).getRemark());
            intent.putExtra("bookCover", shelfLayerInfo.getBooks().get(0).getCoverUrl());
            intent.putExtra("shareUrl", shareUrl);
            startActivity(intent);
        }
    }

    /**
     * Raises the list's total comment count and updates its label.
     */
    public void incrementCommentCount() {
        commentCount = commentCount + 1;
        commentText.setText("评论" + commentCount);
    }
    /**
     * Puts a remark at the front of the remarks for the book at floorPosition and raises that
     * book's count. Unlike onSendClick, it does not limit the list to three remarks.
     */
    public void addComment(ReMarkMessage newRemark){
        adapter.getRemarks().get(floorPosition).add(0,newRemark);
        int currentCount=adapter.getBooks().get(floorPosition).getCount()+1;
        adapter.getBooks().get(floorPosition).setCount(currentCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * The delete request is sent only when the confirm dialog's button is clicked.
     */
    public void showDeleteCommentDialog( final String commentId) {
        CommentDelete.showDeleteDialog(getSupportFragmentManager(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(commentId);
            }
        });
    }
     /**
      * Sends the delete request for the comment id. On a 200 code the adapter's deleteComment()
      * updates the rows; failures are only logged.
      */
     private void deleteComment(String commentId){
         final Message message=new Message();
         message.setComment_id(commentId);
         BookSynHelper.BookList bookList = BookSynHelper.createBookList();
         bookList.deleteBookComment(message, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
             @Override
             public void success(BaseWrap baseWrap, Response response) {
                 handleDeleteResult(baseWrap, response);
             }

             @Override
             public void failure(RetrofitError error) {
                 Tools.logDebug(error.getMessage());
             }
             public void handleDeleteResult(BaseWrap baseWrap, Response response) {
                 if(baseWrap.getHead().getCode()==200){
                     adapter.deleteComment();
                 }
             }
         });
     }

    /**
     * Replaces the list's comment count with the given value and updates the label.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        commentText.setText("评论" + commentCount);
    }
}
