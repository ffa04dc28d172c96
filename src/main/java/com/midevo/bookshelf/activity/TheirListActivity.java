/*
 * Shows a paged list of users, and which list depends on the first intent extra found: users
 * holding the same book, users who favoured a floor, an article or a shown book, or users who
 * liked a post. handleIntent picks the mode, sets the title and asks for the first page. The
 * scroll listener and the pull-to-refresh handler then call the same loader again for further
 * pages. All loaders share one users list, an offset that moves in steps of 20, and the flags
 * loading and noMoreData. A success adds its page to the list, and a refresh sets offset back to 0
 * so the next page replaces the list.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.TheirListAdapter;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.OtherUserListWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.Url;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TheirListActivity extends BaseActivity {

    @InjectView(R.id.back)
    RelativeLayout back;
    @InjectView(R.id.otherListView)
    ListView otherListView;
    @InjectView(R.id.ptrLayout)
    PtrClassicFrameLayout ptrLayout;
    @InjectView(R.id.title)
    TextView title;
    private ProgressDialog progressDialog;
    /**
     * Holds the id from either the floorId or the showBookFavour extra; both modes send it to
     * getFavoursUserlist.
     */
    private String favourId;
    private String articleId;
    private List<User> users = new ArrayList<>();
    /**
     * Set to "fromPOI" only in the book mode; the scroll listener checks it to choose
     * loadSameBookUsers.
     */
    private String source = "";
    private Book book;
    /**
     * Built in onCreate before handleIntent, because the book mode's first request goes through
     * it.
     */
    private RetroHelper.POIModule poiModule;
    private String postId;
    private TheirListAdapter adapter;

    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }


    /**
     * Paging position sent with each request. Example: after two full pages it is 40, so the next
     * request asks for 20 users from 40 on. At 0, the next page a loader adds replaces the list
     * instead of extending it.
     */
    int offset = 0;
    /**
     * Kept current by onScroll and read when scrolling stops.
     */
    boolean atBottom = false;
    /**
     * Set once a page comes back empty. It blocks loads started by scrolling until a refresh
     * clears it.
     */
    boolean noMoreData = false;
    /**
     * Set by the scroll listener just before a request and cleared by every callback, so scrolling
     * starts at most one request at a time. The first load and refreshes do not set it.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_their_list);
        // Must follow setContentView, so that the view fields exist before handleIntent sets the
        // title.
        ButterKnife.inject(this);
        poiModule = RetroHelper.createPOIModule();

        // handleIntent starts the first request. Its callbacks use adapter and ptrLayout, which
        // the next two calls prepare.
        handleIntent();
        setupScrollListener();
        setupPullToRefresh();
    }

    private void setupScrollListener() {

        // The adapter wraps the same users list that the loaders change in place, and the loaders
        // also hand that list back through setUsers.
        adapter = new TheirListAdapter(users, this);
        otherListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        otherListView.setAdapter(adapter);
        otherListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // More is loaded only when the list rests at its end, no request is pending and no
                // empty page has been seen. The branches check the extras in the same order as
                // handleIntent, so the mode chosen at start is the one loaded again.
                if (!noMoreData && !loading && atBottom && scrollState == SCROLL_STATE_IDLE) {
                    if (source != null && source.equals("fromPOI")) {
                        loading = true;
                        loadSameBookUsers();
                    } else if (getIntent().hasExtra("book")) {

                    } else if (getIntent().hasExtra("floorId")) {
                        loading = true;
                        loadFloorFavour();
                    } else if (getIntent().hasExtra("articleId")) {
                        loading = true;
                        loadArticleFavour();
                    } else if (getIntent().hasExtra("showBookFavour")) {
                        loading = true;
                        loadShowBookFavour();
                    } else if (getIntent().hasExtra("post")) {
                        loading = true;
                        loadLikes();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: first visible item 10 with 8 visible out of 18 gives 18 >= 18, which
                // counts as the bottom. An empty list also counts, since 0 + 0 >= 0.
                atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    /**
     * Only the first extra present is used. With none of them, the title is left as it is and
     * nothing is requested.
     */
    private void handleIntent() {
        if (getIntent().hasExtra("book")) {
            title.setText(R.string.userlist_withsamebook_title);
            source = "fromPOI";
            book = getIntent().getParcelableExtra("book");
            loadSameBookUsers();
        } else if (getIntent().hasExtra("floorId")) {
            title.setText(R.string.userlist_favour_title);
            favourId = getIntent().getStringExtra("floorId");
            loadFloorFavour();
        } else if (getIntent().hasExtra("articleId")) {
            title.setText(R.string.userlist_favour_title);
            articleId = getIntent().getStringExtra("articleId");
            loadArticleFavour();
        } else if (getIntent().hasExtra("showBookFavour")) {
            title.setText(R.string.userlist_favour_title);
            favourId = getIntent().getStringExtra("showBookFavour");
            loadShowBookFavour();
        } else if (getIntent().hasExtra("post")) {
            title.setText(R.string.userlist_favour_title);
            postId = getIntent().getStringExtra("post");
            loadLikes();
        }
    }

    private void loadLikes() {

        // Asks for 20 likers of the post from offset on, maps the response to a user list through
        // ResultFunc, and handles it on the main thread.
        ApiService.MagicApiAdapter(Url.currentMagic).getLikesDeatil(postId, MyApplication.getUserProfile().getUserid(), offset, 20)
                .map(new ResultFunc<List<User>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        ptrLayout.refreshComplete();
                        Toast.makeText(TheirListActivity.this,
                                e.getLocalizedMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<User> data) {
                        // The list is cleared at offset 0 even when the page turns out to be
                        // empty, so a refresh that returns nothing leaves the list empty.
                        if (offset == 0) {
                            users.clear();
                        }
                        // A null or empty page leaves offset as it was.
                        if (data != null && data.size() != 0) {

                            offset += 20;

                            users.addAll(data);
                        }
                        adapter.setUsers(users);
                        adapter.notifyDataSetChanged();

                        ptrLayout.refreshComplete();
                        // Only an empty list marks the end; a null page leaves noMoreData
                        // unchanged.
                        if (data != null && data.size() == 0) {
                            noMoreData = true;
                        }

                        loading = false;
                    }
                });


    }

    private void loadShowBookFavour() {
        // Same request as the floor mode, with favourId taken from the showBookFavour extra.
        BookSynHelper.createBookList().getFavoursUserlist(favourId, MyApplication.getUserProfile().getUserid(), offset, 20, MyApplication.getInstance().getToken(), new Callback<OtherUserListWrap>() {
            @Override
            public void success(OtherUserListWrap otherUserListWrap, Response response) {
                handleResponse(otherUserListWrap, response);
            }

            public void handleResponse(OtherUserListWrap otherUserListWrap, Response response) {
                // If the head code is not 200, the server's message is shown and the spinner is
                // stopped, and offset and the list stay as they were.
                if (otherUserListWrap.getHead().getCode() == 200) {

                    if (otherUserListWrap.getData() != null
                            && otherUserListWrap.getData().size() != 0) {

                        // Clearing happens only when the page has users. An empty first page is
                        // instead emptied by endOfPages.
                        if (offset == 0) {
                            users.clear();
                        }
                        offset += 20;

                        users.addAll(otherUserListWrap.getData());
                        adapter.setUsers(users);
                        adapter.notifyDataSetChanged();

                        ptrLayout.refreshComplete();
                    }
                    if (otherUserListWrap.getData() != null
                            && otherUserListWrap.getData().size() == 0) {
                        endOfPages();
                    }

                } else {
                    Toast.makeText(TheirListActivity.this,
                            otherUserListWrap.getMsg(),
                            Toast.LENGTH_SHORT).show();
                    ptrLayout.refreshComplete();
                }
                loading = false;
            }
            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(TheirListActivity.this,
                        R.string.networkError,
                        Toast.LENGTH_SHORT).show();
                ptrLayout.refreshComplete();

                // A failure leaves offset and noMoreData as they were, so scrolling to the bottom
                // again asks for the same page.
                loading = false;
            }
        });
    }

    private void loadArticleFavour() {
        // Asks for the users who favoured the article, 20 at a time from offset on.
        BookSynHelper.createBookList().getArticleFavor(articleId, MyApplication.getUserProfile().getUserid(), offset, 20, MyApplication.getInstance().getToken(), new Callback<OtherUserListWrap>() {
            @Override
            public void success(OtherUserListWrap otherUserListWrap, Response response) {
                handleResponse(otherUserListWrap, response);
            }

            public void handleResponse(OtherUserListWrap otherUserListWrap, Response response) {
                if (otherUserListWrap.getHead().getCode() == 200) {

                    if (otherUserListWrap.getData() != null
                            && otherUserListWrap.getData().size() != 0) {
                        if (offset == 0) {
                            users.clear();
                        }
                        offset += 20;

                        users.addAll(otherUserListWrap.getData());
                        adapter.setUsers(users);
                        adapter.notifyDataSetChanged();

                        ptrLayout.refreshComplete();
                    }
                    if (otherUserListWrap.getData() != null
                            && otherUserListWrap.getData().size() == 0) {
                        endOfPages();
                    }

                } else {
                    Toast.makeText(TheirListActivity.this,
                            otherUserListWrap.getMsg(),
                            Toast.LENGTH_SHORT).show();
                    ptrLayout.refreshComplete();
                }
                loading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(TheirListActivity.this,
                        R.string.networkError,
                        Toast.LENGTH_SHORT).show();
                ptrLayout.refreshComplete();
                loading = false;
            }
        });
    }

    private void loadFloorFavour() {
        // Asks for 20 users who favoured the floor, starting at offset. The current user's id and
        // the app token go with the request.
        BookSynHelper.createBookList().getFavoursUserlist(favourId, MyApplication.getUserProfile().getUserid(), offset, 20, MyApplication.getInstance().getToken(), new Callback<OtherUserListWrap>() {
            @Override
            public void success(OtherUserListWrap otherUserListWrap, Response response) {
                handleResponse(otherUserListWrap, response);
            }

            public void handleResponse(OtherUserListWrap otherUserListWrap, Response response) {
                if (otherUserListWrap.getHead().getCode() == 200) {
                    if (otherUserListWrap.getData() != null
                            && otherUserListWrap.getData() != null
                            && otherUserListWrap.getData().size() != 0) {

                        if (offset == 0) {
                            users.clear();
                        }
                        offset += 20;

                        users.addAll(otherUserListWrap.getData());
                        adapter.setUsers(users);
                        adapter.notifyDataSetChanged();

                        ptrLayout.refreshComplete();
                    }
                    if (otherUserListWrap.getData() != null
                            && otherUserListWrap.getData().size() == 0) {
                        endOfPages();
                    }
                } else {
                    Toast.makeText(TheirListActivity.this,
                            otherUserListWrap.getHead().getMsg(),
                            Toast.LENGTH_SHORT).show();
                    ptrLayout.refreshComplete();
                }
                loading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(TheirListActivity.this,
                        R.string.networkError,
                        Toast.LENGTH_SHORT).show();
                ptrLayout.refreshComplete();
                // Unlike the other modes, a failure here clears noMoreData. Scrolling can then
                // retry even after an empty page was seen.
                noMoreData = false;
                loading = false;
            }
        });
    }

    private void loadSameBookUsers() {
        // Uses the book taken from the intent in handleIntent, so it runs only in the book mode.
        poiModule.getAllUserWithSameBook(MyApplication.getInstance().getToken(),
                MyApplication.getUserProfile().getUserid(),
                book.getBookId(), offset, 20, new Callback<OtherUserListWrap>() {
                    @Override
                    public void success(OtherUserListWrap otherUserListWrap, Response response) {
                        handleResponse(otherUserListWrap, response);
                    }

                    public void handleResponse(OtherUserListWrap otherUserListWrap, Response response) {
                        if (otherUserListWrap.getHead().getCode() == 200) {
                            // In this mode the page is added and offset moves on by 20 whatever
                            // the page size. Example: an empty page at offset 40 leaves offset at
                            // 60, and only sets noMoreData.
                            if (offset == 0) {
                                users.clear();
                            }
                            offset += 20;

                            users.addAll(otherUserListWrap.getData());
                            adapter.setUsers(users);
                            adapter.notifyDataSetChanged();

                            ptrLayout.refreshComplete();
                            if (otherUserListWrap.getData().size() == 0) {
                                noMoreData = true;
                            }
                        } else {
                            Toast.makeText(TheirListActivity.this, otherUserListWrap.getHead().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                            ptrLayout.refreshComplete();
                        }
                        loading = false;
                    }


                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(TheirListActivity.this,
                                R.string.networkError,
                                Toast.LENGTH_SHORT).show();
                        ptrLayout.refreshComplete();
                        loading = false;
                    }
                });
    }

    private void setupPullToRefresh() {
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting here makes the next success clear the list before adding, and lets
                // scroll loading start again after an earlier empty page.
                offset = 0;
                noMoreData = false;
                // Checks the book extra directly rather than source, in the same order as
                // handleIntent.
                if (getIntent().hasExtra("book")) {

                    loadSameBookUsers();
                } else if (getIntent().hasExtra("floorId")) {

                    loadFloorFavour();
                } else if (getIntent().hasExtra("articleId")) {

                    loadArticleFavour();
                } else if (getIntent().hasExtra("showBookFavour")) {

                    loadShowBookFavour();
                } else if (getIntent().hasExtra("post")) {
                    loadLikes();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list's content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }
        });
        // The same RefreshView is set as the header and added as a UI handler, so it is both shown
        // and told about the pull and refresh states.
        RefreshView refreshView1 = new RefreshView(this);
        ptrLayout.setHeaderView(refreshView1);
        ptrLayout.addPtrUIHandler(refreshView1);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(TheirListActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    /**
     * An empty page marks the end; at offset 0 it also empties the list the refresh replaces.
     */
    private void endOfPages() {
        noMoreData = true;
        if (offset == 0) {
            users.clear();
            adapter.notifyDataSetChanged();
        }
        // An empty page never reaches the branch that stops the spinner, so this call stops it
        // instead.
        ptrLayout.refreshComplete();
    }
}
