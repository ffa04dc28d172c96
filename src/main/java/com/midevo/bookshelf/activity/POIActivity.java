/*
 * Shows one book's detail page as a RecyclerView with a header row at position 0, which holds book
 * data, price, read state and readers of the same book, followed by topic rows. onCreate takes the
 * book id either from the "bid" extra or from a parceled Book, then starts several independent
 * network requests. Each callback stores its result in the shared BookAdapter and refreshes
 * position 0 or the whole list. Topics load first as a page of 20, and a scroll listener appends
 * further pages using topicOffset. Buttons and adapter callbacks open dialog fragments, and
 * onActivityResult forwards picker results to the open topic-posting fragment.
 */
package com.midevo.bookshelf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.PopUpReadStateFragment;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.BookAdapter;
import com.midevo.bookshelf.fragment.AddToBooklist;
import com.midevo.bookshelf.fragment.ArticleFragment;
import com.midevo.bookshelf.fragment.BookDetailFragment;
import com.midevo.bookshelf.fragment.BookOptionFragment;
import com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentB;
import com.midevo.bookshelf.fragment.PostPostFragment;
import com.midevo.bookshelf.fragment.ShowActivity;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.ExploreListWrap;
import com.midevo.bookshelf.model.wrapper.OtherUserListWrap;
import com.midevo.bookshelf.model.wrapper.SimpleWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.network.model.WishStatus;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 书籍poi页面
 */
public class POIActivity extends BaseActivity {

