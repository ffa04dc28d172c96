/*
 * Shows a full-screen dialog with a paged wish list of books that supports pull-to-refresh and
 * removal of entries. After the views are bound, the first page of 10 is requested 50 ms later.
 * Downward scrolls that reach the end load the next page, and a pull resets the offset and reloads
 * from the start. offset and canLoadMore are shared between the scroll listener, the refresh
 * handler and the response observer. The adapter calls back here to delete a wish on the server,
 * and reports count changes that update the title.
 */
package com.midevo.bookshelf.fragment.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.MyWishAdapter;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Favour;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.WishList;
import com.midevo.bookshelf.utils.SegmentUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyWishFragment extends BaseDialogFragment implements MyWishAdapter.OnStatusChange {

    @InjectView(R.id.favourListView)
    RecyclerView mywishList;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.titleTextView)
    TextView title;
    @InjectView(R.id.empty_message)
    TextView emptyMessage;
    @InjectView(R.id.emptyLay)
    LinearLayout emptyLay;
    private List<Favour> favourList;
    private MyWishAdapter wishAdapter;
    /**
     * The total count from the last response, shown in the title. Each removal the adapter reports
     * lowers it by one.
     */
    private int totalCount;
    /**
     * Set through setOtherUserId before the view is created. It decides which user id is resolved
     * and which default owner word appears in the empty message.
     */
    private String otherUserId = null;
    private String sourceType;
    private String userId;
    private String sender;
    private int listId = R.id.attention_book_list;

    /**
     * The three counters below hold the last layout-manager reading from the scroll listener.
     */
    int firstVisibleItem;
    int totalItemCount;
    int visibleItemCount;
    private RetroHelper.Wish wishService;
    private Subscription wishSubscription;

    private boolean refreshing = false;
    /**
     * The start index of the next page. It grows by 10 on every response, even an empty one, and a
     * pull-to-refresh sets it back to 0.
     */
    private int offset = 0;
    private String noMoreText = "已经没有更多的";
    /**
     * Lets only one scroll-triggered load run at a time. It is cleared just before a load and set
     * again in onNext or onError.
     */
    boolean canLoadMore   =  true;

    private String ownerName = null;

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The injection has to run before anything else here, because initViews, initList and
        // initRefresh all use the bound view fields.
        View rootView = inflater.inflate(R.layout.fragment_mywish, null);
        ButterKnife.inject(this,rootView);
        // setOtherUserId must be called before the fragment shows, or the logged-in user's id is
        // used.
        if (otherUserId != null){
            userId = otherUserId;
        }else{
            userId = MyApplication.getUserProfile().getUserid();
        }
        initViews();
        wishService = RetroHelper.createWish();
        initList();
        initRefresh();

        // The first load is posted to the refresh frame rather than run right away. offset is
        // still 0, so onNext clears the adapter and fills it with the first page.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWishList();
            }
        }, 50);

        return rootView;
    }

    private void initList() {
        mywishList.setLayoutManager(new LinearLayoutManager(getActivity()));
        wishAdapter = new MyWishAdapter(getActivity(),this);
        mywishList.setAdapter(wishAdapter);
        mywishList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so upward scrolls and layout passes with dy
                // of 0 never trigger a page load.
                if (dy > 0) {
                    LinearLayoutManager linearMgr = (LinearLayoutManager) mywishList.getLayoutManager();
                    visibleItemCount = linearMgr.getChildCount();
                    totalItemCount = linearMgr.getItemCount();
                    firstVisibleItem = linearMgr.findFirstVisibleItemPosition();
                    // Load the next page once the end of the list comes into view
                    if (canLoadMore) {
                        // For example, with first visible position 5, 5 children shown and 10
                        // items, 5 + 5 >= 10 means the last item is on screen, so the next page is
                        // requested.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            canLoadMore = false;
                            loadWishList();
                        }
                    }
                }
            }
        });
        wishAdapter.setOnListChange(new MyWishAdapter.OnListChange() {
            @Override
            public void onCountChanged(int count) {
                // A count of 0 shows the empty layout and a plain title. Any other count lowers
                // totalCount once per call, so 12 becomes "心愿单(11本)".
                if(count==0){
                    emptyLay.setVisibility(View.VISIBLE);
                    title.setText("心愿单");
                }else {
                    title.setText("心愿单(" +(--totalCount)+"本)");
                }
            }
        });
    }

    /**
     * An owner name set through setOwnerName is kept. Without one, the name is "你" when showing
     * your own list and "他" when showing another user's list.
     */
    private void initViews() {
        if (ownerName==null){
            if (otherUserId == null){
                ownerName = "你";
            }else{
                ownerName = "他";
            }
        }
        title.setText("心愿单");
        sourceType="follow";
        emptyMessage.setText(ownerName + "的心愿单还没有书籍");
        // The suffix is appended to the field each time initViews runs.
        noMoreText = noMoreText + "书了";
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Logs the page view with the time held in the inherited duration field when the fragment
        // leaves its activity.
        SegmentUtils.trackSegmentEvent("P064我－心愿单页", SegmentUtils.withDuration(duration));
    }

    private void initRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting offset makes onNext clear the adapter, so a refresh replaces the list
                // instead of appending to it.
                offset = 0;
                loadWishList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RefreshView header = new RefreshView(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
    }

    /**
     * Requests 10 wishes starting at offset on the io scheduler and handles the result on the main
     * thread. Only the most recent subscription is kept in wishSubscription.
     */
    private void loadWishList() {
        wishSubscription = wishService.getWishList(offset,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WishList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The scroll gate opens again after a failure and offset stays unchanged,
                        // so the next scroll to the end retries the same page.
                        canLoadMore = true;
                        System.out.println(e.getMessage());
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void onNext(WishList wishList) {
                        if(offset == 0){
                            wishAdapter.clear();
                        }
                        offset = offset + 10;
                        canLoadMore = true;
                        List<WishList.WishWrap> wishs = wishList.getData();
                        // Each wrapper is unwrapped to its book. The server's total replaces the
                        // title count, and the page is appended to the adapter.
                        if (wishs.size() != 0) {
                            List<DouBanBook> wishBooks = new ArrayList<>();
                            for (WishList.WishWrap wish : wishs) {
                                wishBooks.add(wish.getBook());
                            }


                            totalCount = Integer.parseInt(wishList.getTotal());
                            title.setText("心愿单(" +totalCount+"本)");
                            wishAdapter.addBooks(wishBooks);
                            wishAdapter.notifyDataSetChanged();
                            emptyLay.setVisibility(View.GONE);
                        } else {
                            // An empty page shows the empty layout only when nothing has loaded
                            // yet. A later empty page leaves the existing items visible.
                            if(wishAdapter.getItemCount() == 0){
                                emptyLay.setVisibility(View.VISIBLE);
                            }
                        }
                        // This ends the pull-to-refresh animation for both empty and non-empty
                        // pages.
                        ptrFrame.refreshComplete();
                    }
                });
    }

    private void noop() {
    }

    public void updateEmptyView() {
        if(favourList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the back button by the view injector, and closes this dialog.
     */
    @OnClick(R.id.backImageButton)
    public void back(){
        dismiss();
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops a pending response from reaching the views that ButterKnife.reset is
        // about to null.
        if (wishSubscription != null) {
            wishSubscription.unsubscribe();
        }
        ButterKnife.reset(this);
    }

    @Override
    public void onStatusChanged(String id) {
        wishService.delWish(id)
                .subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
