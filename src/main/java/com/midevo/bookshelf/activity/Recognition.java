/*
 * Shows the scan results held by the hosting Recognize activity in a full-screen dialog and keeps
 * the rows current. The adapter gets the host's match list. Row deletes remove the entry from that
 * list and the adapter together, then tell the server. Bus messages of type new_scanbook carry a
 * scan_id. Its row is found, refetched from the server, new books are put at the top, and a Realm
 * record is saved. Scrolling to the end asks the host for more, once, until reloadBooks clears the
 * guard. onCreateView sets host, userId and the adapter, so the public methods need it to have
 * run.
 */
package com.midevo.bookshelf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.RecogListAdapter;
import com.midevo.bookshelf.db.obj.RecognizeAction;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.RecognizeOption;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.MatchParams;
import com.midevo.bookshelf.model.RecogBookDelete;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.ScanListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.RxBus;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;

import io.realm.Realm;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Takes callbacks from the adapter's rows for deleting a whole scan or a single recognized book.
 */
public class Recognition extends BaseDialogFragment implements RecogListAdapter.BookDelete, RecognizeOption.OptionClick {
    private RecogListAdapter adapter;

    @InjectView(R.id.back)
    ImageView back;

    @InjectView(R.id.listview)
    RecyclerView listview;

    @InjectView(R.id.scan_header)
    TextView scanHeader;

    @InjectView(R.id.empty)
    LinearLayout empty;

    /**
     * Set in onCreateView from getActivity(), so this fragment only works when hosted by a
     * Recognize activity.
     */
    private Recognize host;
    private String userId;

    private static final String EMPTY_STRING = "";
    /**
     * Row whose book list receives the books returned with result code 6 in onActivityResult.
     */
    private int selectedPosition;

    private boolean pendingSync = false;
    private boolean pendingRefresh = false;


    /**
     * Scroll metrics, recomputed on each downward scroll to detect reaching the end of the list.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * True from the moment more results are requested until reloadBooks runs, so one scroll to the
     * end triggers just one loadMoreScanList call.
     */
    boolean autoLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen app theme for the dialog; clearing FLAG_FULLSCREEN on the activity window
        // brings the status bar back.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recognition, null);
        // Must run before initList, which uses the injected listview.
        ButterKnife.inject(this, view);

        host = (Recognize) getActivity();

        // Cached once here and sent with scan list and book delete requests.
        userId = MyApplication.getUserProfile().getUserid();

        initList();

