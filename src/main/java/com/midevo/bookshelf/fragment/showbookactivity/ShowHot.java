/*
 * Shows a two-column grid of explore items for one theme and sort order, and reports the grid's
 * scroll offset to a listener on every scroll. As the user scrolls down it loads more pages of 15
 * from the API. The first items come in through setExplores, and loadMore appends to that same
 * list before refreshing the adapter. Callers set the theme, sort type, scroll listener and items
 * before the grid scrolls, since paging and scroll reporting read them.
 */
package com.midevo.bookshelf.fragment.showbookactivity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.ShowActivityAdapter;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.model.RioResult;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShowHot extends Fragment {

    @InjectView(R.id.photo_list)
    RecyclerView photoList;

    private ShowActivityAdapter adapter;
    private List<Explore> explores;

    private ScrollListener scrollListener;

    private Subscription loadSubscription;

    /**
     * Keeps page requests from overlapping. It is cleared when a request starts and set again when
     * the request succeeds or fails. It is also reset when the view is destroyed.
     */
    boolean canLoadMore=true;

    private String theme;
    private int sortType = 0;
    /**
     * Starts at 15, so the first request asks for items 15 to 29. Each successful page adds 15.
     */
    private int offset=15;

    int firstVisibleItem;

    int visibleCount;
    int totalItemCount;

    public void setTheme(String theme){
        this.theme = theme;
    }

    public void setSortType(int sortType){
        this.sortType = sortType;
    }

    public void setScrollListener(ScrollListener listener){
        this.scrollListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showactivity_tab, null);
        ButterKnife.inject(this, view);

        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {

        adapter = new ShowActivityAdapter(getActivity());
        // Items set before the view existed are handed over here. After this point, setExplores
        // updates the adapter directly.
        if (explores != null) {
            adapter.setExplores(explores);
        }

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        photoList.setLayoutManager(layoutManager);
        //设置item之间的间隔
        photoList.addItemDecoration(new SpacesItemDecoration(30));


        photoList.setAdapter(adapter);
        // Header positions span both columns; every other item takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return adapter.isHeaderPosition(i) ? layoutManager.getSpanCount() : 1;
            }
        });

        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollListener.onScrollOffsetChanged(computeScrollOffset());

                if (dy > 0) {

                    visibleCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // For example, with 40 items, the first visible item at 32 and 8 children on
                    // screen, 32 + 8 >= 40. One request starts, and further scrolling is ignored
                    // until it returns.
                    if (canLoadMore && (firstVisibleItem + visibleCount) >= totalItemCount) {
                        canLoadMore = false;
                        loadMore();
                    }
                }

            }
        });

    }

    private void loadMore() {

        // Sort type 1 asks for newest; any other value asks for hottest.
        String sort = sortType==1?"newest":"hottest";
        // Results arrive on the main thread, so onNext can touch the adapter. The subscription is
        // kept so onDestroyView can cancel it.
        loadSubscription = ApiService.createAdapter().getThemeFloor(theme, sort, offset, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult<List<Explore>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        canLoadMore = true;

                    }

                    @Override
                    public void onNext(RioResult<List<Explore>> result) {
                        offset += 15;
                        canLoadMore = true;
                        // Appends the page to the list held here, then refreshes the whole
                        // adapter.
                        explores.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void scrollToTop(){
        if(photoList!=null){
            photoList.scrollToPosition(1);
        }
    }

    /**
     * Places the first adapter item with its top the given number of pixels below the grid's top
     * edge.
     */
    public void scrollToOffset(int offset){
        ((GridLayoutManager)photoList.getLayoutManager()).scrollToPositionWithOffset(0, offset);
    }

    /**
     * Estimates pixels scrolled by treating every item above the first visible one as the same
     * height as that item. It adds the header height once position 1 or later is first. For
     * example, position 3, item height 200 and top -50 give 50 + 600 plus the header height.
     */
    public int computeScrollOffset(){
        int offset = 0;
        View firstView = photoList.getChildAt(0);
        if(firstView!=null) {
            int position = ((LinearLayoutManager) photoList.getLayoutManager()).findFirstVisibleItemPosition();
            int top = firstView.getTop();
            //当滑动的条目为第一个的时候需要特殊处理
            int dividerOffset = position >= 1 ? getResources().getDimensionPixelSize(R.dimen.showactivity_header) : 0;
            offset = -top + firstView.getHeight() * position + dividerOffset;
        }
        return offset;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending page stops onNext from touching the adapter after the views are
        // gone.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        canLoadMore = true;
        ButterKnife.reset(this);
    }

    public void setExplores(List<Explore> explores){
        this.explores = explores;
        if(adapter!=null){
            adapter.setExplores(explores);
            adapter.notifyDataSetChanged();
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpacesItemDecoration(int space) {
            this.spacing=space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // items at even positions get a left spacing
            int pos = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns -1 for a view with no position, and -1 % 2 is -1 in
            // Java, so such views get no spacing.
            if(pos%2==0){
                outRect.left=spacing;
            }
        }
    }

    public interface ScrollListener {
        public void onScrollOffsetChanged(int offset);
    }

}
