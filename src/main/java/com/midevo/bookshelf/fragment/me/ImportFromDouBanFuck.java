/*
 * Imports a user's Douban book collection into the user's shelf inside a full-screen dialog
 * fragment. Clicking action runs resetState, shows a loading dialog, then either reuses a stored
 * token or runs OAuth through the Umeng social service before fetchTotalAndSplit. That method
 * reads the total, splits it into 30-item page ranges and fetches the first page. Each book then
 * goes through an upload and follow-up server calls that each end in one increment of
 * importedCount or failedCount. Their sum, checked after every outcome, triggers the next page at
 * each multiple of 30 and the summary once it reaches total.
 */
package com.midevo.bookshelf.fragment.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ImportFromDouBanFuck extends BaseDialogFragment {

    private static final String LOG_TAG = "ImportFromDouBan";

    @InjectView(R.id.top_hint)
    TextView topHint;

    @InjectView(R.id.number_readed)
    TextView numberReaded;

    @InjectView(R.id.number_readding)
    TextView numberReadding;

    @InjectView(R.id.number_unread)
    TextView numberUnread;

    @InjectView(R.id.action)
    Button action;


    private UMSocialService shareService;

    /**
     * total comes from the first one-item request; pageCount and pageIndex index into pageRanges,
     * with pageIndex pointing at the page fetched last.
     */
    private int total;
    private int pageCount;

    private int pageIndex;


    /**
     * Used both as the item count of each page request and as the step at which the next page is
     * requested.
     */
    private final int PAGE_SIZE = 30;
    private int pendingCount = 0;
    private List<DouWrap> douWraps = new ArrayList<>();
    private String userId;

    private String uid;
    private String accessToken;
    /**
     * Each book ends in exactly one increment of one of these two, or its whole page is added to
     * failedCount at once, so their sum counts books handled.
     */
    private int importedCount = 0;
    private int failedCount = 0;
    /**
     * One dialog instance is shown again for each state; the states used here are 0 before
     * loading, 1 from low_hint.
     */
    private ImportDialogFragment importDialog = new ImportDialogFragment();
    /**
     * Set by showFinished; once true, a click on action does nothing, and resetState leaves it
     * set.
     */
    private boolean finished = false;

    /**
     * Holds "start,second" strings, one per page; null until the total is known.
     */
    private String[] pageRanges = null;

    /**
     * Summary counts shown in the three number views; followCount counts wished books and fills
     * numberUnread.
     */
    private int readCount;
    private int readingCount;
    private int followCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_importfromdouban, null);
        ButterKnife.inject(this, root);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

        // The user id is read once here and sent with every upload and shelf request.
        userId = MyApplication.getUserProfile().getUserid();

        return root;
    }

    @OnClick(R.id.backImageButton)
    public void back() {
        this.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which the UI-thread callbacks check through topHint
        // before updating.
        ButterKnife.reset(this);
    }

    /**
     * Runs OAuth for the given platform, then asks for platform info; a result with code 200 and a
     * map provides the uid and token that start the import.
     */
    private void authorize(final SHARE_MEDIA shareMedia) {
        shareService.doOauthVerify(getActivity(), shareMedia, new SocializeListeners
                .UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(), "请稍后", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(), "正在登录", Toast.LENGTH_SHORT).show();
                shareService.getPlatformInfo(getActivity(), shareMedia, new
                        SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                                Toast.makeText(getActivity(), "获取平台数据开始...",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete(int i, Map<String, Object> stringObjectMap) {

                                // Other codes are only logged, so no import starts.
                                if (i == 200 && stringObjectMap != null) {
                                    // Both fields are set before fetchTotalAndSplit, which reads
                                    // them to build its requests.
                                    uid = stringObjectMap.get("uid").toString();
                                    accessToken = stringObjectMap.get("access_token").toString();

                                    fetchTotalAndSplit();


                                    // Persisting the token lets the next click on action skip
                                    // OAuth.
                                    saveToken(stringObjectMap.get("access_token").toString(),
                                            stringObjectMap.get("uid").toString());

                                } else {

                                    Log.d("TestData", "发生错误：" + i);

                                }
                            }
                        });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(), "授权错误", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * These keys are read back in onClick; storing an empty token makes the next import run OAuth
     * again.
     */
    private void saveToken(String accessToken, String uid) {
        MySharePreference.putString(getContext(), "importdouban_access_token",
                accessToken);
        MySharePreference.putString(getContext(), "importdouban_uid",
                uid);

    }

    /**
     * Requests one item from offset 0 only to learn the total, then builds pageRanges and starts
     * the first page.
     */
    private void fetchTotalAndSplit() {

        ApiService.ImportFromDouBanApi importApi =
                ApiService.createImportApi(accessToken);

        importApi.getImportData(uid, 0, 1, new
                Callback<ImportDouBanData>
                        () {
                    @Override
                    public void success(ImportDouBanData dou, Response response) {

                        total = dou.getTotal();

                        importDialog.setTotal(total);

                        // Example: total 65 gives 65 / 30 = 2 with remainder 5, so pageCount is 3;
                        // total 60 gives exactly 2; total 0 gives 0 pages.
                        int remainder = total % PAGE_SIZE;

                        pageCount = total / PAGE_SIZE;

                        if (remainder!=0){
                            pageCount++;
                        }
                        pageRanges = new String[pageCount];

                        // One entry per page; fetchPage uses the part before the comma as the start offset.
                        for (int i = 0; i < pageCount; i++) {

                            if (remainder != 0 && i == pageCount - 1) {
                                // For total 65 the entries are "0,30", "30,60" and "60,5"; the
                                // last holds the remainder, not an end offset.
                                pageRanges[i] = i * PAGE_SIZE + "," + remainder;
                            } else {
                                pageRanges[i] = i * PAGE_SIZE + "," + (i + 1) * PAGE_SIZE;

                            }

                        }

                        // Only page one is requested here; later pages are requested by the
                        // progress checks as books finish.
                        if (pageCount > 0) {
                            fetchPage(pageRanges[0]);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The dialog is dismissed only if added, and the activity is checked
                        // because the callback can arrive after the fragment is detached.
                        if (importDialog.isAdded()) {
                            importDialog.dismissAllowingStateLoss();
                        }
                        if (getActivity() != null) {
                            // Clearing the stored token makes the next attempt authorize again
                            // instead of reusing it.
                            saveToken("", "");
                            Toast.makeText(getActivity(), "导入失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void showLoadingDialog() {
        importDialog.setDialogState(0);
        importDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Parses the start offset from a range string and requests PAGE_SIZE items from there; each
     * returned entry starts its own asynchronous import chain.
     */
    private void fetchPage(String page) {
        ApiService.ImportFromDouBanApi importApi =
                ApiService.createImportApi(accessToken);

        final String[] ranges = page.split(",");

        importApi.getImportData(uid, Integer.parseInt(ranges[0]), PAGE_SIZE, new
                Callback<ImportDouBanData>
                        () {
                    @Override
                    public void success(ImportDouBanData dou, Response response) {

                        for (int i =0;i<dou.getCollections().size();i++){

                            importBook(dou.getCollections().get(i));

                        }



                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed page counts all its books as failed at once: with total 65 and
                        // start 60, min(30, 5) adds 5, which lets checkProgress reach total.
                        failedCount += Math.min(PAGE_SIZE, total - Integer.parseInt(ranges[0]));
                        checkProgress();
                    }
                });

    }

    private void showResultDialog() {

        if (importDialog.isVisible()) {
            importDialog.dismiss();
        }
        importDialog.setDialogState(2);
        importDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Uploads the book to get its server id, then either wishes it or adds it to the shelf and
     * sets its read status; every branch ends in exactly one counter increment and a progress
     * check.
     */
    private void importBook(final ImportDouBook book) {

        // The same api instance serves every call in this book's chain.
        final ApiService.ParallelUploadBook api = ApiService.createParallel();

        UploadDouBan upload = new UploadDouBan();

        upload.setUser_id(userId);

        upload.setBookful(book.getBook());

        api.uploadDouBan2Server(upload, new Callback<DouWrap>() {
            @Override
            public void success(final DouWrap douWrap, Response response) {
                // Wished books go to the wish list and count as unread.
                if (book.getStatus().equals("wish")) {

                    Params params = new Params();
                    // The wish is keyed by the id returned from the upload.
                    params.setBook_id(douWrap.getData().getBid());

                    api.postWish(params, new Callback<WishStatus>() {
                        @Override
                        public void success(WishStatus wishStatus, Response response) {

                            followCount++;

                            new RioResult<>();

                            importedCount++;
                            // The running imported count is posted on the bus after each success.
                            RxBus.getInstance().post(Integer.valueOf(importedCount));

                            Log.d(LOG_TAG, "fuck: " + importedCount);

                            // Books are uploaded one page at a time. The next page is fetched only
                            // when importedCount plus failedCount reaches a multiple of PAGE_SIZE. With total 65,
                            // page 2 is fetched at 30 and page 3 at 60. The pageIndex + 1 check
                            // stops at the last entry. checkProgress also shows the summary at the end.
                            checkProgress();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Each failing step in the chain counts the book as failed once and
                            // still checks progress, so pages keep advancing.
                            failedCount++;
                            checkProgress();
                        }
                    });
                } else {

                    final ReadState state = new ReadState();

                    // Status "reading" maps to reading; any other non-wish status is sent as read.
                    if (book.getStatus().equals("reading")) {
                        state.setRead_status("reading");
                        // These counts rise as soon as the upload succeeds, before the shelf and
                        // status calls finish.
                        readingCount++;

                    } else {
                        state.setRead_status("read");
                        readCount++;
                    }


                    // A one-book list tagged with source "byDouBan" is sent first; the read status
                    // is changed only after the book is on the shelf.
                    final SourceBooks sourceBooks = new SourceBooks();
                    sourceBooks.setUser_id(userId);

                    List<SourceBooks.Book> books = new ArrayList<>();

                    SourceBooks.Book bookful = new SourceBooks.Book();
                    bookful.setBid(douWrap.getData().getBid());
                    bookful.setSource("byDouBan");

                    books.add(bookful);

                    sourceBooks.setBids(books);

                    api.sendBooks(sourceBooks, new Callback<RioResult>() {
                        @Override
                        public void success(RioResult rioResult, Response response) {

                            api.modifyReadState(state, douWrap.getData().getBid(), new
                                    Callback<RioResult<ReadState>>
                                            () {

                                @Override
                                public void success(RioResult<ReadState> result, Response response) {


                                    importedCount++;

                                    RxBus.getInstance().post(Integer.valueOf(importedCount));
                                    Log.d(LOG_TAG, "fuck: " + importedCount);
                                    Log.d(LOG_TAG, "Size: " + douWraps.size());


                                    // The summary and finished state are shown once importedCount
                                    // plus failedCount equals total.
                                    if (importedCount + failedCount == total && getActivity() != null) {


                                        // UI updates are posted to the activity's UI thread and
                                        // only run while the activity is present.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null topHint means onDestroyView has already
                                                // reset the views, so nothing is updated.
                                                if (topHint == null) {
                                                    return;
                                                }
                                                numberReadding.setText(readingCount +
                                                        "本");
                                                numberReaded.setText(readCount + "本");
                                                numberUnread.setText(followCount + "本");

                                                topHint.setText("成功导入" + importedCount +
                                                        "本");

                                                showFinished();
                                            }
                                        });




                                    }


                                    // Same next-page rule as in checkProgress, written inline here
                                    // instead of calling it.
                                    if ((importedCount + failedCount) % PAGE_SIZE == 0 && pageIndex + 1 < pageRanges.length) {
                                        pageIndex++;
                                        fetchPage(pageRanges[pageIndex]);
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    failedCount++;
                                    checkProgress();
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            failedCount++;
                            checkProgress();
                        }
                    });
                }


            }

            @Override
            public void failure(RetrofitError error) {
                failedCount++;
                checkProgress();
            }
        });
    }

    /**
     * Runs two separate checks on done. Example with total 65: done 30 fetches "30,60", done 60
     * fetches "60,5", done 65 shows the summary. With total 60, done 60 shows the summary, and
     * since pageIndex + 1 is 2, no further page is fetched.
     */
    private void checkProgress() {
        int done = importedCount + failedCount;
        if (done == total && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (topHint == null) {
                        return;
                    }
                    numberReadding.setText(readingCount + "本");
                    numberReaded.setText(readCount + "本");
                    numberUnread.setText(followCount + "本");
                    topHint.setText("成功导入" + importedCount + "本");
                    showFinished();
                }
            });
        }
        if (done % PAGE_SIZE == 0 && pageIndex + 1 < pageRanges.length) {
            pageIndex++;
            fetchPage(pageRanges[pageIndex]);
        }
    }

    /**
     * Marks the import finished so further action clicks do not start another import, and restyles
     * the button.
     */
    private void showFinished() {
        this.finished = true;
        action.setBackgroundResource(R.drawable.bg_poi_own);
        action.setTextColor(Color.parseColor("#111111"));
        action.setText("查看书库");
    }


    /**
     * low_hint opens the shared dialog in state 1; action starts an import unless one has
     * finished.
     */
    @OnClick({R.id.low_hint, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.low_hint:
                importDialog.setDialogState(1);
                importDialog.show(getFragmentManager(), "dialog");
                break;

            case R.id.action:


                if (!finished) {

                    // Counters and page state are cleared first so a repeated import does not mix
                    // with earlier counts.
                    resetState();

                    showLoadingDialog();
                    // An empty stored token leads to OAuth; otherwise the stored uid and token are
                    // reused directly.
                    if (TextUtils.isEmpty(MySharePreference.getString(getContext(),
                            "importdouban_access_token"))) {
                        authorize(SHARE_MEDIA.DOUBAN);
                    } else {
                        uid = MySharePreference.getString(getContext(), "importdouban_uid");

                        accessToken = MySharePreference.getString(getContext(),
                                "importdouban_access_token");


                        fetchTotalAndSplit();

                    }


                }

                break;
        }

    }

    /**
     * Clears counters, page state and the wrap list; finished, uid and accessToken keep their
     * values.
     */
    private void resetState() {
        readCount = 0;
        readingCount = 0;
        followCount = 0;

        pageCount = 0;
        total = 0;
        pageIndex = 0;
        importedCount = 0;
        failedCount = 0;

        pageRanges = null;

        douWraps.clear();

    }
}
