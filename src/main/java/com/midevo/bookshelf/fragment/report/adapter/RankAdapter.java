/*
 * Supplies three ViewPager pages: page 0 lists fans, page 1 the overall rank list, page 2 the
 * reading list with a summary footer. Callers hand in data through the setters and then call
 * notifyDataSetChanged; each setup method acts only once both its page's ListView exists and its
 * data is set, so data may arrive before or after the page is inflated. Every list loads more rows
 * when scrolled to its end and left idle, sending offset plus page size to reportModule and, on
 * success, advancing the offset and appending to the stored list. Reading-progress changes from
 * ReadingAdapter are forwarded to updateListener.
 */
package com.midevo.bookshelf.fragment.report.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midevo.bookshelf.CumstomView.ExpRatingView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.report.RanklistAdapter;
import com.midevo.bookshelf.model.ReadingList;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.model.wrapper.ReportRankWrap;
import com.midevo.bookshelf.network.RetroHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 报告中粉丝排行、全部排行和在读书单的分页适配器
 */
public class RankAdapter extends PagerAdapter{

    /**
     * Network module that all three paging requests go through.
     */
    private RetroHelper.ReportModule reportModule;
    private List<User> fans;
    private ListView fansListView;
    private ListView rankListView;
    private ListView readingListView;
    /**
     * Offsets of the last page loaded per list; the next request asks from offset plus page size.
     * Rank and fans fetch 20 entries per request, the reading list 10.
     */
    private int rankOffset = 0;
    private int rankPageSize = 20;
    private int fansOffset=0;
    private int fansPageSize=20;
    private int readingOffset = 0;
    private int readingPageSize = 10;
    private RanklistAdapter fansAdapter;
    private LayoutInflater inflater;
    private Context context;
    private List<User> rankUsers;
    private RanklistAdapter rankListAdapter;
    private ReportRankWrap.Rank rank;
    private ReadingList readingList;
    private int[] readingStats;
    /**
     * Footer views of the reading page, set only once page 2 has been instantiated.
     */
    private TextView hintView;
    private ReadingAdapter readingAdapter;
    private ExpRatingView ratingView;
    private TextView rankTextView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView percentView;
    private ImageView headerImage;
    private TextView countView;
    private OnUpdateReading updateListener;

