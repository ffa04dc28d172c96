/*
 * Hosts either the shooting fragment or the Recognition fragment in one container, and keeps
 * matchList, the scan results exposed through getMatchList and refreshed in Recognition whenever
 * that fragment is visible. The list starts from MatchTask's queued params in reversed order. It
 * grows with server scan pages of 15 requested by offset, and MatchTask listener callbacks update
 * it as photos are added, scanned, matched or fail. Each server page goes through processScanList,
 * which deduplicates books, compares each scan with its Realm RecognizeAction record to split off
 * newly added books, and stores the new count. A location looked up at start is kept in a static
 * array and handed to MatchTask.
 */
package com.midevo.bookshelf.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.RecognizeAction;
import com.midevo.bookshelf.model.BookSide;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.MatchParams;
import com.midevo.bookshelf.model.wrapper.ScanListWrap;
import com.midevo.bookshelf.network.CommonRetroHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.LocationWrap;
import com.midevo.bookshelf.utils.MatchTask;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.zxing.activity.ShootFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Recognize extends BaseActivity implements MatchTask.DealPhotoListener {
    private static final String LOG_TAG = "Recognize";

    @InjectView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Static, so the last looked-up coordinates outlive this activity; both entries stay null
     * until a lookup returns status 0.
     */
    public static String[] location = new String[2];
    private Recognition recognition;
    private ShootFragment shootFragment;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_FIRST = 1;
    private static final int FLAG_SECOND = 2;

    private ArrayList<BookSide> bookSides = new ArrayList<>();
    //用于保存已有的几项总结果
    private List<MatchParams> matchList = new ArrayList<>();

    //user
    private String userId;


    private MatchTask matchTask;
    /**
     * Set by any book match during this activity's life; finish turns it into result code 3.
     */
    private boolean resultChanged;
    /**
     * Running count of server scans received over all pages, used as the offset of the next page
     * request.
     */
    private int scanListOffset;

    public List<MatchParams> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<MatchParams> matchList) {
        this.matchList = matchList;
    }

    public static String[] getLocation() {
        return location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window flags are set before setContentView so the layout is inflated into a fullscreen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_recognize);
        ButterKnife.inject(this);

        userId = MyApplication.getUserProfile().getUserid();

        // The listener and queued params are set up before either fragment is shown, so matchList
        // already holds local tasks when the first server page is merged in.
        initMatchTask();


        requestLocation();


        shootFragment = new ShootFragment();
        recognition = new Recognition();

        // The extra key is checked exactly as spelled; when it is present the results list is
        // shown first, otherwise the camera screen.
        if (getIntent().hasExtra("recogtion"))
            showRecognition();
        else
            showShoot();

        // First page request, at offset 0; loadMoreScanList continues from scanListOffset.
        loadScanList();

    }

    /**
     * MatchTask is obtained through getInstance and receives this activity as listener, so its
     * callbacks below update matchList; onDestroy removes the listener again.
     */
    private void initMatchTask() {
        matchTask = MatchTask.getInstance();

        matchTask.setListener(this);
        MatchTask.setUserId(userId);
        matchList.addAll(MatchTask.getParamsQueue());

        Collections.reverse(matchList);

    }

    /**
     * Requests 15 scans from offset 0 with the current user's id and token; failures are only
     * logged and leave matchList unchanged.
     */
    public void loadScanList() {
        RetroHelper.createMatch().getScanList(MyApplication.getUserProfile().getUserid(),
                0,
                15,
                MyApplication.getInstance().getToken(),
                new Callback<ScanListWrap>() {
                    @Override
                    public void success(ScanListWrap scanListWrap, Response response) {
                        onScanListLoaded(scanListWrap, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d(LOG_TAG, "failure: " + error.getMessage());
                    }
                });
    }

    /**
     * Runs on each server page before it is appended to matchList. Per scan it reverses and
     * deduplicates books, checks the stored RecognizeAction with the same id, and moves any
     * matching local entry out of matchList. The returned page keeps the server order.
     */
    private List<MatchParams> processScanList(List<MatchParams> dataList) {
        List<MatchParams> currentPageList = new ArrayList<>();
        // Counted before processing, so a page of 15 scans moves the next request's offset from 0
        // to 15 whatever happens below.
        scanListOffset += dataList.size();
        Realm realm = Realm.getDefaultInstance();
        for (int i = 0; i < dataList.size(); i++) {
            MatchParams params = dataList.get(i);

            // Reversed in place, so the books that came last from the server sit at the front,
            // which is where the split below takes the added ones from.
            Collections.reverse(params.getBooks());

            // Taken before duplicates are removed; the deduplicated count is what gets stored in
            // Realm below.
            int oldBookCount = params.getBooks().size();

            clearCreateTimes(dataList.get(i).getBooks());

            // LinkedHashSet drops entries equal to an earlier one under DefaultBook's equals and
            // keeps first-seen order.
            List<DefaultBook> newBooks = new ArrayList<>(new LinkedHashSet<DefaultBook>(params.getBooks()));
            params.setBooks(newBooks);


            String ID = dataList.get(i).getScan_id();
            // Scans without a stored record skip the split and the Realm update and keep their
            // whole deduplicated list.
            RecognizeAction action = realm.where(RecognizeAction.class).equalTo("actionId", ID).findFirst();
            if (action != null) {
                // Flags a scan that the server reports as finished while the stored record still
                // says recognizing.
                if (dataList.get(i).getState().equals("finished") && action.getState() != null && action.getState().equals("recognizing")) {
                    params.setStateChange(true);
                }
                params.setSdImage(action.getPicUrl());
                // Example: stored count 5 and 7 books now gives deltaNum 2, so books 0 and 1
                // become addbooks and books 2 to 6 stay as books. A delta of 0 or less leaves the
                // list whole.
                int deltaNum = newBooks.size() - action.getBookcount();
                if (deltaNum > 0) {
                    // Both parts are copied out of newBooks into separate lists.
                    List<DefaultBook> newbies = new ArrayList<>(newBooks.subList(0, deltaNum));
                    List<DefaultBook> olds = new ArrayList<>(newBooks.subList(deltaNum, newBooks.size()));
                    params.setBooks(null);
                    params.setBooks(olds);
                    params.setAddbooks(newbies);
                }

                // Saves the deduplicated count and the server state so the next load compares
                // against this one.
                realm.beginTransaction();
                action.setBookcount(newBooks.size());
                action.setState(params.getState());
                realm.copyToRealmOrUpdate(action);
                realm.commitTransaction();
            }

            // Removes only the first matchList entry equal to the server item; the caller appends
            // the whole page, so a locally queued scan is replaced by the server copy at the end.
            if (matchList.contains(params)) {
                int index = matchList.indexOf(params);
                matchList.remove(index);
                currentPageList.add(params);
            } else {
                currentPageList.add(params);
            }

        }
        // The Realm instance opened for this page is closed once every scan has been processed.
        realm.close();

        return currentPageList;
    }

    private void clearCreateTimes(List<DefaultBook> books) {
        for (int i = 0; i < books.size(); i++) {
            books.get(i).setCreatetime(null);
        }
    }


    /**
     * The offset is the number of server scans received so far. Nothing changes on a
     * non-200 reply or an empty page, and unlike the first load no empty view is shown.
     */
    public void loadMoreScanList() {

        RetroHelper.createMatch().getScanList(MyApplication.getUserProfile().getUserid(),
                scanListOffset,
                15,
                MyApplication.getInstance().getToken(),
                new Callback<ScanListWrap>() {
                    @Override
                    public void success(ScanListWrap scanListWrap, Response response) {
                        if (scanListWrap.getHead().getCode() == 200 && scanListWrap.getData() != null
                                && scanListWrap.getData().size() != 0) {
                            matchList.addAll(processScanList(scanListWrap.getData()));
                            if (recognition != null && recognition.isVisible()) {
                                recognition.reloadBooks();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d(LOG_TAG, "failure: " + error.getMessage());
                    }
                });
    }


    public void showRecognition() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, recognition).commit();
    }


    public void showShoot() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, shootFragment).commit();
    }

    private void requestLocation() {
        // A failed lookup is ignored, so location keeps whatever it held before.
        CommonRetroHelper.create().getLocationFromBAIDU(new Callback<LocationWrap>() {
            @Override
            public void success(LocationWrap locationWrap, Response response) {
                onLocationLoaded(locationWrap, response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void onLocationLoaded(LocationWrap locationWrap, Response response) {
        // Status 0 is the only value treated as success; the point's x and y strings are stored
        // and passed on to MatchTask.
        if (locationWrap.getStatus() == 0) {
            location[0] = locationWrap.getContent().getPoint().getX();
            location[1] = locationWrap.getContent().getPoint().getY();
            MatchTask.setLocation(location);
        }
    }


    /**
     * A non-200 head leaves everything as it is. An empty first page shows the empty view only
     * when Recognition is visible.
     */
    private void onScanListLoaded(ScanListWrap scanListWrap, Response response) {
        if (scanListWrap.getHead().getCode() != 200) {
            return;
        }
        if (scanListWrap.getData() == null || scanListWrap.getData().size() == 0) {
            if (recognition != null && recognition.isVisible()) {
                recognition.showEmptyView();
            }
            return;
        }


        matchList.addAll(processScanList(scanListWrap.getData()));
        if (recognition != null && recognition.isVisible()) {
            recognition.reloadBooks();
        }

    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before teardown so MatchTask stops calling into this activity
        // once it is destroyed.
        matchTask.setListener(null);
        super.onDestroy();
    }

    public void uploadPhoto(Uri imageUri, int rotate, boolean reset) {
        matchTask.addImage(imageUri, rotate, reset);
    }


    @Override
    public void onTaskAdded(MatchParams params) {

        // New tasks go to index 0, so the list runs newest first.
        matchList.add(0, params);
        if (recognition != null && recognition.isVisible())
            recognition.resetList();
    }

    @Override
    public void onScanned(MatchParams params) {
        // The updated params replace the equal entry at the same index so the row keeps its
        // position; params not in the list are ignored.
        int index = matchList.indexOf(params);
        if (index != -1) {
            matchList.remove(index);
            matchList.add(index, params);
            if (recognition != null && recognition.isVisible())
                recognition.updateItemAt(index);
        }
    }

    @Override
    public void onBookMatched(final DouBanBook doubanBook, final String scanId, int totalBooks) {
        // Example: with totalBooks 4 the insert runs 2000 ms later on the main thread, via the
        // container view's postDelayed. The loop then looks up the scan id in matchList as it is
        // at that moment.
        resultChanged = true;
        fragmentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < matchList.size(); i++) {
                    if (matchList.get(i) != null && matchList.get(i).getScan_id() != null && matchList.get(i).getScan_id().equals(scanId)) {
                        DefaultBook book = Tools.doubanToDefaultBookSimple(doubanBook);
                        // Repeated matches of an equal book are not added twice; a new one goes to
                        // the front of that scan's book list.
                        if (!matchList.get(i).getBooks().contains(book)) {
                            matchList.get(i).getBooks().add(0, book);
                            if (recognition != null && recognition.isVisible())
                                recognition.refreshMatch(matchList.get(i));
                        }
                        // Only the first scan with this id is updated.
                        break;
                    }
                }
            }
        }, totalBooks * 500);
    }


    @Override
    public void onAllDone() {
        if (recognition != null && recognition.isVisible())
            recognition.showScanHeader();
    }

    @Override
    public void onTaskFailed(MatchParams params) {
        int index = matchList.indexOf(params);
        // The failed entry is marked for re-upload and no longer uploaded before the list is
        // redrawn.
        matchList.get(index).setReupload(true);
        matchList.get(index).setIsupload(false);
        recognition.reloadBooks();
    }

    public void uploadParams(MatchParams params) {
        matchTask.addParams(params);
    }

    public void deleteParams(MatchParams matchParams) {
        MatchTask.cancelTask(matchParams);
    }

    @Override
    public void finish() {
        // 3 tells the caller that books were matched while this activity was open; otherwise the
        // result is left as it was.
        if (resultChanged)
            setResult(3);
        super.finish();
    }
}
