/*
 * Imports a Douban user's book collection into the app's own server and reports the counts.
 * Tapping the action button clears the counters, then either runs Douban sign-in through the Umeng
 * social service or reuses a stored token, and then calls fetchTotalAndSplit. That method reads
 * the total and cuts it into pages of pageSize. Pages are handled strictly one after another:
 * importRange uploads every book of a page, and syncBooks then sends the page's non-wish books
 * with their read state and starts the next page. After the last page it fills in the counts and
 * turns the button into a shelf shortcut. Progress goes to ImportDialogFragment as a running count
 * posted on RxBus, and any unhandled failure switches that dialog to its error state.
 */
package com.midevo.bookshelf.fragment.me;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.shelf.ShelfFragment;
import com.midevo.bookshelf.model.ImportDouBanData;
import com.midevo.bookshelf.model.ImportDouBook;
import com.midevo.bookshelf.model.UploadDouBan;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.model.Params;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.model.SourceBooks;
import com.midevo.bookshelf.network.model.WishStatus;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.RxBus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 从豆瓣导入书籍
 */
public class ImportFromDouBan extends BaseDialogFragment {

    private static final String TAG = "ImportFromDouBan";
    @InjectView(R.id.top_hint)
    TextView topHint;
    @InjectView(R.id.number_readed)
    TextView numberReaded;
    @InjectView(R.id.number_readding)
    TextView numberReadding;
    @InjectView(R.id.number_unread)
    TextView numberUnread;

    /**
     * Douban account id and token, taken from sign-in or from preferences. uid is sent with every
     * collection request.
     */
    private String uid;
    private String accessToken;
    /**
     * The app's own user id, attached to every upload.
     */
    private String userId ;

    /**
     * Client for the Douban collection endpoint. It must be built from accessToken before
     * fetchTotalAndSplit or importRange runs.
     */
    private ApiService.ImportFromDouBanApi importApi;
    private int pageCount;
    private int total;
    /**
     * readCount and readingCount are tallied in syncBooks. followCount counts books whose Douban
     * status is "wish".
     */
    private int readCount;
    private int readingCount;
    private int followCount;

    @InjectView(R.id.action) Button action;
    /**
     * Serves both as the page length when splitting the total and as the count requested by
     * importRange.
     */
    private final int pageSize = 100;
    /**
     * Number of pages fully synced. It is also the index of the next entry to fetch in pageRanges.
     */
    private int completedPages;