    @InjectView(R.id.bookTitle)
    TextView bookTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.title_bar)
    RelativeLayout title_bar;
    /**
     * Header and title bar color from the "color" extra; -1 means none was passed, and bindBook
     * then calls applyDefaultTitleBar instead.
     */
    private int color;
    private BookAdapter adapter;
    /**
     * Set by loadBookStatus from the server reply and false until that reply arrives; onMore
     * passes it to BookOptionFragment as whether the book may be modified.
     */
    private boolean bookInShelf;
    /**
     * Null until loadDoubanInfo succeeds; onMore and the detail-click listener do nothing while it
     * is null.
     */
    private DouBanBook doubanBook;
    /**
     * On the "bid" path this holds only the id, because the full Book built by toBook goes to the
     * adapter, not into this field.
     */
    private Book book;
    /**
     * Offset of the next topic page: loadTopics sets it to 20 and each appended page raises it by
     * 20.
     */
    private int topicOffset;
    private String bookId;
    /**
     * loadTopics replaces this with a new list, while paging appends to the current list in place;
     * the scroll listener tells the two apart by reference.
     */
    private ArrayList<Explore> explores = new ArrayList<>();
    private RetroHelper.POIModule retroPoiModule;
    private ApiService.POIModule apiPoiModule;
    /**
     * Kept so onActivityResult can hand picker and camera results to the dialog opened by
     * addTopic.
     */
    private PostPostFragment topicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);
        // Must run before setupRecyclerView, which uses the injected recyclerView.
        ButterKnife.inject(this);

        // Creates the adapter, which bindBook and every load callback below use, so it has to come
        // before them.
        setupRecyclerView();
        apiPoiModule = ApiService.createPOIModule();
        explores = new ArrayList<>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        retroPoiModule = RetroHelper.createPOIModule();
        // Read before bindBook, which picks the title bar color from it.
        color = getIntent().getIntExtra("color", -1);
        if (bundle != null) {
            // A "bid" extra wins over a parceled Book; on that path the title is set only once
            // loadDoubanInfo succeeds.
            if (intent.hasExtra("bid")) {
                bookId = bundle.getString("bid");
                Book b = new Book();
                b.setBookId(bookId);
                book = b;
                bindBook(true);
            } else {
                book = bundle.getParcelable("book");
                bookId = book.getBookId();
                bookTitle.setText(book.getTitle());
                bindBook(false);
            }

        }
        // These loads are started one after another without waiting, so their callbacks can arrive
        // in any order; each refreshes only what it sets in the adapter.
        loadSameBookUsers();
        loadReadState();
        loadTopics();
        loadBookPrice();


    }

    /**
     * Requests the price for bookId. A body code of 200 puts the price into the header row, any
     * other code is ignored, and a transport failure shows a network error toast.
     */
    private void loadBookPrice() {

        RetroHelper.createAryaModule().bookPrice(bookId, MyApplication.getInstance().getToken(), new retrofit.Callback() {
            @Override
            public void success(Object o, Response response) {
                handlePrice((SimpleWrap) o, response);
            }

            private void handlePrice(SimpleWrap o, Response response) {

                int code = o.getCode();
                if (code == 200) {
                    adapter.setPriceText(o.getPrice());
                    adapter.notifyItemChanged(0);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(POIActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the id of the loaded doubanBook, not bookId, and records whether the book is in the
     * user's shelf.
     */
    private void loadBookStatus(String doubanId) {
        RetroHelper.createModifyBookModule().getBookStatus(doubanId, MyApplication.getInstance().getToken(), new retrofit.Callback() {
            @Override
            public void success(Object o, Response response) {
                handleBookStatus((SimpleWrap) o, response);
            }

            private void handleBookStatus(SimpleWrap simpleWrap, Response response) {
                // Any value other than the exact string "true" counts as not in the shelf.
                if (simpleWrap.getData().equals("true")) {
                    bookInShelf = true;
                } else {
                    bookInShelf = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Toast.makeText(POIActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the first page (offset 0, 20 items) and replaces the topic list. It also runs when the
     * adapter reports a change and after a topic is posted, so each of these resets paging.
     */
    private void loadTopics() {
        apiPoiModule.getPOITopicList(bookId,
                MyApplication.getUserProfile().getUserid(), "0",
                "20",
                MyApplication.getInstance().getToken(),
                new retrofit.Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleTopicList((ExploreListWrap) o, response);

                    }

                    private void handleTopicList(ExploreListWrap exploreListWrap, Response response) {
                        if (response.getStatus() == 200) {
                            String url = response.getUrl();

                            // The next scroll page starts right after these first 20.
                            topicOffset = 20;
                            explores.clear();
                            // Assigning a new list instead of refilling the cleared one changes
                            // the reference, so the scroll listener stops treating paging as
                            // ended.
                            explores = exploreListWrap.getData().getDtos();
                            adapter.setExploreList(explores);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures are only printed, and the list keeps its previous contents.
                        System.out.println(error.getMessage());
                    }
                });
    }

    /**
     * Sends two independent requests: one for the first ten users (offset 0, count 10) who also
     * hold the book, and one for their total count. A failure of either is ignored without a
     * message.
     */
    private void loadSameBookUsers() {
        retroPoiModule.getAllUserWithSameBook(MyApplication.getInstance().getToken(),
                MyApplication.getUserProfile().getUserid(),
                book.getBookId(),
                0, 10, new retrofit.Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleSameBookUsers((OtherUserListWrap) o, response);
                    }

                    private void handleSameBookUsers(OtherUserListWrap o, Response response) {
                        // Unlike the total-count request, this checks the head code and shows the
                        // server's message when it is not 200.
                        if (o.getHead().getCode() == 200) {
                            List<User> users = o.getData();
                            adapter.setOtherUsers(users);
                            adapter.notifyItemChanged(0);
                        } else {
                            Toast.makeText(POIActivity.this, o.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

        retroPoiModule.getTotalUserWithSameBook(MyApplication.getInstance().getToken(),
                MyApplication.getUserProfile().getUserid(),
                book.getBookId(),
                new retrofit.Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleTotalCount((SimpleWrap) o, response);
                    }

                    private void handleTotalCount(SimpleWrap o, Response response) {
                        // Stores the returned data without a code check and redraws the whole
                        // list.
                        adapter.setUserCountText(o.getData());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Both branches make the same call, passing isStart on as loadDoubanInfo's isBid. Afterwards
     * the title bar and header take color, or applyDefaultTitleBar runs when color is -1.
     */
    private void bindBook(boolean isStart) {
        if (isStart) {
            loadDoubanInfo(book, isStart);
        } else {
            loadDoubanInfo(book, isStart);
        }
        if (color != -1) {
            adapter.setTopBarBackground(new ColorDrawable(color));
            title_bar.setBackgroundDrawable(new ColorDrawable(color));
        } else {
            applyDefaultTitleBar();
        }
        adapter.notifyItemChanged(0);
    }

    private void applyDefaultTitleBar() {
    }

    /**
     * Fetches full book data for the book's id. On a head code of 200 it saves doubanBook, sets
     * the title and gives the adapter a Book built by toBook. Only then does it call
     * loadBookStatus, so the shelf status is requested only after this succeeds.
     */
    private void loadDoubanInfo(Book book, boolean isBid) {

        RetroHelper.DoubanModule douban = RetroHelper.createDouban();
        // Both callers pass this.book, so the assignment leaves the field unchanged.
        if (!isBid) {
            this.book = book;
        }
        douban.getDoubanInfos(book.getBookId(),
                MyApplication.getInstance().getToken(),
                new retrofit.Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleDoubanResponse((DouWrap) o, response);
                    }

                    private void handleDoubanResponse(DouWrap doubook, Response response) {
                        if (doubook.getHead().getCode() == 200) {
                            String url = response.getUrl();
                            Log.d("TAG", "success: " + url);
                            doubanBook = doubook.getData();
                            bookTitle.setText(doubanBook.getTitle());
                            Book b = toBook(doubook.getData());
                            adapter.setBook(b);
                            adapter.notifyItemChanged(0);
                            //查看书籍是否在他的书架
                            loadBookStatus(doubanBook.getId());

                        } else {
                            Toast.makeText(POIActivity.this, doubook.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String url = error.getUrl();
                        Log.d("TAG", "failure: " + url);
                        Toast.makeText(POIActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookAdapter(this);
        adapter.setOnChangeListener(new BookAdapter.OnChangeListener() {
            @Override
            public void onChanged() {
                loadTopics();
            }
        });
        adapter.setShowThemeClickListener(new BookAdapter.ShowThemeClik() {
            @Override
            public void onThemeClick(Explore explore) {
                ShowActivity fragment = new ShowActivity();
                // A show-theme item opens with its own id; any other item opens the theme given by
                // its theme_id.
                if (explore.getType().equals(Explore.TYPE_SHOW_THEME)) {
                    fragment.setThemeId(explore.get_id());
                } else {
                    fragment.setThemeId(explore.getTheme_id());
                }
                fragment.show(getSupportFragmentManager(), "dialog");
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Computed on first use only, as 15dp converted to pixels for this activity.
            int spacing = -1;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (spacing == -1) {
                    spacing = SimpleUtils.dpToPx(POIActivity.this, 15.0f);
                }

                // RecyclerView clears outRect before each call, so a row tagged TYPE_DELETE gets
                // no offset at all, while every other row gets the spacing below it.
                if (view.getTag() != null && view.getTag().equals(Explore.TYPE_DELETE)) {
                    outRect.top = 0;
                } else {
                    outRect.bottom = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setDetailClickListener(new BookAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick() {
                // Ignored until loadDoubanInfo has stored doubanBook.
                if (doubanBook != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    BookDetailFragment dialogFragment = new BookDetailFragment();
                    dialogFragment.setBook(doubanBook);
                    dialogFragment.show(fragmentManager, "dialogFragment");
                }


            }
        });
        adapter.setArticalClickListener(new BookAdapter.ArticalClik() {
            @Override
            public void onArticleClick(Explore model) {
                ArticleFragment fragment = new ArticleFragment();
                fragment.setArticleId(model.getArticle_id());
                fragment.show(getSupportFragmentManager(), "dialog");
            }

            @Override
            public void onCommentClick(Explore model) {
                ArticleFragment fragment = new ArticleFragment();
                fragment.setArticleId(model.getArticle_id());
                fragment.setSourceType(11);
                fragment.show(getSupportFragmentManager(), "dialog");
            }
        });

        adapter.setReadStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpReadStateFragment.getInstance().show(getSupportFragmentManager(), "dialogFragment");
                SegmentUtils.trackEvent("T022书籍详情－点击阅读状态", null);
            }
        });

        adapter.setAddToBooklistClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes this.book, which on the "bid" path carries only the id.
                AddToBooklist.getInstance().setBook(book);
                AddToBooklist.getInstance().show(getSupportFragmentManager(), "dialogFragment");

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Despite the name, this becomes true only after a page returns fewer than 20 items.
            // From then on, no further requests are sent until loadTopics replaces the list.
            boolean loadingMore =false;
            // The list that was current when paging ended; a different list means paging restarted.
            List<Explore> endedList;
            // True while a page request has not yet answered.
            boolean requestInFlight = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A request is sent only when scrolling stops and findLastVisibleItemPosition() is at or
                // past the loaded topic count.
                if (loadingMore && endedList != explores) {
                    loadingMore = false;
                }
                if (!loadingMore&&!requestInFlight&&newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= explores.size()) {
                    requestInFlight = true;
                    // Requests 20 topics starting at topicOffset.
                    apiPoiModule.getPOITopicList(bookId,
                            MyApplication.getUserProfile().getUserid(),
                            topicOffset + "",
                            "20",
                            MyApplication.getInstance().getToken(),
                            new retrofit.Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    // Cleared before the status check, so a non-200 reply adds
                                    // nothing and the next idle scroll asks for the same offset
                                    // again.
                                    requestInFlight = false;
                                    handleTopicList((ExploreListWrap) o, response);

                                }

                                private void handleTopicList(ExploreListWrap exploreListWrap, Response response) {
                                    if (response.getStatus() == 200) {
                                        // Appends in place, so explores keeps its reference and
                                        // endedList can match it.
                                        explores.addAll(exploreListWrap.getData().getDtos());
                                        adapter.notifyDataSetChanged();
                                        // Advances by 20 even when fewer items came back; paging
                                        // then stops, so the overshoot is not used.
                                        topicOffset += 20;
                                        if(exploreListWrap.getData().getDtos().size()<20){
                                            loadingMore = true;
                                            endedList = explores;
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Clearing the flag lets the next idle scroll retry the same
                                    // page.
                                    requestInFlight = false;
                                    Toast.makeText(POIActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event sets the bar to white, replacing any color set by bindBook.
                title_bar.setBackgroundColor(Color.WHITE);
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    // The distance the view from findViewByPosition(0) has scrolled above the top, divided by its
                    // height, scaled by 3.5. For a 400px view at top -40: 40/400*3.5 = 0.35. The
                    // value reaches 1 once about 2/7 of the view has passed.
                    int currentAlpha = -layoutManager.findViewByPosition(0).getTop();
                    // Height of the header view: the scroll distance over which the fraction runs
                    // from 0 to 1 before scaling.
                    int maxAlpha = layoutManager.findViewByPosition(0).getHeight();
                    // Outside 0 to the header height, the alpha keeps its last value.
                    if ((currentAlpha <= maxAlpha) && currentAlpha >= 0) {
                        // When the adapter holds a single item, the alpha is not changed.
                        if(adapter.getItemCount()!=1){
                            title_bar.setAlpha(currentAlpha / (float) maxAlpha * 3.5f);
                        }
                    }
                } else {
                    // Once the header has scrolled out of view, the bar is fully opaque.
                    title_bar.setAlpha(1);
                }
            }
        });
    }

    @OnClick(R.id.backImageButton)
    public void onBack() {
        this.finish();

    }

    @OnClick(R.id.more)
    public void onMore() {
        // Does nothing until doubanBook is loaded, and bookInShelf may still be false if its
        // request has not answered yet.
        if (doubanBook != null) {
            SegmentUtils.trackEvent("T027书籍详情-点击修订按钮", null);
            BookOptionFragment fragment = new BookOptionFragment();
            fragment.setBookId(doubanBook.getId());
            fragment.setCanModify(bookInShelf);
            fragment.show(getSupportFragmentManager(), "dialogFragment");
            fragment.setModifyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("T028修订按钮-点击“纠错或补充出版信息”", null);
                    SegmentUtils.trackEvent("P070书籍详情-修订书籍页", null);
                    Intent intent = new Intent(POIActivity.this, EnterbookFragmentB.class);
                    //把book传过去，已转doubanBook
                    intent.putExtra("doubanBook", doubanBook);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Combines the wish status and the read state of the book with Observable.zip into one status
     * code for the header. It gives 0 when the book is neither owned nor wanted and 2 when it is
     * wanted. An owned book gives 1, 3 or 4 for unread, reading or read, and -1 for any other or
     * missing read status. The requests run on the io scheduler and the result is applied on the
     * main thread.
     */
    private void loadReadState() {
        RetroHelper.Wish wish = RetroHelper.createWish();
        ApiService.BookListApi books = ApiService.createAdapter();
        Observable.zip(
                wish.getWish(this.book.getBookId())
                        .onErrorResumeNext(Observable.empty()),
                books.getReadState(this.book.getBookId())
                        .map(new ResultFunc<ReadState>())
                        .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<ReadState>() {
                            @Override
                            public void call(Subscriber<? super ReadState> subscriber) {
                                subscribeReadState(subscriber);
                            }

                            private void subscribeReadState(Subscriber<? super ReadState> subscriber) {
                                subscriber.onNext(new ReadState());
                            }
                        }))
                , new Func2<WishStatus, ReadState, Integer>() {
                    @Override
                    public Integer call(WishStatus wishStatus, ReadState readState) {
                        int rs = -1;
                        if (wishStatus.getData().isOwn()) {
                            if (readState.getRead_status() != null) {
                                String status = readState.getRead_status();
                                if (status.equals("unread")) {
                                    rs = 1;
                                } else if (status.equals("reading")) {
                                    rs = 3;
                                } else if (status.equals("read")) {
                                    rs = 4;
                                }
                            }
                        } else {
                            if (wishStatus.getData().isWant()) {
                                rs = 2;
                            } else rs = 0;
                        }

                        return rs;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, and the header keeps its previous status.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                        adapter.setStatus(integer);
                        adapter.notifyItemChanged(0);
                    }
                });
    }

    /**
     * Copies fields into a new Book and joins author names with "/". Names come from
     * getAuthorInfoList when it is non-empty, otherwise from getAuthor. For authors A and B the
     * result is "A/B", and with neither list it is the empty string.
     */
    private Book toBook(DouBanBook doubook) {
        boolean isAuthorInfolist = false;
        int size = 0;
        if (doubook.getAuthorInfoList() != null && doubook.getAuthorInfoList().size() != 0) {
            size = doubook.getAuthorInfoList().size();
            isAuthorInfolist = true;
        } else if (doubook.getAuthor() != null && doubook.getAuthor().size() != 0) {
            size = doubook.getAuthor().size();
        }

        Book b = new Book();
        // Uses getBid as the id, not getId, which is the id loadBookStatus receives.
        b.setBookId(doubook.getBid());
        b.setPublisher(doubook.getPublisher());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                sb.append("/");
            }

            if (isAuthorInfolist) {
                sb.append(doubook.getAuthorInfoList().get(i).getAuthor());
            } else {
                sb.append(doubook.getAuthor().get(i));
            }
        }
        b.setAuthor(sb.toString());
        b.setCoverUrl(doubook.getImages().getLarge());
        b.setTitle(doubook.getTitle());
        b.setSummary(doubook.getSummary());
        return b;
    }

    @OnClick(R.id.addTopic)
    public void addTopic() {
        SegmentUtils.trackEvent("T035书籍详情页－点击添加话题", null);
        // A new fragment is created on each click, and the field keeps the latest one for
        // onActivityResult.
        topicFragment = new PostPostFragment();
        topicFragment.setFromBookId(bookId);
        topicFragment.setSourcePage("book-detailed-page");
        // After posting, the topic list reloads from the first page.
        topicFragment.setTopicListListener(new PostPostFragment.OnUpdateTopicListListener() {
            @Override
            public void onTopicListUpdated() {
                loadTopics();
            }
        });
        topicFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and requestCode are checked in two separate switches, so one result can match
        // a case in each. Results are forwarded only while topicFragment is showing.
        switch (resultCode) {
            case 72:
                if (topicFragment != null && topicFragment.isVisible()) {
                    SegmentUtils.trackEvent("P080发起话题－扫描添加页", null);
                    topicFragment.addBooksFromResult(data);
                }
                break;
            case 71:
                if (topicFragment != null && topicFragment.isVisible()) {
                    SegmentUtils.trackEvent("P079发起话题－从我的书库添加页", null);
                    topicFragment.addBooksFromResult(data);
                }
                break;
        }
        switch (requestCode) {

            case 74:
                if (topicFragment != null && topicFragment.isVisible()) {
                    SegmentUtils.trackEvent("P078发起话题－从手机相册选择页", null);
                    topicFragment.addPhotosFromPicker(data);
                }
                break;
            case 75:
                if (topicFragment != null && topicFragment.isVisible()) {
                    SegmentUtils.trackEvent("P077发起话题－拍照页", null);
                    topicFragment.addImageFromCamera(data, true, resultCode);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page event is sent when the activity is destroyed, with pageParams converted by
        // SegmentUtils.fromMap.
        SegmentUtils.trackSegmentEvent("P053书籍详情页", SegmentUtils.fromMap(pageParams));
    }
}