        // The subscription is kept in busSubscription and cancelled in onDestroyView.
        subscribeScanEvents();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports a tracking event with the duration value when the fragment leaves its activity.
        SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(duration));
    }

    private void subscribeScanEvents() {
        busSubscription = RxBus.getInstance().getObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only text messages whose attrs type is new_scanbook are acted on. For
                        // example data {"scan_id":"a1"} leads to loadMatchByScanId("a1").
                        if (o instanceof AVIMTextMessage) {
                            AVIMTextMessage message = (AVIMTextMessage) o;
                            HashMap<String, Object> attrs = (HashMap<String, Object>) message.getAttrs();
                            String type = (String) attrs.get("type");
                            if (type.equals("new_scanbook")) {
                                String data = attrs.get("data").toString();
                                String scan_id = "";
                                try {
                                    JSONObject object = new JSONObject(data);
                                    scan_id = object.getString("scan_id");
                                    loadMatchByScanId(scan_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Linear search of the host's list: the first row whose scan_id equals the given id is
     * reloaded. Rows with a null scan_id are skipped. A null list or no match does nothing.
     */
    private void loadMatchByScanId(String scan_id) {
        if (host.getMatchList() != null)
            for (int i = 0; i < host.getMatchList().size(); i++) {

                if (host.getMatchList().get(i).getScan_id() != null &&
                        host.getMatchList().get(i).getScan_id().equals(scan_id)) {
                    loadScanList(i);
                    break;
                }
            }
    }

    /**
     * Requests with the row index and a count of 1, and treats the first returned match as the
     * fresh copy of that row.
     */
    private void loadScanList(final int position) {
        RetroHelper.createMatch().getScanList(userId, position, 1, MyApplication.getInstance().getToken(),
                new Callback<ScanListWrap>() {
                    @Override
                    public void success(ScanListWrap scanListWrap, Response response) {
                        // Only a 200 head code with non-empty data changes anything; other
                        // responses are dropped silently.
                        if (scanListWrap.getHead().getCode() == 200) {
                            if (scanListWrap.getData() == null || scanListWrap.getData().isEmpty())
                                return;
                            List<DefaultBook> books = adapter.getMatchParams().get(position).getBooks();
                            MatchParams match = scanListWrap.getData().get(0);
                            List<DefaultBook> recogBooks = match.getBooks();
                            // Reversing in place orders the server's books so the extra ones come
                            // first. For example, with 3 books shown and 5 returned, addNum is 2
                            // and the first 2 reversed books are inserted at index 0.
                            Collections.reverse(recogBooks);

                            int addNum;
                            if ((addNum = recogBooks.size() - books.size()) > 0) {
                                books.addAll(0, recogBooks.subList(0, addNum));

                                RecogListAdapter.ViewHolder holder = null;
                                RecyclerView booklist = null;
                                TextView status = null;
                                // 如果 listview 已经有显示
                                if (listview != null){
                                    // Returns null when the row is off screen. holder, status and
                                    // booklist then stay null and the adapter gets nulls.
                                    View child = listview.getLayoutManager().findViewByPosition(position);
                                    if (child != null) {
                                        holder = (RecogListAdapter.ViewHolder) listview.getChildViewHolder(child);
                                        status = ButterKnife.findById(child, R.id.status);
                                        booklist = ButterKnife.findById(child, R.id.books);
                                    }

                                    // The finished state is copied onto the local row before the
                                    // adapter draws it as finished.
                                    if (scanListWrap.getData().get(0).getState().equals("finished")){
                                        adapter.getMatchParams().get(position).setState("finished");
                                        adapter.showFinishedState(position, holder);
                                    } else {
                                        adapter.refreshBookList(position, status, booklist);
                                    }
                                } else {
                                   adapter.notifyItemChanged(position);
                                }
                                // Runs only when books were added, whether or not the view is
                                // still there.
                                saveRecognizeAction(scanListWrap.getData().get(0));
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("Recognition", "failure: " + error.getMessage());
                    }
                });

    }

    /**
     * Upserts a record for the scan with its image, book count and a fixed "recognizing" state.
     * copyToRealmOrUpdate replaces an object with the same primary key, and the Realm instance is
     * opened and closed within this call.
     */
    private void saveRecognizeAction(MatchParams matchParams) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RecognizeAction action = new RecognizeAction();
        action.setActionId(matchParams.getScan_id());
        action.setPicUrl(matchParams.getSdImage());
        action.setState("recognizing");
        action.setBookcount(matchParams.getBooks().size());
        realm.copyToRealmOrUpdate(action);
        realm.commitTransaction();
        realm.close();
    }

    private int getRecognizeIntro(){
        return MySharePreference.getInt(getActivity(), "recognize_intro");
    }

    private void initList() {
        // Requires the injected listview and the host, so it runs after inject and after host is
        // set.
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecogListAdapter(getActivity());
        adapter.setBookDeleteListener(this);
        adapter.setOptionClickListener(this);
        adapter.setMatchParams(host.getMatchList());
        adapter.setFragmentManager(getChildFragmentManager());

        listview.setAdapter(adapter);
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading more.
                if (dy > 0) {
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager)
                            listview.getLayoutManager();

                    visibleItemCount = mLinearLayoutManager.getChildCount();
                    totalItemCount = mLinearLayoutManager.getItemCount();
                    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    // load the next page once the end of the list is reached
                    if (!autoLoading && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        // Set before the call so further scroll events during loading do not ask
                        // again.
                        autoLoading = true;
                        host.loadMoreScanList();

                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after the host has more rows. It clears the load guard and hands the host's current
     * list to the adapter again.
     */
    public void reloadBooks() {
        autoLoading = false;
        adapter.setMatchParams(host.getMatchList());
        adapter.notifyDataSetChanged();
    }

    public void refreshFirstItem() {
        adapter.notifyItemChanged(0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.reset nulls the view fields, which is why the network callbacks check
        // listview. Unsubscribing stops bus messages from reaching a fragment with no views.
        ButterKnife.reset(this);
        if (busSubscription != null)
            busSubscription.unsubscribe();
    }

    @OnClick(R.id.back)
    void onBackClicked() {
        // Finishes the whole activity, not just this dialog.
        getActivity().finish();
    }

    @OnClick({R.id.shoot, R.id.empty_add})
    void onShootClicked() {
        host.showShoot();
    }

    @Override
    public void onDelete(int position) {
        showDeleteDialog(position);
    }

    @Override
    public void onBarcode(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. Only 6 is handled: each returned
        // DouBanBook is converted and appended to the row at selectedPosition.
        switch (resultCode) {
            case 6:
                List<DouBanBook> doulist = data.getParcelableArrayListExtra("doulist");
                List<DefaultBook> bookList = adapter.getMatchParams().get(selectedPosition).getBooks();
                if (doulist != null) {
                    for (int i = 0; i < doulist.size(); i++) {
                        bookList.add((Tools.doubanToDefaultBookSimple(doulist.get(i))));
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirming removes the row locally right away and then sends the server delete. The local
     * list and view change whatever the server answers.
     */
    private void showDeleteDialog(final int position) {
        final BeautifulDialog dialog = new BeautifulDialog(getActivity());
        dialog.setTitleText("");
        dialog.setMessageText("删除后所关联的书籍仍然存在书库中");
        dialog.setConfirmText("");
        dialog.setCancelText("");

        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {

            @Override
            public void onConfirm() {
                SegmentUtils.trackEvent("", null);

                // Read before remove, because removing shifts later rows down one index.
                MatchParams match = host.getMatchList().get(position);
                host.getMatchList().remove(position);
                // The adapter's per-row book adapter is dropped along with the list entry, so the
                // two stay aligned by index.
                adapter.removeBookAdapter(position);
                host.deleteParams(match);
                adapter.notifyItemRemoved(position);
                deleteScan(match);

                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                SegmentUtils.trackEvent("", null);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the delete for the whole scan. A 200 reply does nothing more, and a failure is only
     * logged.
     */
    private void deleteScan(MatchParams match) {
        RetroHelper.createMatch().deleteScan(match, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (baseWrap.getHead().getCode() == 200) {

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Recognition", "failure: " + error.getMessage());
            }
        });
    }

    @Override
    public void onBookDelete(final RecogBookDelete recogBookDelete, final DefaultBook book, final int position) {
        final BeautifulDialog dialog = new BeautifulDialog(getActivity());
        dialog.setTitleText("");
        dialog.setMessageText("" + book.getTitle() + "" + book.getAuthor());
        dialog.setConfirmText("");
        dialog.setCancelText("");

        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {

            @Override
            public void onConfirm() {
                dialog.dismiss();

                recogBookDelete.setUser_id(userId);

                RetroHelper.createMatch().deleteScanBook(recogBookDelete, MyApplication.getInstance().getToken(),
                        new Callback<BaseWrap>() {
                            @Override
                            public void success(BaseWrap baseWrap, Response response) {
                                // 在后台删除书籍，并通知前端显示
                                if (baseWrap.getHead().getCode() == 200) {
                                    // The holder is null when the views are gone or the row is not
                                    // laid out, and the adapter is given null in that case.
                                    RecyclerView.ViewHolder holder = listview == null ? null : listview.findViewHolderForAdapterPosition(position);
                                    adapter.onBookDeleted(position, book, holder);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.d("Recognition", "failure: " + error.getMessage());

                            }
                        });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Assigned by subscribeScanEvents and null until then, so onDestroyView checks it before
     * unsubscribing.
     */
    private Subscription busSubscription = null;

    /**
     * Finds the row with indexOf, which compares using equals. The row's status and book list
     * views are passed on when it is on screen, or nulls when it is not.
     */
    public void refreshMatch(MatchParams matchParams) {
        int position = adapter.getMatchParams().indexOf(matchParams);
        View child = listview.getLayoutManager().findViewByPosition(position);
        TextView status = null;
        RecyclerView booklist = null;

        if (child != null) {
            status = ButterKnife.findById(child, R.id.status);
            booklist = ButterKnife.findById(child, R.id.books);
        }

        adapter.refreshBookList(position, status, booklist);
    }

    /**
     * A new book adapter is put at the front. The adapter is told a row was inserted at 1 and row
     * 0 changed, then the list is scrolled 20 pixels.
     */
    public void resetList() {
        adapter.prependBookAdapter();
        adapter.notifyItemInserted(1);
        adapter.notifyItemChanged(0);
        listview.scrollBy(0, 20);
    }

    /**
     * Turns on deleting in the adapter as a whole, then rebinds the one row so it shows the
     * change.
     */
    public void markItemRecognizing(int position) {
        adapter.setDeleteEnabled(true);
        adapter.notifyItemChanged(position);
    }

    public void updateItemAt(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Slides the header down from 88dp above its place over one second. A three-second timer then
     * slides it back up and hides it.
     */
    public void showScanHeader() {
        scanHeader.setText("识别还在继续，找完之后我们会通知你哦");
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                -SimpleUtils.dpToPx(getActivity(), 88.0F), 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(1000);
        scanHeader.startAnimation(animation);

        scanHeader.setVisibility(View.VISIBLE);

        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The activity may be gone after three seconds. Without this check, dpToPx would
                // get a null context.
                if (Recognition.this == null || Recognition.this.getActivity() == null) {
                    return;
                }
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                        -SimpleUtils.dpToPx(Recognition.this.getActivity(), 88.0F));
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(1000);
                scanHeader.startAnimation(animation);

                scanHeader.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Shows the empty-state panel, whose empty_add button also starts a shot.
     */
    public void showEmptyView(){
        empty.setVisibility(View.VISIBLE);
    }
}
