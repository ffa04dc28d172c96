/*
 * Builds the report from seven independent requests that loadReport starts together. Each callback
 * stores its data in a field and redraws its own part. Later replies combine with earlier ones
 * through those fields: showStatus uses both the status split and reportBase's book count, and
 * loadReading prefers the status count. Every callback extends the inner Request class, which
 * drops replies once the views are released and otherwise decrements pendingRequests, so the
 * pull-to-refresh header closes after the last reply. The three rank pages sit in a ViewPager fed
 * by RankAdapter and are shown as an overlay when a rank or reading entry is tapped.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.BeautifulScrollView;
import com.midevo.bookshelf.CumstomView.PercentRatingView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShareReadingActivity;
import com.midevo.bookshelf.fragment.BaseFragment;
import com.midevo.bookshelf.fragment.report.adapter.RankAdapter;
import com.midevo.bookshelf.fragment.report.adapter.ReportBookAdapter;
import com.midevo.bookshelf.fragment.report.reportdna.ReportDnaFragment;
import com.midevo.bookshelf.fragment.shelf.ShelfFragment;
import com.midevo.bookshelf.model.AllStatus;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.ReadStatusCount;
import com.midevo.bookshelf.model.ReadingList;
import com.midevo.bookshelf.model.ReportDNA;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.model.wrapper.ReportBaseWrap;
import com.midevo.bookshelf.model.wrapper.ReportDNAWrap;
import com.midevo.bookshelf.model.wrapper.ReportFavourWrapV2;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 书库 tab of NavActivity: the reading report of the signed-in user. It shows the collection
 * count, rankings among fans and nationwide, the read-status split, the reading-DNA hexagon,
 * favourite author and publisher with their books, and the top three fans. The fields are bound by
 * ReportFragment$$ViewInjector.
 */
public class ReportFragment extends BaseFragment {

    /** Pages of RankAdapter. */
    private static final int PAGE_FANS = 0;
    private static final int PAGE_ALL = 1;
    private static final int PAGE_READING = 2;

    /** Number of icons PercentRatingView draws. */
    private static final int RATING_ICONS = 16;

    /**
     * Filled by ButterKnife.inject in onCreateView and set back to null by ButterKnife.reset in
     * onDestroyView; gone() relies on that.
     */
    View bookShelfTextView;
    View backTextView;
    View rankListRootView;
    View friendRankLayout;
    View countryRankLayout;
    View readingLayout;
    PtrClassicFrameLayout ptrFrame;
    BeautifulScrollView scrollView;
    View titleLayout;
    View titleLayout2;
    ViewPager rankListViewPager;
    View contentLayout;
    View addBookView;
    View rootView;
    TextView sumBookCountTextView;
    TextView friendRankTextView;
    TextView countryRankTextView;
    TextView readingTextView;
    SexangleView sexangleView;
    ImageView dnaImageView1;
    ImageView dnaImageView2;
    ImageView dnaImageView3;
    ImageView dnaImageView4;
    ImageView dnaImageView5;
    ImageView dnaImageView6;
    TextView dnaTextView1;
    TextView dnaTextView2;
    TextView dnaTextView3;
    TextView dnaTextView4;
    TextView dnaTextView5;
    TextView dnaTextView6;
    PercentRatingView percentRatingView;
    View blueRImageView;
    TextView blueBookText;
    View redRImageView;
    TextView redBookText;
    View greenRImageView;
    TextView greenBookText;
    View greyRImageView;
    TextView greyBookText;
    TextView priceTextView;
    TextView authorDescTextView;
    TextView authorCountTextView;
    TextView publishingDescTextView;
    TextView publishingCountTextView;
    View authorBehindLayout;
    RecyclerView authorBookRecyclerView;
    View publishingBehindLayout;
    RecyclerView publishingBookRecyclerView;
    View sametasteLayout;
    ImageView firstAvatarImageView;
    TextView firstCountTextView;
    TextView firstNameTextView;
    View secondLayout;
    ImageView secondAvatarImageView;
    TextView secondCountTextView;
    TextView secondNameTextView;
    View thirdLayout;
    ImageView thirdAvatarImageView;
    TextView thirdCountTextView;
    TextView addhint;
    TextView thirdNameTextView;
    View bookShelfRedPoint;
    RelativeLayout firstLayout;