    public RankAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        reportModule = RetroHelper.createReportModule();
    }

    @Override
    public int getCount() {
        // Fixed at three pages; instantiateItem treats any position other than 0 and 1 as the
        // reading page.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own root view, since instantiateItem returns the view.
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;


        if(position==0){
            // Inflated without a parent and attached by container.addView below, as a PagerAdapter
            // must add its pages itself.
            view = inflater.inflate(R.layout.item_report_ranklist,null);
            fansListView = ((ListView) view.findViewById(R.id.userListView));
            setupFansList();
        }else if(position==1){
            view = inflater.inflate(R.layout.item_report_ranklist,null);
            rankListView = ((ListView) view.findViewById(R.id.userListView));
            setupRankList();
        }else {
            view = inflater.inflate(R.layout.item_report_readinglist,null);
            readingListView = ((ListView) view.findViewById(R.id.readingListView));
            // The footer is added before setupReadingList sets the adapter, which older ListView
            // versions require.
            View footerView = inflater.inflate(R.layout.readinglist_foot,null);
            rankTextView = ((TextView) footerView.findViewById(R.id.rankTextView));
            hintView = ((TextView) footerView.findViewById(R.id.hint));
            readingListView.addFooterView(footerView);
            setupReadingList();

        }


        container.addView(view);
        return view;
    }

    private void setupReadingList() {
        if(readingListView!=null&&readingList!=null){

            // An empty list shows the hint text instead of the summary line.
            if(readingList.getData().size()==0){
                hintView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.GONE);
            }else {
                hintView.setVisibility(View.GONE);
                rankTextView.setVisibility(View.VISIBLE);
            }

            readingAdapter = new ReadingAdapter(context, readingList);

            readingListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            readingListView.setAdapter(readingAdapter);

            readingListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                boolean atEnd = false;
                boolean loading = false;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Fires only once the list rests at its end with no request pending; loading
                    // blocks a second request while one is in flight.
                    if (!loading && (atEnd) && scrollState == SCROLL_STATE_IDLE) {
                        loading = true;

                        // With readingOffset 0 and page size 10, the first extra request asks from
                        // 10, and on success readingOffset becomes 10.
                        reportModule.getReadingList(readingOffset + readingPageSize + "",
                                readingPageSize + "",
                                "reading",
                                MyApplication.getInstance().getToken(), new Callback() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        handleReadingList((ReadingList) o, response);

                                    }

                                    public void handleReadingList(ReadingList readingListPara, Response response)
                                    {

                                        // Success here is judged by the HTTP status, while the
                                        // rank and fans lists check the code in the response body.
                                        if (response.getStatus() == 200) {
                                            readingOffset=readingOffset+readingPageSize;
                                            readingList.getData().addAll(readingListPara.getData());
                                            readingAdapter.notifyDataSetChanged();
                                        } else {

                                            Toast.makeText(context,
                                                    readingListPara.getMessage(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        // Cleared on both outcomes so a later idle stop at the end
                                        // can retry.
                                        loading = false;

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(context, R.string.networkError,
                                                Toast.LENGTH_SHORT).show();
                                        loading = false;
                                    }
                                });

                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // True when the last visible row is the last item; totalItemCount includes the
                    // footer row.
                    atEnd = ((firstVisibleItem + visibleItemCount) >= totalItemCount);
                }
            });


            // readingStats[0] is shown as the in-reading count, [3] as the finished percentage,
            // and [2] is passed on as the total book count.
            if(rankTextView!=null && readingStats!=null){
                rankTextView.setText(readingStats[0] +
                        "本在读，已读完总藏书的" +
                        readingStats[3] + "%");

                readingAdapter.setBookCount(readingStats[2]);
            }

            readingAdapter.setUpdatePercentListener(new ReadingAdapter.OnUpdatePercent() {

                @Override
                public void onPercentUpdated(int readingCount, int finshedCount) {

                    // setUpdateListener must be called before ReadingAdapter reports a change, as
                    // the listener is invoked directly.
                    updateListener.onReadingProgress(readingCount, finshedCount);

                    if(readingCount==0){
                        hintView.setVisibility(View.VISIBLE);
                        rankTextView.setVisibility(View.GONE);
                    }else {

                        hintView.setVisibility(View.GONE);
                        rankTextView.setVisibility(View.VISIBLE);

                        // Multiplies before dividing so integer division keeps the percentage: 3
                        // finished of 12 books gives 300 / 12 = 25.
                        int finishedPercent=finshedCount * 100 /readingStats[2];
                        rankTextView.setText(readingCount+"本在读，已读完总藏书的"+finishedPercent+"%");
                    }

                }
            });

        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view added in instantiateItem.
        container.removeView((View)object);

    }

    public List<User> getFans() {
        return fans;
    }

    public void setFans(List<User> fans) {
        // Stored only; the fans page picks it up at the next setupFansList.
        this.fans = fans;
    }


    public List<User> getRankUsers() {
        return rankUsers;
    }

    public void setRankUsers(List<User> rankUsers) {
        this.rankUsers = rankUsers;
    }

    public ReportRankWrap.Rank getRank() {
        return rank;
    }

    public void setRank(ReportRankWrap.Rank rank) {
        this.rank = rank;
        // A new rank restarts paging for the rank and fans lists; readingOffset is left as is.
        this.rankOffset=0;
        this.fansOffset=0;


    }

    public ReadingList getReadingList() {
        return readingList;
    }

    public void setReadingList(ReadingList readingList) {
        // Stored only; takes effect when instantiateItem or notifyDataSetChanged runs
        // setupReadingList, and later pages append to this same object.
        this.readingList = readingList;

    }

    @Override
    public void notifyDataSetChanged() {
        // Super first lets the pager refresh; the setups then rebuild each list's adapter and
        // scroll listener from the current data, which also resets each listener's loading and
        // atEnd flags.
        super.notifyDataSetChanged();

        setupFansList();
        setupRankList();
        setupReadingList();

    }

    private void setupRankList() {

        if(rankListView!=null&&rankUsers!=null){
            rankListAdapter = new RanklistAdapter(context,rankUsers);
            // The same RanklistAdapter gets false here for the overall list and true for the fans
            // list.
            rankListAdapter.setFriendRank(false);
            rankListView.setAdapter(rankListAdapter);



            rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                boolean loading = false;
                boolean atEnd = false;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (!loading && (atEnd) && scrollState == SCROLL_STATE_IDLE) {
                        loading = true;

                        // Requests the next page for the current user: with rankOffset 20 it asks
                        // from 40 for 20 entries.
                        reportModule.getAll(MyApplication.getUserProfile().getUserid(),
                                rankOffset + rankPageSize + "",
                                rankPageSize + "",
                                MyApplication.getInstance().getToken(), new Callback() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        handleRankList((RankListWrap) o, response);

                                    }

                                    public void handleRankList(RankListWrap rankListWrap, Response response)
                                    {

                                        // On a body code of 200 the offset advances and the rows
                                        // append to rankUsers; otherwise the server message is
                                        // shown and the offset stays.
                                        if (rankListWrap.getHead().getCode() == 200) {

                                            rankOffset=rankOffset+rankPageSize;
                                            rankUsers.addAll(rankListWrap.getData());
                                            rankListAdapter.notifyDataSetChanged();
                                        } else {

                                            Toast.makeText(context,
                                                    rankListWrap.getHead().getMsg(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        loading = false;

                                    }
                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(context, R.string.networkError,
                                                Toast.LENGTH_SHORT).show();
                                        loading = false;
                                    }
                                });

                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Recomputed on every scroll callback, so it reflects the position at the
                    // moment scrolling stops.
                    atEnd = (firstVisibleItem + visibleItemCount) >= totalItemCount;
                }
            });
        }
    }

    private void setupFansList() {

        // Same paging pattern as the rank list, using fansOffset and getFans.
        if(fansListView!=null&&fans!=null){

            fansAdapter= new RanklistAdapter(context,fans);
            fansAdapter.setFriendRank(true);
            fansListView.setAdapter(fansAdapter);


            fansListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    boolean atEnd = false;
                    boolean loading = false;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                        if (!loading && (atEnd) && scrollState == SCROLL_STATE_IDLE) {
                            loading = true;
                            // The two ints are added before the empty string turns the sum into
                            // text: 0 + 20 gives "20".
                            reportModule.getFans(MyApplication.getUserProfile().getUserid(),
                                    fansOffset + fansPageSize + "",
                                    fansPageSize + "",
                                    MyApplication.getInstance().getToken(), new Callback() {
                                        @Override
                                        public void success(Object o, Response response) {
                                            handleFansList((RankListWrap) o, response);

                                        }
                                        public void handleFansList(
                                                RankListWrap userList, Response response
                                        ) {

                                            if (userList.getHead().getCode() == 200) {
                                                // The offset advances only on success, so a failed
                                                // page is requested again from the same offset.
                                                fansOffset=fansOffset+fansPageSize;
                                                fans.addAll(userList.getData());
                                                fansAdapter.notifyDataSetChanged();

                                            } else {

                                                Toast.makeText(context,
                                                        userList.getHead().getMsg(),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            loading = false;


                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            Toast.makeText(context, R.string.networkError,
                                                    Toast.LENGTH_SHORT).show();
                                            loading = false;

                                        }
                                    });
                        }

                    }

                        @Override
                        public void onScroll(
                            AbsListView view,
                            int firstVisibleItem,
                            int visibleItemCount,
                            int totalItemCount
                        )
                        {
                            atEnd = ((firstVisibleItem + visibleItemCount) >= totalItemCount);
                        }
                    });


        }

    }

    public void setReadingStats(int[] readingStats) {
        // Takes effect on the next setupReadingList, reached through instantiateItem or
        // notifyDataSetChanged.
        this.readingStats = readingStats;
    }

    public void setFansOffset(int fansOffset) {
        // Offset setters only store the value; the next request at the list end starts from it
        // plus the page size.
        this.fansOffset = fansOffset;
    }

    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }

    public void setReadingOffset(int readingOffset) {
        this.readingOffset = readingOffset;
    }


    public void setUpdateListener(OnUpdateReading updateListener) {
        this.updateListener = updateListener;
    }



    /**
     * Receives the in-reading and finished counts each time ReadingAdapter reports a percent
     * update.
     */
    public interface OnUpdateReading{
        void onReadingProgress(int readingCount,int finishedCount);
    }

}
