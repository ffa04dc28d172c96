/*
 * Shows one book list, picked by the floor_id extra. The header holds the title, description, book
 * count and owner avatar, and the list holds the books 20 at a time. The footer holds the author
 * card, the follow button and the users who liked the list. onCreate builds the header and footer
 * before starting loadBookList and loadFavours, because both network callbacks write into their
 * views. The first page sets isOwner, which chooses between edit mode and the follow and like
 * controls; later pages are appended by a scroll listener that shares loading, offset and
 * noMoreData. setTitleAndDesc and onBooksEdited set booksEdited, which makes back return result
 * code 5, as a successful deleteBookList also does.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.PopUpPickFragment;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.FavourAdapter;
import com.midevo.bookshelf.adapter.MeBookListAdapter;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.fragment.EditRecommendFragment;
import com.midevo.bookshelf.fragment.MeBookListCommentFragment;
import com.midevo.bookshelf.fragment.PublishBookListFragment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DelBookList;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.ShareContent;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.AddFriendWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.FavourFloorListWrap;
import com.midevo.bookshelf.model.wrapper.FollowCountWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.wrapper.IntWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MeBookList extends BaseActivity implements View.OnClickListener {

    /**
     * Returns the id read from the floor_id extra in onCreate. It is null before then or when the
     * extra is missing.
     */
    public String getFloorId() {
        return floorId;
    }

    /**
     * Filled by ButterKnife.inject in onCreate and null before that.
     */
    @InjectView(R.id.comment) RelativeLayout comment;
    @InjectView(R.id.edit) RelativeLayout edit;
    @InjectView(R.id.attention) RelativeLayout attention;
    @InjectView(R.id.share) ImageView share;
    @InjectView(R.id.listview)  ListView listview;
    @InjectView(R.id.follow_icon) ImageView followIcon;
    @InjectView(R.id.comment_text) TextView commentText;
    @InjectView(R.id.contentLayout) RelativeLayout root;
    @InjectView(R.id.empty) EmptyView empty;

    /**
     * These header and footer views are looked up by hand in initHeader and initFooter, because
     * they sit in views added to the ListView rather than in the activity layout.
     */
    TextView floorName;
    TextView floorDesc;
    RoundedImageView userPic;
    TextView keepBooksText;
    private MeBookListAdapter adapter;
    private View headerView;
    private View footerView;
    private ImageView addFriendView;
    /**
     * Set from the first page only: true when the current user id equals the list's user_id.
     */
    private boolean isOwner;
    /**
     * Chooses between like and unlike in favour(). It changes only after a 200 reply.
     */
    private boolean isFavoured;
    /**
     * When true, both setBack and onBackPressed return result code 5 before finishing.
     */
    private boolean booksEdited = false;
    private String floorId;
    /**
     * Compared with discussRequestCode (11) once the first page arrives. It is -1 when the extra
     * is absent.
     */
    private int discussFlag;
    private ProgressDialog progressDialog;
    /**
     * Follow state from getRelation. onClick(View) reads it and updates it after follow or
     * unfollow replies.
     */
    private UserInAddFriend friendRelation;
    /**
     * Replaced by the list's count from the first page. After that, incrementCommentCount and
     * setCommentCount keep it and the label in step.
     */
    private int commentCount = 0;
    private final int discussRequestCode = 11;
    /**
     * Book index to scroll to after the first page, or -1 for none. It is set back to -1 once
     * used.
     */
    private int scrollToPosition;
    private String authorId;
    private RoundedImageView authorImage;
    private TextView favourCount;
    private ImageView favourUsersDetail;
    private Point screenSize;
    private View userLine;
    private View divider;
    private TextView userName;
    private TextView userInfo;
    private TextView infoText;
    private RecyclerView favourUsers;
    private FavourAdapter favourAdapter;
    private LinearLayout favourLayout;
    private RetroHelper.AddFriendModule addFriendModule;
    private BookListData bookListData;
    /**
     * Paging state shared by loadBookList and its scroll listener. loading blocks a second request
     * while one is pending, and offset is the start of the last requested page (0, 20, 40...).
     * noMoreData stops requests after an empty page, and fullListToastShown limits the end-of-list
     * toast to one showing.
     */
    private boolean loading = false;
    private int offset = 0;
    private boolean noMoreData = false;
    private boolean fullListToastShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_book_list);
        // Must run before initHeader and initFooter, which pass listview to inflate and
        // addHeaderView.
        ButterKnife.inject(this);
        addFriendModule = RetroHelper.createAddFriend();
        progressDialog = new ProgressDialog(this);
        floorId = getIntent().getStringExtra("floor_id");
        scrollToPosition = getIntent().getIntExtra("scrollToPosition", -1);
        // Header and footer are added before loadBookList calls setAdapter, and its callbacks
        // write into their child views, so both must exist first.
        initHeader();
        initFooter();
        loadBookList();
        loadFavours();
        // Read after the requests start. This works because Retrofit callbacks arrive on the main
        // thread only after onCreate has returned.
        discussFlag = getIntent().getIntExtra("discuss",-1);
        WindowManager windowManager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // screenSize is read in the loadFavours callback, which likewise runs after onCreate
        // returns, so it is ready by then.
        screenSize = new Point();
        display.getSize(screenSize);

    }


    /**
     * Inflated with listview as parent but not attached, so it takes list layout params and is
     * added only by addHeaderView. It becomes row 0, which is why the scroll target is shifted by
     * one.
     */
    private void initHeader() {
        headerView = getLayoutInflater().inflate(R.layout.header_mebooklist,listview,false);
        listview.addHeaderView(headerView);
        floorName = ButterKnife.findById(headerView,R.id.floor_name);
        floorDesc = ButterKnife.findById(headerView,R.id.floor_desc);
        userPic = ButterKnife.findById(headerView,R.id.user_pic);
        keepBooksText = ButterKnife.findById(headerView,R.id.kbTextView);
    }

    /**
     * Clicks on the add friend view, author image and favour row go to onClick(View). The liked-by
     * users show in a horizontal RecyclerView inside the list footer, limited later by
     * setMaxCount.
     */
    private void initFooter() {
        footerView = getLayoutInflater().inflate(R.layout.footer_me_booklist, listview, false);
        listview.addFooterView(footerView);
        infoText = ButterKnife.findById(footerView, R.id.info);
        favourLayout = ButterKnife.findById(footerView, R.id.favourLayout);
        userLine = ButterKnife.findById(footerView, R.id.userLine);
        divider = ButterKnife.findById(footerView,R.id.line);
        favourCount = ButterKnife.findById(footerView,R.id.favoutcount);
        favourUsers = ButterKnife.findById(footerView,R.id.favourUsers);
        userName = ButterKnife.findById(footerView,R.id.userName);
        userInfo = ButterKnife.findById(footerView,R.id.userInfo);
        authorImage = ButterKnife.findById(footerView,R.id.authorImageView);
        addFriendView = ButterKnife.findById(footerView,R.id.addFriendView);
        favourUsersDetail = ButterKnife.findById(footerView,R.id.favourUsersDetail);
        addFriendView.setOnClickListener(this);
        authorImage.setOnClickListener(this);
        favourLayout.setOnClickListener(this);
        favourAdapter = new FavourAdapter(this);
        favourUsers.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        favourUsers.setAdapter(favourAdapter);

    }

    /**
     * Requests 20 books starting at offset. Only a non-null data payload fills the screen; a null
     * payload leaves things as they were, and a transport failure asks the empty view to show its
     * text. Each call also installs a fresh scroll listener, whose atBottom starts false.
     */
    private void loadBookList() {
        final ApiService.BookListApi api = ApiService.createAdapter();
        api.getBookListInfo(floorId, offset, 20, new Callback<RioResult<BookListData>>() {
            @Override
            public void success(final RioResult<BookListData> dataRioResult, Response response) {

                // The first page always builds a new adapter, so calling this again from the retry
                // path replaces the rows instead of appending them.
                if (dataRioResult.getData() != null) {
                    empty.setVisibility(View.GONE);

                    bookListData =  dataRioResult.getData();
                    Tools.showPlaceholder(MeBookList.this,root,"FLOOR",floorId);

                    // Asks how the current user relates to the author. The follow button becomes
                    // clickable at full alpha only on a 200 reply; any other code or a failure
                    // leaves it dimmed to 0.2 and unclickable.
                    addFriendModule.getRelation(MyApplication.getUserProfile().getUserid(),dataRioResult.getData().getUser_id(),MyApplication.getInstance().getToken(), new Callback<AddFriendWrap>() {
                        @Override
                        public void success(AddFriendWrap addFriendWrap, Response response) {
                            if (addFriendWrap.getHead().getCode()==200){

                                //判断是否是关注用户
                                friendRelation = addFriendWrap.getData();
                                // isFollow means the current user follows the author, and
                                // isFollowed adds that the author follows back, which selects the
                                // mutual icon.
                                if (friendRelation.isFollow()){
                                    if (friendRelation.isFollowed()){
                                        addFriendView.setImageResource(R.drawable.profile_each);
                                    }else{
                                        addFriendView.setImageResource(R.drawable.profile_followed);
                                    }
                                }else{
                                    addFriendView.setImageResource(R.drawable.profile_follow);
                                }
                                addFriendView.setClickable(true);
                                addFriendView.setAlpha(1.0f);
                            }else{
                                addFriendView.setClickable(false);
                                addFriendView.setAlpha(0.2f);
                            }
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            if (MeBookList.this!=null){
                                addFriendView.setClickable(false);
                                addFriendView.setAlpha(0.2f);

                            }
                        }
                    });
                    authorId = dataRioResult.getData().getUser_id();


                    // equals on the current user id gives false for a null author id, so such a
                    // list counts as someone else's.
                    if (MyApplication.getUserProfile().getUserid().equals(authorId)){
                        isOwner = true;
                    }else{
                        isOwner=false;
                    }



                    // Owners see edit instead of attention and no follow button. For others, only
                    // the follow button is made visible here, and the other controls keep the
                    // state the layout gives them.
                    if (isOwner) {
                        addFriendView.setVisibility(View.GONE);
                        edit.setVisibility(View.VISIBLE);
                        attention.setVisibility(View.GONE);
                        SegmentUtils.trackSegmentEvent("P015开书单详情页",SegmentUtils.withProperty("我",segmentSource));

                    }else {
                        addFriendView.setVisibility(View.VISIBLE);

                        SegmentUtils.trackSegmentEvent("P015开书单详情页",SegmentUtils.withProperty("他人",segmentSource));
                    }

                    floorName.setText(dataRioResult.getData().getName());
                    floorDesc.setText(dataRioResult.getData().getDesc());
                    // The description is only ever made visible here, never hidden, so an empty
                    // one keeps the layout's visibility.
                    if (!TextUtils.isEmpty(dataRioResult.getData().getDesc())){
                        floorDesc.setVisibility(View.VISIBLE);
                    }
                    keepBooksText.setText(dataRioResult.getData().getKeep_books()+"本书");
                    userName.setText(dataRioResult.getData().getUser_name());
                    loadAvatar(dataRioResult.getData().getAvatar());
                    // Starts a chain of two requests, the follower count and then the library
                    // count, which together fill the userInfo line.
                    loadFollowCount(bookListData);
                    favourCount.setText("赞 "+dataRioResult.getData().getFavour());
                    // The same avatar URL feeds two views: authorImage in the footer through
                    // loadAvatar and userPic in the header through Picasso. Each view has its own
                    // fallback for a null or empty value.
                    String avatar = dataRioResult.getData().getAvatar();
                    if (avatar == null || avatar.equals("")){
                        userPic.setImageResource(R.drawable.default_avatar_female);
                    }else{
                        Picasso.with(MeBookList.this).load(avatar).placeholder(R.color.light_grey).into(userPic);
                    }

                    commentCount = dataRioResult.getData().getCount();
                    // opened with the discuss flag: show the comments straight away
                    if (discussFlag == discussRequestCode) {
                        SegmentUtils.trackWithContext(getApplicationContext(),"M064开书单详情-评论",null);
                        FragmentManager fm = getSupportFragmentManager();
                        MeBookListCommentFragment fragment = new MeBookListCommentFragment();
                        // Set only on this path; setComment shows the same fragment without it.
                        fragment.setFinishOnClose(true);
                        fragment.setCommentCount(commentCount);
                        fragment.show(fm, "dialogFragment");
                    }
                    // Only the liked state sets the icon here; the not-liked icon comes from the
                    // layout.
                    if (dataRioResult.getData().isfavour()) {
                        followIcon.setImageResource(R.drawable.tabbtn_like_actived);
                        isFavoured = true;
                    }else{
                        isFavoured = false;
                    }
                    commentText.setText("评论" + dataRioResult.getData().getCount());
                    // The LinkedHashSet drops duplicates by DefaultBook equality while keeping
                    // server order, so [A, B, A] becomes [A, B].
                    List<DefaultBook> result = new ArrayList<>(new LinkedHashSet<DefaultBook>(dataRioResult.getData().getItem_list()));
                    adapter = new MeBookListAdapter(MeBookList.this,result);
                    if (isOwner) adapter.setEditMode(true);
                    listview.setAdapter(adapter);

                    // Runs through listview.post so the selection happens after the new adapter's
                    // rows exist. The +1 skips the header: scrollToPosition 0 selects row 1, the
                    // first book.
                    if(scrollToPosition != -1) {
                        listview.post(new Runnable() {
                            @Override
                            public void run() {
                                listview.setSelection(scrollToPosition+1);
                                scrollToPosition = -1;
                            }
                        });
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only a transport failure reaches here.
                empty.showText();
            }
        });


        // load the next page once the list is scrolled to the bottom
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Kept current by onScroll and read when scrolling comes to rest.
            boolean atBottom = false;


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load only when the list comes to rest at the bottom.
                if(atBottom && scrollState == SCROLL_STATE_IDLE) {
                    // loading stops a second request while one is in flight, and noMoreData stops
                    // requests once a page has come back empty.
                    if(!loading && !noMoreData) {
                        loading = true;
                        // Advanced before the request, for example from 0 to 20 for the second
                        // page. The failure path takes it back, so the same page is asked for on
                        // the next try.
                        offset += 20;
                        api.getBookListInfo(floorId, offset,20,new Callback<RioResult<BookListData>>() {
                            @Override
                            public void success(RioResult<BookListData> dataRioResult, Response response) {

                                // Cleared on every success, whatever the payload.
                                loading = false;
                                if(dataRioResult.getData() != null) {
                                    // An empty page marks the end. A non-empty one is merged only
                                    // when the first page has built the adapter.
                                    if(dataRioResult.getData().getItem_list().size() == 0) {
                                        noMoreData = true;
                                    }else if(adapter != null){

                                        // New books are appended to the adapter's list and
                                        // deduplicated the same way as the first page, keeping
                                        // first occurrences: [A, B] plus [B, C] gives [A, B, C].
                                        List<DefaultBook> books = adapter.getBooks();
                                        books.addAll(dataRioResult.getData().getItem_list());
                                        Set<DefaultBook> set = new LinkedHashSet<>(books);
                                        books = new ArrayList<DefaultBook>(set);
                                        adapter.setBooks(books);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                loading = false;
                                offset -= 20;
                            }
                        });
                    }else if (noMoreData) {
                        // This branch runs once no more pages are left. The toast is shown
                        // at most once per activity instance.
                        if(!fullListToastShown) {
                            Tools.showToast(MeBookList.this, "这已经是全部的书啦");
                            fullListToastShown = true;
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row reaches the total, which counts the header and
                // footer too. With 22 rows (header, 20 books, footer) and rows 10 to 21 visible,
                // 10 + 12 >= 22.
                atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }


    /**
     * Shows the author avatar in the footer. A null or empty uri, or a failed download, falls back
     * to the bundled default avatar.
     */
    private void loadAvatar(String uri){
        if (uri!=null&&!uri.equals("")){
            ImageLoader.getInstance().displayImage(uri, authorImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Bitmap bitmap = BitmapFactory.decodeResource(MeBookList.this.getResources(), R.drawable.default_avatar_female);
                    authorImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (MeBookList.this!=null){
                        try{
                            SimpleUtils.getPaletteColorPale(bitmap);
                        }catch (Exception e){

                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }else{
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_female);
            authorImage.setImageBitmap(bitmap);
        }
    }


    /**
     * Fetches up to 100 users who liked this list, starting at 0. A 200 reply with no users hides
     * the favour row, its line and the divider. Otherwise they are shown and the info text is
     * hidden. Other codes and failures change nothing.
     */
    private void loadFavours(){
        BookSynHelper.BookList bookListApi = BookSynHelper.createBookList();
        bookListApi.getFavoursFloor(floorId, MyApplication.getUserProfile().getUserid(), 0, 100, MyApplication.getInstance().getToken(), new Callback<FavourFloorListWrap>() {
            @Override
            public void success(FavourFloorListWrap favourFloorListWrap, Response response) {
                if (favourFloorListWrap.getHead().getCode() == 200){
                    if (favourFloorListWrap.getData()==null||favourFloorListWrap.getData().size()==0){
                        favourLayout.setVisibility(View.GONE);
                        userLine.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }else {
                        MeBookList.this.divider.setVisibility(View.VISIBLE);
                        userLine.setVisibility(View.VISIBLE);
                        favourLayout.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.GONE);
                        // Both views are measured with UNSPECIFIED specs so their natural widths
                        // are known before layout.
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        favourCount.measure(heightSpec, widthSpec);
                        favourUsersDetail.measure(heightSpec, widthSpec);
                        // number of 38dp avatars that fit beside the count and the detail arrow
                        int availableDis = screenSize.x - favourCount.getMeasuredWidth() - favourUsersDetail.getMeasuredWidth();
                        // Integer division counts whole avatars only. With a 1080 px screen, a 200
                        // px count and a 60 px arrow, and 38 dp coming out as 114 px, 820 / 114
                        // gives 7.
                        int maxCount = availableDis / SimpleUtils.dpToPx(MeBookList.this, 38.0f);
                        favourAdapter.setMaxCount(maxCount);

                        favourAdapter.setFloors(favourFloorListWrap.getData());
                        favourAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    /**
     * Toolbar back: sets result code 5 after edits, otherwise sets no result, then finishes either
     * way.
     */
    @OnClick(R.id.back)
    void setBack(){
        if (booksEdited) {
            setResult(5);
            finish();
        }else{
            finish();
        }
    }

    /**
     * Same rule as setBack for the system back key; without edits it uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (booksEdited) {
            setResult(5);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Shares only when the adapter holds at least one book, since the cover comes from the first
     * book. The text uses the first app share template of type share_booklist that is marked in
     * use. If none matches, a new ShareContent is used.
     */
    @OnClick(R.id.share)
    void setShare(){
        List<DefaultBook> books;
        if (adapter!=null&&(books = adapter.getBooks())!=null&&adapter!=null&&books!=null&&!(books.size() == 0)&&books!=null){
            SegmentUtils.trackWithContext(this,"F022开书单－分享",null);
            ShareContent content=new ShareContent();
            for (int i = 0; i < MyApplication.getInstance().getShareContents().size(); i++) {
                if (MyApplication.getInstance().getShareContents().get(i).getType().equals("share_booklist") && MyApplication.getInstance().getShareContents().get(i).isUse()) {
                    content = MyApplication.getInstance().getShareContents().get(i);
                    break;
                }
            }
            Intent intent = new Intent(MeBookList.this, ShareActivity.class);
            intent.putExtra("listShare",true);
            // The link is built from this list's id and the current user's id.
            String shareUrl = Url.currentShare+"/share/recommend/"+floorId+"/"+ MyApplication.getUserProfile().getUserid();
            intent.putExtra("sianContent", content.getBeforeTitle() + floorName.getText().toString() + content.getAfterTitle() +" | 书友之家 " + content.getBeforeDesc() + " " + floorDesc.getText().toString() + content.getAfterDesc());
            intent.putExtra("shareTitle",content.getBeforeTitle()+floorName.getText().toString()+content.getAfterTitle()+" | 书友之家 ");
            // With an empty description the body keeps only the template's parts around it.
            intent.putExtra("shareContent",TextUtils.isEmpty(floorDesc.getText())?(content.getBeforeDesc()+" "+content.getAfterDesc()):(content.getBeforeDesc()+" "+floorDesc.getText().toString()+content.getAfterDesc()));
            // Any exception while reading the first book's large cover is printed and the extra is
            // left out; sharing still goes ahead.
            try {
                intent.putExtra("bookCover",books.get(0).getImages().getLarge());
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("SHARE_WX_SEGMENT","F124书单－分享－微信好友");
            intent.putExtra("SHARE_WXCIRCLE_SEGMENT","F125书单－分享－朋友圈");
            intent.putExtra("SHARE_QQ_SEGMENT","F126书单－分享－QQ好友");
            intent.putExtra("SHARE_QZONE_SEGMENT","F127书单－分享－QQ空间");
            intent.putExtra("SHARE_SINA_SEGMENT","F128书单－分享－微博");
            intent.putExtra("SHARE_COMPLETE","F041开书单－分享成功");

            startActivity(intent);
        }

    }


    /**
     * Opens the editor filled from the header texts and the adapter's books. It does nothing until
     * the first page has built the adapter.
     */
    @OnClick(R.id.edit)
    void setEdit(){
        if (adapter!=null){
            SegmentUtils.trackWithContext(this,"F026开书单－编辑书单详情",null);
            FragmentManager fm = getSupportFragmentManager();
            PublishBookListFragment fragment = new PublishBookListFragment();
            List<DefaultBook> books = adapter.getBooks();
            fragment.setTitle(floorName.getText().toString());
            fragment.setDescription(floorDesc.getText().toString());
            fragment.setBooks(books);
            fragment.setEditMode(true);
            fragment.setFloorId(floorId);
            fragment.setOnSaveListener(new PublishBookListFragment.OnSaveListener() {
                // A full save replaces the adapter's books and the header texts; booksEdited is
                // left unchanged.
                @Override
                public void onBookListSaved(List<DefaultBook> books, String title, String desc) {
                    adapter.setBooks(books);
                    adapter.notifyDataSetChanged();
                    floorName.setText(title);
                    floorDesc.setText(desc);
                }

                @Override
                public void onBookRemoved(DefaultBook book) {
                    List<DefaultBook> books = adapter.getBooks();
                    int position = -1;
                    for (int i = 0; i < books.size(); i++) {
                        if(books.get(i).getBid().equals(book.getBid())) {
                            position = i;
                            break;
                        }
                    }
                    if(position != -1) {
                        adapter.getBooks().remove(position);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            fragment.show(fm,"dialogFragment");
        }

    }
    /**
     * Builds the confirm dialog from a layout. Confirm starts deleteBookList and closes the dialog
     * at once, without waiting for the reply.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_deletebooklist_dialog);
        final TextView confirmView = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
        final TextView titleView = (TextView) dialog.findViewById(R.id.title);
        final TextView msgView = (TextView) dialog.findViewById(R.id.msg);
        titleView.setText(floorName.getText().toString());
        msgView.setText("此操作不可撤销");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBookList();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Deletes the whole list on the server. A 200 reply sets result code 5 and finishes; any other
     * code only closes the progress dialog. A failure also shows a network error toast.
     */
    public void deleteBookList(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("正在删除书单...");
        progress.show();
        DelBookList delBookList = new DelBookList();
        delBookList.setFloor_id(floorId);
        delBookList.setUser_id(MyApplication.getUserProfile().getUserid());

        BookSynHelper.createLib().deleteBookList(delBookList, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap stringWrap, Response response) {
                if (stringWrap.getHead().getCode()==200){
                    setResult(5);
                    finish();
                }
                progress.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progress.dismiss();
                Toast.makeText(MeBookList.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                System.out.println(error.getMessage());
            }
        });

    }


    /**
     * Opens the comment dialog with the current count, without the finish-on-close setting used on
     * the discuss path.
     */
    @OnClick(R.id.comment)
    void setComment(){
        SegmentUtils.trackWithContext(this,"F024开书单－评论",null);
        FragmentManager fm = getSupportFragmentManager();
        MeBookListCommentFragment fragment = new MeBookListCommentFragment();
        fragment.setCommentCount(commentCount);
        fragment.show(fm, "dialogFragment");
    }

    /**
     * Toggles the like. The flag, icon, favour strip and count change only after a 200 reply;
     * failures and other codes leave everything as it was.
     */
    @OnClick(R.id.attention)
    public void favour() {
        BookSynHelper.BookList library = BookSynHelper.createBookList();
        if(!isFavoured) {
            SegmentUtils.trackWithContext(this,"F023开书单－赞",null);
            library.likeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), floorId),
                    MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if(MeBookList.this != null) {
                                if (baseWrap.getHead().getCode() == 200) {
                                    isFavoured = true;
                                    followIcon.setImageResource(R.drawable.tabbtn_like_actived);
                                    loadFavours();
                                    // Adjusts the cached count by one instead of asking the server
                                    // again; loadFavours refreshes only the user strip.
                                    updateFavourCount(1);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }else {
            library.disLikeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), floorId),
                    MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if(MeBookList.this != null) {
                                if (baseWrap.getHead().getCode() == 200) {
                                    isFavoured = false;
                                    followIcon.setImageResource(R.drawable.shelf_favour);
                                    loadFavours();
                                    updateFavourCount(-1);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }

    }

    /**
     * Shows a two-action menu for the book at position, an index into the adapter's list with no
     * header offset. The listeners are passed in order: edit the recommendation first, delete the
     * book second.
     */
    public void showBookMenu(final int position) {
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackEvent("F056书单-点击“…”按钮编辑推荐语", null);
                FragmentManager fm = getSupportFragmentManager();
                final EditRecommendFragment editFragment = new EditRecommendFragment();
                // position is captured when the menu opens, and the book is converted to a
                // BookListBook for the editor.
                final BookListBook book = Tools.defaultBookToBookListBook(adapter.getBooks().get(position));
                editFragment.setBook(book);
                editFragment.setOnSaveListener(new EditRecommendFragment.OnSaveListener() {
                    @Override
                    public void onSave(final String recommend) {
                        // The remark is updated locally and the editor closes only once the
                        // server call succeeds.
                        FloorItem floorItem = new FloorItem();
                        floorItem.setRemark(recommend);
                        ApiService.BookListApi api = ApiService.createAdapter();
                        api.modifyRemark(floorId, book.getBookId(), floorItem, new Callback<RioResult>() {
                            @Override
                            public void success(RioResult rioResult, Response response) {
                                // Any reply that reaches success writes the remark into the row
                                // and closes the editor. Failure leaves the editor open with a
                                // toast.
                                adapter.getBooks().get(position).setRemark(recommend);
                                adapter.notifyDataSetChanged();
                                editFragment.dismissAllowingStateLoss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(MeBookList.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                System.out.println(error.getMessage());
                            }
                        });
                    }
                });
                editFragment.show(fm, "dialogFragment");
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBook(position);
            }
        });

        PopUpPickFragment pickFragment = new PopUpPickFragment();
        pickFragment.setClickListeners(listeners);
        pickFragment.setType(R.id.book_list_edit);
        pickFragment.show(getSupportFragmentManager(),"dialog");
    }

    /**
     * Deletes one book by bid. The row at position is removed only on success, and a failure
     * leaves the list unchanged without a message.
     */
    private void deleteBook(final int position) {
        ApiService.BookListApi api = ApiService.createAdapter();
        String[] ids = {adapter.getBooks().get(position).getBid()};
        api.deleteBook(floorId, ids, new Callback<RioResult>() {
            @Override
            public void success(RioResult rioResult, Response response) {
                adapter.getBooks().remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Adds one to commentCount and rewrites the comment label from it.
     */
    public void incrementCommentCount() {
        commentCount ++;
        commentText.setText("评论"+commentCount);
    }

    /**
     * Returns [title, description] from the header views, the order setTitleAndDesc expects.
     */
    public String[] getTitleAndDesc() {
        return new String[] {floorName.getText().toString(), floorDesc.getText().toString()};
    }

    /**
     * Expects values[0] as title and values[1] as description; a shorter array throws. It marks
     * booksEdited, so back returns result code 5.
     */
    public void setTitleAndDesc(String[] values) {
        booksEdited = true;
        floorName.setText(values[0]);
        floorDesc.setText(values[1]);
    }

    /**
     * Returns the adapter's list, so it needs the first page loaded; before that, adapter is null.
     */
    public List<DefaultBook> getBooks() {
        return adapter.getBooks();
    }

    /**
     * Marks the list as edited and redraws the rows. Like getBooks, it needs the adapter.
     */
    public void onBooksEdited() {
        booksEdited = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the count and rewrites the label, unlike incrementCommentCount, which adds one.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        commentText.setText("评论" + commentCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends a tracking event each time the activity is destroyed.
        SegmentUtils.trackEvent("W037我的书单－返回", null);
    }

    /**
     * Retry from the empty view: reloads the list from the current offset along with the favours,
     * and switches the empty view to progress. loadBookList hides it once data arrives.
     */
    @OnClick(R.id.empty)
    public void onClick() {
        loadBookList();
        loadFavours();
        empty.showProgress();
    }

    /**
     * Handles the three footer views registered in initFooter. The follow case reads
     * friendRelation and bookListData, so it relies on getRelation and the first page having
     * answered.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addFriendView:
                // The current user is the follower and the author is the followed; the unfollow
                // call reads both ids back from r.
                final FollowRelationship r = new FollowRelationship(MyApplication.getUserProfile().getUserid(),bookListData.getUser_id());

                // Not yet following: follow at once. Already following: ask for confirmation in a
                // dialog first.
                if (!friendRelation.isFollow()){

                    progressDialog.setMessage(getResources().getString(R.string.follow)+"...");
                    progressDialog.show();
                    MobclickAgent.onEvent(this,"ClickFollow");
                    addFriendModule.follow(MyApplication.getInstance().getToken(), r, new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {

                            if (MeBookList.this!=null){
                                if (baseWrap.getHead().getCode()==200){

                                    // Only the follow flag changes. isFollowed is kept and picks
                                    // between the mutual and the one-way icon.
                                    friendRelation.setFollow(true);
                                    if (friendRelation.isFollowed()){
                                        addFriendView.setImageResource(R.drawable.profile_each);
                                    }else{
                                        addFriendView.setImageResource(R.drawable.profile_followed);
                                    }
                                }else{
                                    Toast.makeText(MeBookList.this, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                // The progress dialog closes whether the code was 200 or not.
                                progressDialog.dismiss();
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (MeBookList.this!=null){
                                Toast.makeText(MeBookList.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    });

                }else{
                    final BeautifulDialog dialog = new BeautifulDialog(this);
                    dialog.setTitleText("确定不再关注此人？");
                    dialog.setConfirmText("不再关注");
                    dialog.setCancelText("取消");
                    dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            MobclickAgent.onEvent(MeBookList.this,"ClickUnfollow");
                            progressDialog.setMessage(getResources().getString(R.string.unfollow)+"...");
                            progressDialog.show();
                            addFriendModule.unFollow(MyApplication.getInstance().getToken(), r.getFollow_id(), r.getFollowed_id(), new Callback<BaseWrap>() {
                                @Override
                                public void success(BaseWrap baseWrap, Response response) {
                                    if (MeBookList.this!=null) {
                                        if (baseWrap.getHead().getCode() == 200) {

                                            // After unfollowing, the plain follow icon is shown,
                                            // whatever isFollowed says.
                                            friendRelation.setFollow(false);
                                            addFriendView.setImageResource(R.drawable.profile_follow);
                                        } else {

                                            Toast.makeText(MeBookList.this, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();

                                        }
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (MeBookList.this!=null){
                                        Toast.makeText(MeBookList.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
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

                break;
            // Opens the author's profile with the id, name and avatar from the first page.
            case R.id.authorImageView:
                SegmentUtils.trackWithContext(this,"M119找好友-点头像", SegmentUtils.withUserId(bookListData.getUser_id()));
                MobclickAgent.onEvent(this, "ViewOthersBookshelf");
                Intent i = new Intent(this,PersonalInfoActivity.class);
                i.putExtra("user_id", bookListData.getUser_id());
                i.putExtra("user_name",bookListData.getUser_name());
                i.putExtra("avatar",bookListData.getAvatar());
                startActivity(i);
                break;
            // Opens the list of users who liked this list, keyed by floorId.
            case R.id.favourLayout:
                Intent intent = new Intent(this,TheirListActivity.class);
                intent.putExtra("floorId",floorId);
                startActivity(intent);
                break;
        }
    }

    /**
     * First link of the author stats chain. The follower count is passed into loadLibraryCount, so
     * the info line is written once with both numbers. A non-200 code or a failure shows a toast
     * and stops the chain.
     */
    private void loadFollowCount(final BookListData d) {
        addFriendModule.getFollowSize(d.getUser_id(), MyApplication.getInstance().getToken(), new Callback<FollowCountWrap>() {
            @Override
            public void success(FollowCountWrap countWrap, Response response) {
                if (countWrap.getHead().getCode() == 200) {
                    int count = countWrap.getData().getFollowed_count();
                    loadLibraryCount(count, d);


                } else {
                    Toast.makeText(MeBookList.this, countWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(MeBookList.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the info line from this reply's book count and the follower count passed in. If this
     * step fails, the line keeps its layout text.
     */
    private void loadLibraryCount(final int count, BookListData d) {
        BookSynHelper.createLib().getLibraryCount(d.getUser_id(), MyApplication.getInstance().getToken(), new Callback<IntWrap>() {

            @Override
            public void success(IntWrap intWrap, Response response) {
                if (intWrap.getHead().getCode()==200) {
                    userInfo.setText("藏书 "+intWrap.getData()+" 本  ｜  粉丝 "+count);


                }
            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
    }

    /**
     * Adds i (+1 on like, -1 on unlike) to the count cached in bookListData and shows it: 4 likes
     * plus a like gives 5. The adapter check makes it do nothing before the first page has loaded.
     */
    private void updateFavourCount(int i) {
        if(adapter != null) {
            int count = bookListData.getFavour();
            int newCount = count + i;
            bookListData.setFavour(newCount);
            favourCount.setText("赞 " + newCount);
        }
    }
}