    /**
     * Created in onCreateView; every load method sends its request through it.
     */
    private RetroHelper.ReportModule reportModule;
    private RankAdapter rankAdapter;
    /**
     * The last base reply. showStatus reads its book count, and onShareClick reads its count and
     * percent.
     */
    private ReportBaseWrap.ReportBase reportBase;
    /**
     * The last status split. It is kept so showBase can redraw the icons and loadReading can show
     * the full reading count.
     */
    private ReadStatusCount statusCount;
    /**
     * The last DNA list; showDnaCards does nothing while it is null or empty.
     */
    private List<ReportDNA> reportDnas;
    private List<User> fans;
    /**
     * Replies still expected before the refresh header may close. loadReport sets it to 7, and
     * each extra status load raises it by one.
     */
    private int pendingRequests = 0;
    /** Set when the library changed elsewhere; the next onResume reloads the report. */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ButterKnife.inject(this, view);
        reportModule = RetroHelper.createReportModule();

        // The rank overlay, its title bar and the empty-library prompt stay hidden until a click
        // or showBase shows them.
        rankListRootView.setVisibility(View.GONE);
        titleLayout2.setVisibility(View.GONE);
        addBookView.setVisibility(View.GONE);
        addhint.setVisibility(View.GONE);
        bookShelfRedPoint.setVisibility(View.GONE);

        // Both book rows scroll horizontally.
        authorBookRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        publishingBookRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rankAdapter = new RankAdapter(getActivity());
        rankAdapter.setUpdateListener(new RankAdapter.OnUpdateReading() {
            @Override
            public void onReadingProgress(int readingCount, int finishedCount) {
                if (getActivity() == null || readingTextView == null) {
                    return;
                }
                readingTextView.setText(readingCount + "本在读");
                // A book marked finished in the list moves from reading to read.
                pendingRequests++;
                // The increment pairs with the requestDone that this extra reply will call, so it
                // cannot close the header early during a full reload. With 3 replies left, the
                // count goes to 4 and then back to 3.
                loadStatus();
            }
        });
        rankListViewPager.setAdapter(rankAdapter);