    private int smallCompletedCount = 0;
    /**
     * Uploaded non-wish books of the current page, waiting for syncBooks. Parallel upload threads
     * add to it under the fragment's lock. It is cleared before each following page.
     */
    private List<DouWrap> wrappedBooks = new ArrayList<>();
    /**
     * Running total of books finished, posted to RxBus for the progress dialog. Both the wish path
     * and the sync path increment it.
     */
    private int importedCount = 0;
    /**
     * One dialog instance is reused for every state, so showing a new state dismisses or replaces
     * the old one.
     */
    private ImportDialogFragment importDialog = new ImportDialogFragment();
    /**
     * Once true, the action button opens the shelf instead of starting an import.
     */
    private boolean finished = false;
    /**
     * One "start,second" string per page, built in fetchTotalAndSplit. Its length marks the last
     * page.
     */
    private String[] pageRanges = null;
    final ApiService.ParallelUploadBook uploadApi = ApiService.createParallel();
    private UMSocialService shareService;
    private int uploadCounter = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_importfromdouban, null);
        ButterKnife.inject(this, view);
        // Umeng social service that handles the Douban sign-in.
        shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
        userId = MyApplication.getUserProfile().getUserid();
        return view;
    }

    @OnClick(R.id.backImageButton)
    public void onBackClick() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    private void startDoubanOauth(final SHARE_MEDIA platform) {
        // Sign-in takes two steps: authorize, then fetch platform info. The import starts only
        // from the second step's callback.
        shareService.doOauthVerify(getActivity(), platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(),"请稍后", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(),"正在登录",Toast.LENGTH_SHORT).show();

                shareService.getPlatformInfo(getActivity(), platform, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(getActivity(),"获取平台数据开始...",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Only a 200 status with a non-null info map starts the import. Any other
                        // result is only logged, and no dialog is shown.
                        if (status == 200 && info != null) {
                            uid = info.get("uid").toString();
                            accessToken = info.get("access_token").toString();

                            // The API must exist before fetchTotalAndSplit uses it. The
                            // credentials are saved afterwards, so the next tap skips sign-in.
                            importApi =
                                    ApiService.createImportApi(accessToken);
                            showImportDialog();
                            fetchTotalAndSplit();
                            saveCredentials(info.get("access_token").toString(),info.get("uid").toString());
                        } else {
                            Log.d("TestData","发生错误："+status);
                        }
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(),"授权错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(),"授权取消",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void saveCredentials(String access_token, String uid) {
        MySharePreference.putString(getContext(), "importdouban_access_token", access_token);
        MySharePreference.putString(getContext(), "importdouban_uid", uid);
    }

    /**
     * Requests one item starting at offset 0 only to learn the total. Results are observed on the
     * main thread, so the dialog and button updates below run directly.
     */
    private void fetchTotalAndSplit() {
        importApi.getImportData(uid, 0, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ImportDouBanData>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: first");
                        // A token the service refuses is dropped, so the next run signs in again.
                        if (getActivity() != null) {
                            saveCredentials("", "");
                        }
                        showImportError();
                    }

                    @Override
                    public void onNext(ImportDouBanData importDouBanData) {
                        total = importDouBanData.getTotal();
                        // The dialog needs the total before any progress count is posted.
                        importDialog.setTotal(total);
                        // With total 250: pageCount 3, left 50, ranges "0,100", "100,200",
                        // "200,50". The last entry holds the remainder, not an end index. With
                        // total 0 there is nothing to import and the run ends here.
                        pageCount = total / pageSize;
                        int left = total % pageSize;
                        if (left != 0) {
                            pageCount++;
                        }
                        if (pageCount == 0) {
                            showImportResult();
                            importDialog.dismiss();
                            return;
                        }

                        pageRanges = new String[pageCount];
                        for (int i = 0; i < pageCount; i++) {
                            if (left != 0 && i == pageCount - 1) {
                                pageRanges[i] = i * pageSize + "," + left;
                            } else {
                                pageRanges[i] = i * pageSize + "," + (i + 1) * pageSize;
                            }
                        }
                        // Only the first page starts here. Each later page is started by syncBooks
                        // once the previous one has finished.
                        importRange(pageRanges[0]);
                    }
                });
    }

    private void showImportDialog() {
        // State 0 makes the dialog subscribe to progress counts.
        importDialog.setDialogState(0);
        importDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Only the start index of the range is read, and every request asks for pageSize items. For
     * example, "200,50" requests 100 items from offset 200. No observeOn is applied, so these
     * callbacks run on background threads.
     */
    private void importRange(String pageRange) {
        final String[] ranges = pageRange.split(",");
        importApi
                .getImportData(uid, Integer.parseInt(ranges[0]), Integer.parseInt(pageSize + ""))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ImportDouBanData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showImportError();
                    }

                    @Override
                    public void onNext(ImportDouBanData importDouBanData) {
                        Log.d(TAG, "onNext: ");
                        List<ImportDouBook> collections = importDouBanData.getCollections();
                        // flatMap subscribes to every book's upload at once, and each upload runs
                        // on the io scheduler, so a page's books upload in parallel. onCompleted
                        // fires only after all of them, wish posts included, have finished.
                        Observable.from(collections)
                                .flatMap(new Func1<ImportDouBook, Observable<RioResult>>() {
                                    @Override
                                    public Observable<RioResult> call(ImportDouBook importDouBook) {
                                        return uploadBook(importDouBook);
                                    }
                                })
                                .subscribe(new Subscriber<RioResult>() {
                                    @Override
                                    public void onCompleted() {
                                        // By now wrappedBooks holds exactly this page's non-wish
                                        // books, ready to be sent.
                                        syncBooks();
                                        Log.d(TAG, "onSmallCompleted: " + smallCompletedCount++);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed upload ends the page here, so syncBooks is not
                                        // called and later pages are not fetched.
                                        showImportError();
                                    }

                                    @Override
                                    public void onNext(RioResult result) {
                                    }
                                });
                    }
                });
    }

    private void showImportError() {
        // Callbacks arrive off the main thread, so dialog work is posted to the UI thread. This
        // is skipped once the fragment no longer has its activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same instance may already be showing in the importing state, so it is closed
                // before being shown again with state 2.
                if (importDialog.isVisible())
                    importDialog.dismiss();
                importDialog.setDialogState(2);
                importDialog.show(getFragmentManager(), "dialog");
            }
        });
    }

    /**
     * Uploads one book and returns a stream that emits a RioResult only for "wish" books. Other
     * books are only buffered for syncBooks and yield an empty stream. The doOnError steps only
     * print the error, which still travels on to importRange's subscriber.
     */
    private Observable<RioResult> uploadBook(final ImportDouBook book) {
        UploadDouBan parameter = new UploadDouBan();
        parameter.setUser_id(userId);
        parameter.setBookful(book.getBook());
        return uploadApi
                .uploadDouBan2Server(parameter)
                .doOnNext(new Action1<DouWrap>() {
                    @Override
                    public void call(DouWrap wrap) {
                        onUploaded(wrap);
                    }

                    private void onUploaded(DouWrap wrap) {
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }
                    private void logError(Throwable throwable) {
                        System.out.println("ERRORRR: " + throwable.getMessage());
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<DouWrap, Observable<? extends RioResult>>() {
                    @Override
                    public Observable<? extends RioResult> call(DouWrap wrap) {
                        // "wish" books are recorded as wishes right away and counted as done here,
                        // so they don't wait for syncBooks.
                        if (book.getStatus().equals("wish")) {
                            Params param = new Params();
                            param.setBook_id(wrap.getData().getBid());
                            return uploadApi.postWish(param)
                                    .doOnError(new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            logError(throwable);
                                        }
                                        private void logError(Throwable throwable) {
                                            System.out.println("ERRORRR: " + throwable.getMessage());
                                        }
                                    })
                                    .map(new Func1<WishStatus, RioResult>() {
                                        @Override
                                        public RioResult call(WishStatus wishStatus) {
                                            RioResult result = new RioResult();
                                            // Uploads on one page complete on parallel threads.
                                            // The lock keeps the two increments and the posted
                                            // value together, so each post carries a distinct
                                            // count.
                                            synchronized (ImportFromDouBan.this) {
                                                followCount++;
                                                importedCount++;
                                                RxBus.getInstance().post(importedCount);
                                                Log.d(TAG, "fuck: " + importedCount);
                                            }
                                            return result;
                                        }
                                    });
                        } else {
                            // The Douban status is copied onto the wrapper so syncBooks can choose
                            // the read state.
                            wrap.setStatus(book.getStatus());
                            // The list is shared with other upload threads of the same page.
                            synchronized (ImportFromDouBan.this) {
                                wrappedBooks.add(wrap);
                            }
                            return Observable.empty();
                        }
                    }
                });
    }

    /**
     * Sends each buffered book of the current page to the user's collection, then sets its read
     * state. Each successful read-state call emits once and adds one to importedCount. A failed
     * read-state call is swallowed, but a failed send still ends the run in the error state.
     * Completion either finishes the import or starts the next page.
     */
    private void syncBooks() {
        Observable.from(wrappedBooks)
                .flatMap(new Func1<DouWrap, Observable<?>>() {
                    @Override
                    public Observable<?> call(final DouWrap wrap) {
                        final ReadState readState = new ReadState();
                        // Any status other than "reading" is counted and sent as "read".
                        if (wrap.getStatus().equals("reading")) {
                            readState.setRead_status("reading");
                            readingCount++;
                        }
                        else {
                            readState.setRead_status("read");
                            readCount++;
                        }
                        SourceBooks books = new SourceBooks();
                        books.setUser_id(userId);
                        final List<SourceBooks.Book> bids = new ArrayList<>();
                        SourceBooks.Book bid = new SourceBooks.Book();
                        bid.setBid(wrap.getData().getBid());
                        bid.setSource("byDouBan");
                        bids.add(bid);
                        books.setBids(bids);
                        return uploadApi.sendBooks(books)
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        logError(throwable);
                                    }
                                    private void logError(Throwable throwable) {
                                        System.out.println("ERRORRR: " + throwable.getMessage());
                                    }
                                })
                                .switchMap(new Func1<RioResult, Observable<? extends RioResult>>() {
                                    @Override
                                    public Observable<? extends RioResult> call(RioResult result) {
                                        return uploadApi.modifyReadState(readState, wrap.getData().getBid())
                                                .doOnError(new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        logError(throwable);
                                                    }
                                                    private void logError(Throwable throwable) {
                                                        System.out.println("ERRORRR: " + throwable.getMessage());

                                                    }
                                                })
                                                .onErrorResumeNext(Observable.empty());
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "BOOKonCompleted: ");
                        // With three pages, completedPages reaches 3 after the third sync, which
                        // matches pageRanges.length and ends the run. After the first sync it is
                        // 1, so "100,200" is fetched next.
                        completedPages++;
                        if (completedPages == pageRanges.length) {
                            Activity activity = getActivity();
                            // Without an activity the counts and result are not shown.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    numberReadding.setText(readingCount + "本");
                                    numberReaded.setText(readCount + "本");
                                    numberUnread.setText(followCount + "本");
                                    // Books whose read-state change failed are still counted here,
                                    // because the counters rise before the request is made.
                                    int sum = readCount + readingCount + followCount;
                                    topHint.setText("成功导入" + sum + "本");
                                    showImportResult();
                                    importDialog.dismiss();
                                }
                            });
                        } else {
                            // Cleared before the next page so this page's books are not sent
                            // again.
                            wrappedBooks.clear();
                            importRange(pageRanges[completedPages]);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getMessage());
                        showImportError();
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d(TAG, "BOOKonNext: ");
                        importedCount++;
                        // Each posted count reaches the dialog only after a quiet second, because
                        // of its debounce.
                        RxBus.getInstance().post(importedCount);
                        Log.d(TAG, "fuck: " + importedCount);
                        Log.d(TAG, "Size: " + wrappedBooks.size());
                    }
                });
    }

    /**
     * Turns the action button into a "view shelf" shortcut. Both callers run it on the main
     * thread.
     */
    private void showImportResult() {
        finished = true;
        action.setBackgroundResource(R.drawable.bg_poi_own);
        action.setTextColor(Color.parseColor("#111111"));
        action.setText("查看书库");
    }

    @OnClick({R.id.low_hint, R.id.action})
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.low_hint:
               // State 1 shows the hint panel, which has no progress subscription and stays open
               // until a confirm button is tapped.
               importDialog.setDialogState(1);
                importDialog.show(getFragmentManager(), "dialog");
                break;
            case R.id.action:
                if (finished) {
                    // After an import, the button opens the shelf in select mode instead of
                    // importing again.
                    ShelfFragment shelfFragment = new ShelfFragment();
                    shelfFragment.setSelectMode(true);
                    shelfFragment.show(getFragmentManager(), "");
                } else {
                    // Clearing happens before either sign-in path, so a second run starts from
                    // empty counters and no page list.
                    resetCounters();
                    String token = MySharePreference.getString(getContext(), "importdouban_access_token");
                    // An empty stored token, which the first failed request writes, forces a fresh
                    // sign-in. Otherwise the saved uid and token are reused without asking the
                    // user again.
                    if (TextUtils.isEmpty(token)) {
                        startDoubanOauth(SHARE_MEDIA.DOUBAN);
                    } else {
                        uid = MySharePreference.getString(getContext(), "importdouban_uid");
                        accessToken = MySharePreference.getString(getContext(), "importdouban_access_token");
                        importApi = ApiService.createImportApi(accessToken);
                        fetchTotalAndSplit();
                        showImportDialog();
                    }

                }
                break;
            default:

                break;
        }

    }

    /**
     * Clears counts, paging state and the buffered books so that a new run starts fresh.
     */
    private void resetCounters() {
        readCount = 0;
        readingCount = 0;
        followCount = 0;
        pageCount = 0;
        total = 0;
        completedPages = 0;
        pageRanges = null;
        importedCount = 0;
        wrappedBooks.clear();
    }
}
