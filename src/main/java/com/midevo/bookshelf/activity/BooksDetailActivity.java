/*
 * Shows a book's details in a vertical RecyclerView driven by BookAdapter, filled by several
 * independent network calls started in onCreate. The book arrives either as a parcelled Book or as
 * just an id under "bid". The Douban lookup then supplies the header data. Ownership, users who
 * share the book and the combined wish/read state each arrive separately and update the adapter
 * when they return. Header clicks open dialogs for full details, read state or articles, and the
 * more button opens an options dialog whose edit action needs the Douban data to have loaded.
 */
package com.midevo.bookshelf.activity;

import android.content.Intent;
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
import com.midevo.bookshelf.fragment.ArticleFragment;
import com.midevo.bookshelf.fragment.BookDetailFragment;
import com.midevo.bookshelf.fragment.BookOptionFragment;
import com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentB;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.OtherUserListWrap;
import com.midevo.bookshelf.model.wrapper.SimpleWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.network.model.WishStatus;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 书籍详情
 */
public class BooksDetailActivity extends BaseActivity {

    @InjectView(R.id.bookTitle)
    TextView bookTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.title_bar)
    RelativeLayout title_bar;
    private BookAdapter adapter;
    private Book book;
    private String bookId;
    private RetroHelper.POIModule poiModule;
    /**
     * Set by the book-status reply and false until it arrives, so an options dialog opened before
     * then cannot offer modification.
     */
    private boolean owned;
    /**
     * Null until the Douban lookup succeeds; the detail dialog and the edit action do nothing
     * while it is null.
     */
    private DouBanBook doubanBook;
    /**
     * Header tint passed by the caller; -1, the default when the extra is absent, leaves the bar
     * uncoloured.
     */
    private int color;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_detail);


        // Binding must come before setupViews, which uses recyclerView, and setupViews must come
        // before loadBook, which calls the adapter.
        ButterKnife.inject(this);
        setupViews();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        poiModule = RetroHelper.createPOIModule();
        color = getIntent().getIntExtra("color",-1);

        if (bundle != null) {
            // An id alone gives an otherwise empty Book, so nothing is shown until the Douban
            // reply; a parcelled Book can be displayed at once.
            if (intent.hasExtra("bid")) {
                bookId = bundle.getString("bid");
                book = new Book();
                book.setBookId(bookId);
                loadBook(true);

            } else {

                book = bundle.getParcelable("book");
                bookId = book.getBookId();
                bookTitle.setText(book.getTitle());
                loadBook(false);


            }
        }


        // Both requests read the book id, whichever branch above supplied it.
        loadBookStatus();
        loadReadState();


    }


    private void loadBookStatus() {
        // Two independent requests: one decides ownership, the other fetches other users who have
        // this book, for the header row.
        RetroHelper.createModifyBookModule()
                .getBookStatus(book.getBookId(), MyApplication.getInstance().getToken(), new Callback<SimpleWrap>() {
            @Override
            public void success(SimpleWrap simpleWrap, Response response) {
                handleBookStatus(simpleWrap, response);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(BooksDetailActivity.this, R.string.networkError
                        , Toast.LENGTH_SHORT).show();
            }

            public void handleBookStatus(SimpleWrap simpleWrap, Response response) {
                // Ownership is true only when the reply data is exactly the string "true"; any
                // other value clears it.
                if (simpleWrap.getData().equals("true")) {

                    owned = true;
                } else {
                    owned = false;
                }
            }

        });

        poiModule.getUserWithSameBook(MyApplication.getInstance().getToken(),
                MyApplication.getUserProfile().getUserid(), book.getBookId(), new Callback<OtherUserListWrap>() {
                    @Override
                    public void success(OtherUserListWrap otherUserListWrap, Response response) {
                        handleSameBookUsers(otherUserListWrap, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(BooksDetailActivity.this, R.string.networkError
                                , Toast.LENGTH_SHORT).show();
                    }

                    public void handleSameBookUsers(OtherUserListWrap otherUserListWrap, Response response) {
                        // Only a 200 head code updates the list; otherwise the server's message is
                        // shown as a toast.
                        if(otherUserListWrap.getHead().getCode()==200){
                            List<User> users = otherUserListWrap.getData();
                            adapter.setOtherUsers(users);
                            // Row 0 is the header that shows the book and these users, so only
                            // that row is redrawn.
                            adapter.notifyItemChanged(0);
                        }else{
                            Toast.makeText(BooksDetailActivity.this,otherUserListWrap.getHead().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * isbn is true on the id-only path: the adapter gets no book until the Douban reply arrives.
     * Otherwise the parcelled book is shown first and later replaced by the Douban version.
     */
    private void loadBook(boolean isbn) {
        if (isbn) {
            loadDoubanInfo(book, isbn);
        } else {
            adapter.setBook(book);
            loadDoubanInfo(book, isbn);
        }

        // The same tint is applied to the adapter's top bar and to the activity's title bar so
        // they match.
        if (color != -1) {
            adapter.setTopBarBackground(new ColorDrawable(color));
            title_bar.setBackgroundDrawable(new ColorDrawable(color));
        }
        adapter.notifyItemChanged(0);
    }

    private void loadDoubanInfo(Book book, final boolean isbn) {
        RetroHelper.DoubanModule doubanModule = RetroHelper.createDouban();
        if (!isbn) {

            this.book = book;
        }


        // On a 200 reply the raw DouBanBook is kept for the dialogs, and the adapter is given a
        // converted copy in place of the earlier book.
        doubanModule.getDoubanInfos(book.getBookId(), MyApplication.getInstance().getToken(), new Callback<DouWrap>() {
            @Override

            public void success(DouWrap douWrap, Response response) {
                handleDoubanInfo(douWrap, response);
            }


            @Override
            public void failure(RetrofitError error) {
                Log.d("TAG", "failure: "+error.getUrl());
                Toast.makeText(BooksDetailActivity.this,R.string.networkError,Toast.LENGTH_SHORT).show();

            }

            public void handleDoubanInfo(DouWrap douWrap, Response response) {
                if(douWrap.getHead().getCode()==200){
                    Log.d("TAG", "success: "+response.getUrl());

                    doubanBook = douWrap.getData();
                    Book b = convertDoubanBook(douWrap.getData());

                    adapter.setBook(b);
                    adapter.notifyItemChanged(0);
                }else{
                    Toast.makeText(BooksDetailActivity.this,douWrap.getHead().getMsg(),
                            Toast.LENGTH_SHORT).show();
                }

            }


        });
    }

    /**
     * Creates the adapter and wires its header callbacks. The callbacks read doubanBook at click
     * time, so they see whatever the latest reply stored.
     */
    private void setupViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BookAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setDetailClickListener(new BookAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick() {
                if(doubanBook!=null){

                    // Full details need the raw DouBanBook, not the converted Book the header
                    // shows.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    BookDetailFragment f = new BookDetailFragment();
                    f.setBook(doubanBook);
                    f.show(fragmentManager, "dialogFragment");
                }
            }
        });
        adapter.setReadStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The read-state popup comes from a shared instance rather than a new fragment.
                PopUpReadStateFragment.getInstance().show(getSupportFragmentManager(),
                        "dialogFragment");
                SegmentUtils.trackEvent("T022书籍详情－点击阅读状态", null);


            }
        });

        adapter.setArticalClickListener(new BookAdapter.ArticalClik() {
            @Override
            public void onArticleClick(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                articleFragment.show(getSupportFragmentManager(), "dialog");
            }

            @Override
            public void onCommentClick(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                // Differs from an article click only by setting source type 11.
                articleFragment.setSourceType(11);
                articleFragment.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    @OnClick(R.id.backImageButton)
    public void onBack() {
        finish();
    }

    /**
     * The dialog's modify permission is the owned value at the moment of the tap.
     */
    @OnClick(R.id.more)
    public void onMore() {
        SegmentUtils.trackEvent("T027书籍详情-点击修订按钮", null);


        BookOptionFragment f = new BookOptionFragment();
        f.setBookId(bookId);
        f.setCanModify(owned);
        f.show(getSupportFragmentManager(), "dialogFragment");
        // Edit starts EnterbookFragmentB as an activity, carrying the Douban data; without that
        // data the tap does nothing.
        f.setModifyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(doubanBook!=null){

                    SegmentUtils.trackEvent("T028修订按钮-点击“纠错或补充出版信息”", null);
                    SegmentUtils.trackEvent("T070书籍详情-修订书籍页", null);

                    Intent i = new Intent(BooksDetailActivity.this, EnterbookFragmentB.class);
                    i.putExtra("doubanBook", doubanBook);
                    startActivity(i);


                }
            }
        });


    }


    /**
     * Combines the wish status and the read state into one status code for the adapter. A
     * read-state error is replaced by a blank ReadState so the pair can still be formed. A wish
     * error becomes an empty stream, zip then emits nothing, and the status stays unset.
     */
    private void loadReadState() {
        RetroHelper.Wish modify = RetroHelper.createWish();
        ApiService.BookListApi api = ApiService.createAdapter();

        Observable.zip(modify.getWish(book.getBookId()).onErrorResumeNext(Observable.empty()),
                api.getReadState(book.getBookId()).map(new ResultFunc<ReadState>())

                        .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<ReadState>() {

                            @Override
                            public void call(Subscriber<? super ReadState> subscriber) {
                                subscriber.onNext(new ReadState());
                            }
                        })), new Func2<WishStatus, ReadState, Integer>() {
                    @Override
                    public Integer call(WishStatus data, ReadState state) {
                        // Codes: owned and "unread" gives 1, "reading" 3, "read" 4, and owned with
                        // no or another status stays -1. Not owned but wanted gives 2, and neither
                        // gives 0. For example, own true with "reading" gives 3.
                        int result = -1;


                        if (data.getData().isOwn()) {
                            if (state.getRead_status() != null) {
                                String read_status = state.getRead_status();
                                if (read_status.equals("unread")) {

                                    result = 1;
                                } else if (read_status.equals("reading")) {

                                    result = 3;
                                } else if (read_status.equals("read")) {

                                    result = 4;
                                }

                            }
                        } else {

                            if (data.getData().isWant()) {
                                result = 2;
                            } else {
                                result = 0;
                            }
                        }
                        return result;

                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so the adapter keeps whatever status it had.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        adapter.setStatus(integer);
                    }
                });

    }

    /**
     * Builds a display Book from Douban data, joining author names with "/". The structured
     * author-info list is used when it is non-empty; otherwise the plain author list is used; if
     * both are null or empty, the author is an empty string. For example, plain authors "A" and
     * "B" with no info list give "A/B".
     */
    private Book convertDoubanBook(DouBanBook douBanBook) {

        int authorsSize = 0;

        boolean authorInfo = true;
        if (douBanBook.getAuthorInfoList() == null || douBanBook
                .getAuthorInfoList().size() == 0) {
            if (douBanBook.getAuthor() != null && douBanBook.getAuthor().size() != 0) {
                authorsSize = douBanBook.getAuthor().size();
                // Records which list authorsSize was taken from, so the loop below reads the same
                // list it was measured on.
                authorInfo = false;
            }
        } else {
            authorInfo = true;
            authorsSize = douBanBook.getAuthorInfoList().size();
        }

        Book book = new Book();

        book.setBookId(douBanBook.getBid());

        book.setPublisher(douBanBook.getPublisher());

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < authorsSize; i++) {

            // The separator goes before every author except the first, so there is no leading or
            // trailing slash.
            if (i != 0) {
                builder.append("/");
            }
            if (authorInfo) {

                builder.append(douBanBook.getAuthorInfoList().get(i).getAuthor());
            } else {
                builder.append(douBanBook.getAuthor().get(i));

            }
        }

        book.setAuthor(builder.toString());
        // The cover uses the large image variant from the Douban data.
        book.setCoverUrl(douBanBook.getImages().getLarge());
        book.setTitle(douBanBook.getTitle());
        book.setSummary(douBanBook.getSummary());

        return book;

    }


}