        // An empty library offers the scan; CaptureActivity answers 3 when books were added, and
        // NavActivity then calls loadReport.
        addBookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("C007藏书－添加藏书", null);
                // Started from the activity, so the result goes to the activity's onActivityResult
                // rather than to this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 10);
            }
        });

        setupRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstLoad starts true, so the first resume loads the report. setFirstLoad(true) makes
        // the next resume load again, and the flag is cleared before the load starts.
        if (firstLoad) {
            firstLoad = false;
            loadReport();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, callbacks still in flight find sumBookCountTextView null, and the Request
        // class drops them.
        ButterKnife.reset(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P040藏书报告", SegmentUtils.withDuration(duration));
    }

    /**
     * EnterbookFragmentA calls this after a book was added, so that the report reloads when the
     * tab shows again.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    private void setupRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadReport();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can only start when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RefreshView refreshHeader = new RefreshView(getActivity());
        // RefreshView is both the header view and a UI handler, so it follows the pull and refresh
        // states.
        ptrFrame.setHeaderView(refreshHeader);
        ptrFrame.addPtrUIHandler(refreshHeader);
    }

    /**
     * Loads every part of the report again. NavActivity calls it when a scan or a manual entry
     * returns to the tab (request code 3).
     */
    public void loadReport() {
        // Skipped without a signed-in profile or before the views exist, since every request needs
        // the user id and the refresh header.
        if (MyApplication.getUserProfile() == null || getActivity() == null || ptrFrame == null) {
            return;
        }
        // Must equal the number of load calls below; adding or removing a load means changing this
        // count.
        pendingRequests = 7;
        loadBase();
        loadStatus();
        loadFavour();
        loadDna();
        loadFans();
        loadRank();
        loadReading();
    }

    private String userId() {
        return MyApplication.getUserProfile().getUserid();
    }

    private String token() {
        return MyApplication.getInstance().getToken();
    }

    /**
     * Each request calls this once when it ends; the pull-to-refresh header closes after the last.
     */
    private void requestDone() {
        pendingRequests--;
        // The test is <= 0, so replies that arrive after the count reached zero still close the
        // header.
        if (pendingRequests <= 0 && ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    private boolean gone() {
        // One injected view serves as the marker, because it is null once ButterKnife.reset has
        // run.
        return getActivity() == null || sumBookCountTextView == null;
    }

    /** A report request: when it ends on a page still shown, it counts as done and hands on what came. */
    private abstract class Request<T> implements Callback<T> {
        abstract void done(T data);

        @Override
        public void success(T data, Response response) {
            // requestDone runs before done, so the header may close just before the last part is
            // drawn. Replies that arrive after the views are gone are neither counted nor drawn.
            if (!gone()) {
                requestDone();
                done(data);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (!gone()) {
                requestDone();
            }
        }
    }

    private void loadBase() {
        reportModule.getBaseV2(userId(), token(), new Request<ReportBaseWrap>() {
            @Override
            void done(ReportBaseWrap reportBaseWrap) {
                // A missing head is dropped silently, and a non-200 head shows the server's
                // message; in both cases nothing is redrawn.
                if (reportBaseWrap.getHead() == null || reportBaseWrap.getHead().getCode() != 200) {
                    if (reportBaseWrap.getHead() != null) {
                        Toast.makeText(getActivity(), reportBaseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                reportBase = reportBaseWrap.getData();
                showBase();
            }

            @Override
            public void failure(RetrofitError error) {
                // super.failure does the counting, and this override adds the network toast; the
                // other requests fail without a message.
                super.failure(error);
                if (!gone()) {
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showBase() {
        int bookCount = reportBase.getBook_count();
        sumBookCountTextView.setText("" + bookCount);
        friendRankTextView.setText("好友中第" + reportBase.getRank() + "名");
        countryRankTextView.setText("领先全国" + reportBase.getPercent() + "%的书友");
        if (bookCount == 0) {
            addBookView.setVisibility(View.VISIBLE);
            addhint.setVisibility(View.VISIBLE);
            addhint.setText("书库里还没有书，扫一扫条形码添加第一本吧");
        } else {
            addBookView.setVisibility(View.GONE);
            addhint.setVisibility(View.GONE);
        }
        // The favour reply sets a fuller price text. Filling only an empty field lets that text
        // win whichever reply arrives first.
        if (priceTextView.getText().length() == 0) {
            priceTextView.setText("¥" + reportBase.getMoney_count());
        }
        // Redraws the split now that the book count is known, since books without a status only
        // appear once reportBase is set.
        showStatus();
    }

    private void loadStatus() {
        reportModule.getAllStatus(userId(), new Request<AllStatus>() {
            @Override
            void done(AllStatus allStatus) {
                // Unlike the other replies, this one has no head code check, only a data check.
                if (allStatus != null && allStatus.getData() != null) {
                    statusCount = allStatus.getData();
                    showStatus();
                }
            }
        });
    }

    /**
     * Splits the sixteen book icons by read status: blue read, red reading, green unread, and grey
     * for the books whose status was never set.
     */
    private void showStatus() {
        if (statusCount == null) {
            return;
        }
        int read = statusCount.getRead();
        int reading = statusCount.getReading();
        int unread = statusCount.getUnread();
        // The total is the larger of the status sum and the book count, so the grey share is never
        // negative. For example, read 5, reading 3, unread 2 and 13 books give 3 unmarked.
        int total = read + reading + unread;
        if (reportBase != null && reportBase.getBook_count() > total) {
            total = reportBase.getBook_count();
        }
        int none = total - read - reading - unread;

        blueBookText.setText("已读 " + read + "本");
        redBookText.setText("在读 " + reading + "本");
        greenBookText.setText("未读 " + unread + "本");
        greyBookText.setText("未标记 " + none + "本");

        int[] counts = new int[4];
        if (total == 0) {
            // An empty library shows all sixteen icons grey.
            counts[3] = RATING_ICONS;
        } else {
            // Each share is rounded on its own and read takes the rest. With reading 3, unread 2
            // and none 3 out of 13, the counts are 4, 2 and 4, which leaves 6 blue.
            counts[1] = Math.round(reading * RATING_ICONS / (float) total);
            counts[2] = Math.round(unread * RATING_ICONS / (float) total);
            counts[3] = Math.round(none * RATING_ICONS / (float) total);
            counts[0] = RATING_ICONS - counts[1] - counts[2] - counts[3];
            // Rounding up can push the sum past sixteen. Reading 2, unread 2 and none 3 out of 7
            // give 5, 5 and 7, so read would be -1. The excess is taken from grey (7 becomes 6),
            // and from green if grey falls below zero.
            if (counts[0] < 0) {
                counts[3] += counts[0];
                counts[0] = 0;
                if (counts[3] < 0) {
                    counts[2] += counts[3];
                    counts[3] = 0;
                }
            }
        }
        percentRatingView.setBookCounts(counts);
        percentRatingView.invalidate();

        if (rankAdapter != null) {
            // {reading, read, total (the divisor of the finished share, at least 1), finished %}
            int divisor = Math.max(total, 1);
            // Math.max keeps the division defined for an empty library. The share is floored, so 5
            // read out of 13 gives 38.
            rankAdapter.setReadingStats(new int[]{reading, read, divisor, read * 100 / divisor});
        }
    }

    private void loadFavour() {
        reportModule.getFavourV2(userId(), token(), new Request<ReportFavourWrapV2>() {
            @Override
            void done(ReportFavourWrapV2 favourWrap) {
                // Any failure leaves the author and publisher views as they were.
                if (favourWrap.getHead() == null || favourWrap.getHead().getCode() != 200 || favourWrap.getData() == null) {
                    return;
                }
                showFavour(favourWrap.getData());
            }
        });
    }

    private void showFavour(ReportFavourWrapV2.Favour favour) {
        if (favour.getMoney() != null) {
            String msg = favour.getMoney().getMsg();
            // Overwrites the price that showBase shows and appends the server's message when there
            // is one.
            priceTextView.setText("¥" + favour.getMoney().getCount() + (msg == null ? "" : " " + msg));
        }

        String author = favour.getFavour_author();
        // A missing or empty name shows the unknown label.
        authorDescTextView.setText(author == null || author.isEmpty() ? "未知" : author);
        authorCountTextView.setText(favour.getFavour_author_count() + "本");
        setupBookList(authorBookRecyclerView, authorBehindLayout, favour.getFavour_author_books(), 2);

        String publisher = favour.getFavour_publisher();
        publishingDescTextView.setText(publisher == null || publisher.isEmpty() ? "未知" : publisher);
        publishingCountTextView.setText(favour.getFavour_publisher_count() + "本");
        setupBookList(publishingBookRecyclerView, publishingBehindLayout, favour.getFavour_publisher_books(), 1);
    }

    private void setupBookList(RecyclerView recyclerView, View behindLayout, List<FloorItem> books, int type) {
        // A missing list becomes an empty one so the adapter always gets a list; each load
        // replaces the old adapter with a new one.
        if (books == null) {
            books = new ArrayList<>();
        }
        ReportBookAdapter adapter = new ReportBookAdapter(getActivity(), books);
        adapter.setEmptyTouchTarget(behindLayout, type);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The six reading-DNA values: vertex i of the hexagon and the (i+1)-th icon and title.
     */
    private void loadDna() {
        reportModule.getDNA(userId(), token(), new Request<ReportDNAWrap>() {
            @Override
            void done(ReportDNAWrap dnaWrap) {
                if (dnaWrap.getHead() == null || dnaWrap.getHead().getCode() != 200 || dnaWrap.getData() == null) {
                    return;
                }
                reportDnas = dnaWrap.getData();
                showDna();
            }
        });
    }

    private void showDna() {
        ImageView[] images = {dnaImageView1, dnaImageView2, dnaImageView3, dnaImageView4, dnaImageView5, dnaImageView6};
        TextView[] titles = {dnaTextView1, dnaTextView2, dnaTextView3, dnaTextView4, dnaTextView5, dnaTextView6};
        int[] points = new int[6];
        // At most six values are used. With fewer, the remaining vertices stay 0 and the remaining
        // icons and titles keep what they showed before.
        for (int i = 0; i < 6 && i < reportDnas.size(); i++) {
            ReportDNA dna = reportDnas.get(i);
            points[i] = dna.getValue();
            titles[i].setText(dna.getDisplay_title());
            // Pictures load asynchronously through Picasso; an empty URL leaves the icon
            // unchanged.
            if (dna.getPicture() != null && !dna.getPicture().isEmpty()) {
                Picasso.with(getActivity()).load(dna.getPicture()).into(images[i]);
            }
        }
        sexangleView.setPoints(points);
    }

    private void loadFans() {
        reportModule.getFans(userId(), "0", "20", token(), new Request<RankListWrap>() {
            @Override
            void done(RankListWrap rankListWrap) {
                if (rankListWrap.getHead() == null || rankListWrap.getHead().getCode() != 200) {
                    return;
                }
                // A missing list becomes empty, which hides the whole top-three section in
                // showTopFans.
                fans = rankListWrap.getData() == null ? new ArrayList<User>() : rankListWrap.getData();
                rankAdapter.setFansOffset(0);
                rankAdapter.setFans(fans);
                rankAdapter.notifyDataSetChanged();
                showTopFans();
            }
        });
    }

    /**
     * The first three of the fans ranking, each opening that reader's page.
     */
    private void showTopFans() {
        View[] layouts = {firstLayout, secondLayout, thirdLayout};
        ImageView[] avatars = {firstAvatarImageView, secondAvatarImageView, thirdAvatarImageView};
        TextView[] names = {firstNameTextView, secondNameTextView, thirdNameTextView};
        TextView[] counts = {firstCountTextView, secondCountTextView, thirdCountTextView};
        // With no fans the section is hidden; with one or two fans, the unused slots are hidden.
        sametasteLayout.setVisibility(fans.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            if (i >= fans.size()) {
                layouts[i].setVisibility(View.GONE);
                continue;
            }
            // final so the click listener can open this reader's page.
            final User user = fans.get(i);
            layouts[i].setVisibility(View.VISIBLE);
            names[i].setText(user.getUsername());
            counts[i].setText(user.getCount() + "本");
            // A missing avatar shows the default picture, which also serves as the placeholder
            // while a real avatar loads.
            if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
                Picasso.with(getActivity()).load(user.getAvatar())
                        .placeholder(R.drawable.default_avatar_male).into(avatars[i]);
            } else {
                avatars[i].setImageResource(R.drawable.default_avatar_male);
            }
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    DataAssembleHelper.putUserExtras(intent, user.getUserid(), user.getUsername(), user.getAvatar());
                    startActivity(intent);
                }
            });
        }
    }

    private void loadRank() {
        reportModule.getAll(userId(), "0", "20", token(), new Request<RankListWrap>() {
            @Override
            void done(RankListWrap rankListWrap) {
                if (rankListWrap.getHead() == null || rankListWrap.getHead().getCode() != 200) {
                    return;
                }
                // Feeds only the nationwide page; the top-three row comes from the fans list.
                List<User> users = rankListWrap.getData() == null ? new ArrayList<User>() : rankListWrap.getData();
                rankAdapter.setRankOffset(0);
                rankAdapter.setRankUsers(users);
                rankAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadReading() {
        // Asks for at most 10 books in the reading state.
        reportModule.getReadingList("0", "10", "reading", token(), new Request<ReadingList>() {
            @Override
            void done(ReadingList readingList) {
                if (readingList == null || readingList.getData() == null) {
                    return;
                }
                // The shown count prefers the status split, because the list holds at most 10.
                // With 14 books in reading and the split loaded, it shows 14, not 10.
                int reading = statusCount != null ? statusCount.getReading() : readingList.getData().size();
                readingTextView.setText(reading + "本在读");
                rankAdapter.setReadingOffset(0);
                rankAdapter.setReadingList(readingList);
                rankAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showRankList(int page) {
        rankListRootView.setVisibility(View.VISIBLE);
        // The second title bar appears with the overlay and hides with it in hideRankList.
        titleLayout2.setVisibility(View.VISIBLE);
        rankListViewPager.setCurrentItem(page);
    }

    private void hideRankList() {
        rankListRootView.setVisibility(View.GONE);
        titleLayout2.setVisibility(View.GONE);
    }

    private void showLibrary() {
        ShelfFragment shelfFragment = new ShelfFragment();
        // Opens the shelf of the signed-in user.
        shelfFragment.setUserId(userId());
        shelfFragment.show(getFragmentManager(), "");
    }

    /**
     * Opens the DNA cards at the given position. Nothing happens before the DNA has loaded.
     */
    private void showDnaCards(int position) {
        if (reportDnas == null || reportDnas.isEmpty()) {
            return;
        }
        ReportDnaFragment dnaFragment = new ReportDnaFragment();
        dnaFragment.setReportDnas(reportDnas);
        // Clamped to the last card: with four cards, the sixth icon opens the fourth card.
        dnaFragment.setCurrentPosition(Math.min(position, reportDnas.size() - 1));
        // Sharing from the cards shares the report page itself.
        dnaFragment.setShareClickListener(new ReportDnaFragment.OnShareClickListener() {
            @Override
            public void onShare() {
                onShareClick();
            }
        });
        dnaFragment.show(getFragmentManager(), "reportDnaFragment");
    }

    /**
     * The favourite author and publisher cards sit among the DNA cards.
     */
    private void showDnaCard(String key) {
        if (reportDnas == null) {
            return;
        }
        // The author and publisher titles both look up the same key; if no card has it, the first
        // card opens.
        for (int i = 0; i < reportDnas.size(); i++) {
            if (key.equals(reportDnas.get(i).getKey())) {
                showDnaCards(i);
                return;
            }
        }
        showDnaCards(0);
    }

    /**
     * Opens the same library as onBookCountClick; only the tracked event differs.
     */
    public void onManageClick() {
        SegmentUtils.trackEvent("C001藏书－点击书库", null);
        showLibrary();
    }

    public void onBookCountClick() {
        SegmentUtils.trackEvent("C002藏书－点击藏书数量", null);
        showLibrary();
    }

    public void onCloseClick() {
        // Close and back both just hide the rank overlay.
        hideRankList();
    }

    public void onRankBackClick() {
        hideRankList();
    }

    public void onFriendRankClick() {
        SegmentUtils.trackEvent("C003藏书－好友排名", null);
        showRankList(PAGE_FANS);
    }

    public void onCountryRankClick() {
        SegmentUtils.trackEvent("C004藏书－全国排名", null);
        showRankList(PAGE_ALL);
    }

    public void onReadingListClick() {
        SegmentUtils.trackEvent("C005藏书－在读", null);
        showRankList(PAGE_READING);
    }

    public void onDnaImageClick() {
        SegmentUtils.trackEvent("C006藏书－阅读基因", null);
        showDnaCards(0);
    }

    public void onDnaIconClick1() {
        showDnaCards(0);
    }

    public void onDnaIconClick2() {
        showDnaCards(1);
    }

    public void onDnaIconClick3() {
        showDnaCards(2);
    }

    public void onDnaIconClick4() {
        showDnaCards(3);
    }

    public void onDnaIconClick5() {
        showDnaCards(4);
    }

    public void onDnaIconClick6() {
        showDnaCards(5);
    }

    public void onAuthorTitleClick() {
        SegmentUtils.trackEvent("C010藏书－最爱作者", null);
        showDnaCard("author_and_publisher");
    }

    public void onPublishingTitleClick() {
        SegmentUtils.trackEvent("C011藏书－最爱出版社", null);
        showDnaCard("author_and_publisher");
    }

    public void onAuthorMoreClick() {
        toggle(authorBehindLayout);
    }

    public void onPublishingMoreClick() {
        toggle(publishingBehindLayout);
    }

    private void toggle(View view) {
        // Shows or hides the layout behind a book row; setupBookList gives the same layout to that
        // row's adapter.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Shares a picture of the report through ShareReadingActivity.
     */
    public void onShareClick() {
        SegmentUtils.trackEvent("C020藏书－分享", null);
        // contentLayout is null once the views have been released.
        if (getActivity() == null || contentLayout == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ShareReadingActivity.class);
        Bitmap bitmap = captureView(contentLayout);
        // If the page is not laid out yet, the picture is left out, but the share screen still
        // opens.
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 80 keeps the byte array in the intent much smaller than the raw
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            intent.putExtra("bitmap", stream.toByteArray());
        }
        // Count and percent are added only once the base reply has arrived.
        if (reportBase != null) {
            intent.putExtra("bookCount", reportBase.getBook_count());
            intent.putExtra("percent", reportBase.getPercent());
        }
        startActivity(intent);
    }

    private static Bitmap captureView(View view) {
        // createBitmap rejects a zero width or height, so an unmeasured view yields null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // RGB_565 uses two bytes per pixel and no alpha, half of ARGB_8888; a view of 1080 by 4000
        // pixels takes about 8.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
