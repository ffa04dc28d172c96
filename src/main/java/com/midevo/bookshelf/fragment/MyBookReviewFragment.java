/*
 * Shows one user's book reviews in a ListView inside a full-screen dialog, paging them from the
 * network module and opening a book screen on tap. onCreateView binds the views, fixes userId and
 * the empty message, creates the module, installs the scroll, item-click and pull-to-refresh
 * listeners, and queues the first loadBookReviews call. loadBookReviews replaces bookReviews with
 * a first page. The bottom-scroll load appends the next page to that same list object, keeping the
 * page only if no refresh has swapped the list in the meantime. setTargetUserId and setTargetName
 * only take effect when called before the view is created.
 */
package com.midevo.bookshelf.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.adapter.MyBookReviewAdapter;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.BookReview;
import com.midevo.bookshelf.model.wrapper.BookReviewListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SimpleUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyBookReviewFragment extends DialogFragment {
    /**
     * Replaced by the first load and each refresh, and appended to by bottom-scroll loads; its
     * identity marks which load a page belongs to.
     */
    private List<BookReview> bookReviews;
    /**
     * Null until a non-empty first page arrives, and set back to null when a refresh returns
     * nothing; bottom-scroll loads only run while it is set.
     */
    private MyBookReviewAdapter adapter;
    private RetroHelper.OtherModule module;
    /**
     * Fixed in onCreateView from targetUserId or the signed-in profile.
     */
    private String userId;
    @InjectView(R.id.bookReviewListView)
    ListView bookReviewListView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.empty_message)
    TextView emptyMessage;
    @InjectView(R.id.emptyLay)
    LinearLayout emptyLay;
    private String targetUserId = null;
    /**
     * When null, the empty message speaks to the signed-in user; otherwise it names this person.
     */
    private String targetName = null;
    /**
     * The bottom-scroll load starts only while this is false and sets it true while its request
     * is out. Every load-more response, whether
     * success, server error or network failure, sets it back to false.
     */
    private boolean isLoadingMore = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookreviewlist, null);
        // Injection comes first because the steps below all use the bound views.
        ButterKnife.inject(this, root);

        if (targetUserId != null) {
            userId = targetUserId;
        } else {
            userId = MyApplication.getUserProfile().getUserid();
        }
        if (targetName == null) {
            emptyMessage.setText("你还没有写过书评");
        } else {
            emptyMessage.setText(targetName + "还没有写过书评");
        }

        module = RetroHelper.createOtherModule();
        setupScrollListener();
        setupPullToRefresh();
        setupEmptyView();
        // The first load runs from the view's queue 50 ms after view creation.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBookReviews();
            }
        }, 50);
        return root;
    }

    private void setupEmptyView() {
        emptyView.setText(R.string.empty_hint_bookreview);
        emptyView.setImageResId(R.drawable.bookreview_empty);
    }

    /**
     * Requests the first page by sending "0" and "20"; the bottom-scroll load sends the current
     * count and "10" in the same two places. Used for the first load and for each pull refresh.
     */
    private void loadBookReviews() {
        module.getMyBookReviewList(userId,
                "0",
                "20",
                MyApplication.getInstance().getToken(),
                new Callback<BookReviewListWrap>() {

                    @Override
                    public void success(BookReviewListWrap bookReviewListWrap, Response response) {
                        handleReviews(bookReviewListWrap, response);
                    }

                    public void handleReviews(BookReviewListWrap bookReviewListWrap, Response response) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, refreshComplete included.
                        if (getActivity() != null) {
                            if (bookReviewListWrap.getHead().getCode() == 200) {
                                // A new list object each time, which lets a pending bottom-scroll
                                // reply see that it is stale.
                                bookReviews = bookReviewListWrap.getData();
                                // A null or empty page shows emptyLay instead of building an
                                // adapter, and clears any earlier adapter.
                                if (bookReviews == null || bookReviews.size() == 0) {
                                    emptyLay.setVisibility(View.VISIBLE);
                                    adapter = null;
                                    bookReviewListView.setAdapter(null);
                                } else {
                                    emptyLay.setVisibility(View.GONE);
                                    // updateAdapter is reached here only with a non-empty list, so
                                    // its emptyView branch always hides emptyView; emptyLay is the
                                    // empty indicator on this path.
                                    updateAdapter();
                                }
                            } else {
                                // A non-200 head code keeps the current list and adapter and shows
                                // the head's message.
                                Toast.makeText(getActivity(), bookReviewListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            ptrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            ptrFrame.refreshComplete();
                        }
                    }
                });
    }

    private void setupPullToRefresh() {
        // Ties the header's last-update time to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                loadBookReviews();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // header
        RefreshView header = new RefreshView(getActivity());
        // The header is set and also registered as a UI handler, so it follows pull and refresh
        // states.
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
    }

    private void setupScrollListener() {

        bookReviewListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isAtBottom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Needs an adapter, so nothing loads at the bottom before a non-empty first page
                // is shown, or after a refresh has come back empty.
                if (!isLoadingMore && adapter != null && isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isLoadingMore = true;
                    // Captures the list this page will extend, for the identity check when the
                    // reply comes.
                    final List<BookReview> requested = bookReviews;
                    // The count already held is the second argument: with 20 reviews loaded it
                    // sends "20" and "10", and after 10 more arrive it sends "30".
                    module.getMyBookReviewList(userId,
                            bookReviews.size() + "",
                            "10",
                            MyApplication.getInstance().getToken(),
                            new Callback<BookReviewListWrap>() {

                                @Override
                                public void success(BookReviewListWrap bookReviewListWrap, Response response) {
                                    handleMore(bookReviewListWrap, response);
                                }

                                public void handleMore(BookReviewListWrap bookReviewListWrap, Response response) {
                                    if (getActivity() != null) {
                                        // A refresh that replaced the list meanwhile drops this
                                        // page.
                                        if (bookReviewListWrap.getHead().getCode() == 200) {
                                            if (bookReviews == requested) {
                                                bookReviews.addAll(bookReviewListWrap.getData());
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), bookReviewListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        // Reset after the page is handled, so the next settle at
                                        // the bottom can load again.
                                        isLoadingMore = false;
                                        ptrFrame.refreshComplete();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (getActivity() != null) {
                                        isLoadingMore = false;
                                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                        ptrFrame.refreshComplete();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty list counts as at the bottom, since 0 + 0 >= 0, but the adapter check
                // above still blocks loading then.
                isAtBottom = (firstVisibleItem + visibleItemCount >= totalItemCount);
            }


        });

        bookReviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions outside bookReviews are ignored.
                if (position >= bookReviews.size()|| position<0) {
                    return;
                }

                Intent intent = new Intent(getActivity(), POIActivity.class);
                ImageView bookImageView = ButterKnife.findById(view, R.id.bookCoverImageView);
                // The tapped row's cover drawable is read as a bitmap to pick a light palette
                // color, which POIActivity receives as "color".
                Bitmap bitmap = ((BitmapDrawable)bookImageView.getDrawable()).getBitmap();
                int color = SimpleUtils.getPaletteColorLight(bitmap);
                intent.putExtra("color", color);

                // A Book is built from the review's id, publisher, authors, cover and title, and
                // passed as the "book" extra.
                Book book = new Book();

                BookReview bookReview = bookReviews.get(position);
                book.setBookId(bookReview.getBid());
                book.setPublisher(bookReview.getPublisher());
                List<String> authors = bookReview.getAuthor();
                String authorsString = "";
                // Authors are joined with "/": ["A", "B"] gives "A/B", a single author stays as
                // is, and an empty list gives an empty string.
                for (int i = 0; i < authors.size(); i++) {
                    if (i == 0) {
                        authorsString = authorsString + authors.get(i);
                    } else {
                        authorsString = authorsString + "/" + authors.get(i);
                    }
                }
                book.setAuthor(authorsString);
                book.setCoverUrl(bookReview.getCover());
                book.setTitle(bookReview.getTitle());
                intent.putExtra("book", book);

                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Builds a new adapter over bookReviews, the same list that bottom-scroll loads extend.
     */
    private void updateAdapter() {
        adapter = new MyBookReviewAdapter(getActivity(), bookReviews);
        bookReviewListView.setAdapter(adapter);
        if (bookReviews.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.backImageButton)
    public void onBackClicked() {
        dismiss();
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public void setTargetUserId(String Id) {
        this.targetUserId = Id;
    }

    /**
     * Only changes the empty message, and only when set before onCreateView.
     */
    public void setTargetName(String name) {
        this.targetName = name;
    }


}
