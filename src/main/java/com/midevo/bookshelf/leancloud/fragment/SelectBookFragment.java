/*
 * Shows a full-screen dialog where the user types a book title or ISBN, sees matching books from a
 * search service, and taps one to upload it and hand it back as a MessageBook. Text changes flow
 * through a debounced Rx pipeline that clears the shared books list, looks up by ISBN or by name,
 * and pushes the reply into the adapter and the footer views. Tapping a row calls uploadBook,
 * which blocks with a progress dialog and, on a 200 reply, passes the result to the onComplete
 * listener. setMode only takes effect if called before onCreateView, and onDestroyView stops the
 * search before the injected views are reset.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.leancloud.adapter.SelectBookAdapter;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.MessageBook;
import com.midevo.bookshelf.model.UploadDouBan;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.DouNameWrap;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelectBookFragment extends BaseDialogFragment {

    private static final String TAG = "SelectShelfBookFragment";
    /**
     * Read only in initListView: "post" and "singleChat" each set their own footer hint, and any
     * other value, the default included, keeps the layout's own text.
     */
    private String mode = "default";
    @InjectView(R.id.cancel)
    TextView cancel;
    @InjectView(R.id.search)
    EditText search;
    @InjectView(R.id.book_listview)
    ListView bookListview;


    private SelectBookAdapter adapter;
    private onComplete completeListener;
    private OnSelectDoneListener doneListener;

    /**
     * Backing list given to the adapter; each new query clears it, and a reply then replaces the
     * adapter's list with the reply's own list.
     */
    private List<DouBanBook> books;
    RelativeLayout footerView;
    TextView hintView;
    RelativeLayout searchingLayout;
    TextView hintText;
    private ProgressDialog progressDialog;
    private Subscription searchSubscription;

    /**
     * Non-null only when the host activity is a CaptureActivity, in which case cancel hides that
     * activity's enter panel instead of dismissing this dialog.
     */
    private CaptureActivity captureActivity = null;
    private InputMethodManager inputMethodManager;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setDoneListener(OnSelectDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setCompleteListener(onComplete completeListener) {
        this.completeListener = completeListener;
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        // The keyboard is closed before either branch so it doesn't stay up over the host screen.
        inputMethodManager.hideSoftInputFromWindow(bookListview.getWindowToken(), 0);
        SegmentUtils.trackEvent("S013搜索加书－取消", null);
        if (captureActivity != null) {
            captureActivity.hideEnterPanel();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        // Fetched once here because onCancelClick and the upload callbacks both use it to hide the
        // keyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterbook_a, null);
        ButterKnife.inject(this, view);

        captureActivity = getActivity() instanceof CaptureActivity ? (CaptureActivity) getActivity() : null;
        // Order matters: initListView reads mode and wraps books in the adapter, and the callbacks
        // set up by initSearch use that adapter and the footer views it finds.
        books = new ArrayList<>();
        initListView();
        initSearch();
        initProgressDialog();
        return view;

    }

    private void initListView() {

        // The footer holds the hint, the searching spinner and the hint text, and the list passed
        // as parent gives it list layout params without attaching it.
        footerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footer_enter_book, bookListview, false);
        hintView = ButterKnife.findById(footerView, R.id.hint);
        searchingLayout = ButterKnife.findById(footerView, R.id.searching);
        hintText = ButterKnife.findById(footerView, R.id.hintTextView);
        if (mode.equals("post")) {
            hintText.setText("搜索你想添加到评论里的书籍");
        } else if (mode.equals("singleChat")){
            hintText.setText("搜索你想添加到对话里的书籍");
        }
        hintText.setVisibility(View.VISIBLE);
        bookListview.addFooterView(footerView);
        bookListview.setFooterDividersEnabled(false);
        adapter = new SelectBookAdapter(getActivity(), books);

        bookListview.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DouBanBook book) {

                // Each tap starts an upload of the tapped book.
                uploadBook(book);

            }
        });

    }


    private void uploadBook(DouBanBook book) {
        // Without a signed-in profile a tap does nothing: no dialog, no request, no callback.
        if (MyApplication.getUserProfile() != null) {
            progressDialog.show();
            UploadDouBan upload = new UploadDouBan();
            upload.setUser_id(MyApplication.getUserProfile().getUserid());
            upload.setBookful(book);
            RetroHelper.createDouban().uploadDouBan2ServerManual(upload, MyApplication.getInstance().getToken(), new Callback<DouWrap>() {

                @Override
                public void success(DouWrap douWrap, Response response) {
                    handleResponse(douWrap, response);
                }

                public void handleResponse(DouWrap douWrap, Response response) {
                    // A null activity means the fragment was detached meanwhile, so no view or
                    // dialog is touched.
                    if (getActivity() != null) {
                        inputMethodManager.hideSoftInputFromWindow(bookListview.getWindowToken(),0);
                        // Only a head code of 200 reaches the listener; other codes just close the
                        // keyboard and the dialog.
                        if (douWrap.getHead().getCode() == 200) {
                            DouBanBook data = douWrap.getData();
                            adapter.notifyDataSetChanged();
                            if (completeListener != null) {
                                MessageBook messageBook = new MessageBook();
                                messageBook.setBid(data.getBid());
                                messageBook.setAuthor(data.getAuthor());
                                messageBook.setTitle(data.getTitle());
                                // The image is set only when both images and its medium value
                                // exist, so otherwise the MessageBook has no image.
                                if (data.getImages() != null) {
                                    if (data.getImages().getMedium() != null) {
                                        messageBook.setImage(data.getImages().getMedium());
                                    }
                                }
                                completeListener.onBookSelected(messageBook);
                            }
                        }
                        inputMethodManager.hideSoftInputFromWindow(bookListview.getWindowToken(),0);
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog is closed and a toast is shown, and no listener is
                    // called.
                    if (getActivity() != null) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        // Not cancelable, so the user can't close it with back; only the upload callbacks close
        // it.
        progressDialog.setCancelable(false);
    }

    private void initSearch() {
        final RetroHelper.RealDoubanModule doubanModule = RetroHelper.createRealDouban();
        // Kept so onDestroyView can stop the whole pipeline.
        searchSubscription = RxTextView.textChanges(search)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Every debounced value first hides the hint and spinner, even one that
                        // the filter then drops.
                        hintView.setVisibility(View.GONE);
                        searchingLayout.setVisibility(View.GONE);
                        if (charSequence.length() == 0) {
                            adapter.notifyDataSetChanged();
                        }
                        // Passes only text with a non-space character: "" and "   " are dropped,
                        // while "a b" passes.
                        return charSequence.length() > 0 && !charSequence.toString().matches("\\s*");
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<DouNameWrap>>() {
                    @Override
                    public Observable<DouNameWrap> call(CharSequence charSequence) {
                        // Shows the spinner and empties the list at once, so old results vanish
                        // while the new query runs.
                        searchingLayout.setVisibility(View.VISIBLE);
                        books.clear();
                        adapter.setBooks(books);
                        adapter.notifyDataSetChanged();
                        hintView.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);

                        Log.d(TAG, "call: " + charSequence.toString());
                        // a 10 or 13 digit query is looked up as an ISBN
                        if (charSequence.toString().matches("^\\d{10}$|^\\d{13}$")) {
                            // For example "9787111128069" (13 digits) goes here, while
                            // "978711112806" (12 digits) or "isbn 9787111128069" go to the name
                            // search.
                            return withSearchErrorHandled(doubanModule.getBookByISBN(charSequence.toString())
                                    .map(new Func1<DouBanBook, DouNameWrap>() {
                                        @Override
                                        public DouNameWrap call(DouBanBook douBanBook) {
                                            return toNameWrap(douBanBook);
                                        }

                                        // Wraps the single book in a one-element list so both
                                        // branches emit the same DouNameWrap type.
                                        public DouNameWrap toNameWrap(DouBanBook douBanBook) {
                                            DouNameWrap douNameWrap = new DouNameWrap();
                                            List<DouBanBook> list = new ArrayList<DouBanBook>();
                                            list.add(douBanBook);
                                            douNameWrap.setBooks(list);
                                            return douNameWrap;
                                        }
                                    }));
                        } else {
                            return withSearchErrorHandled(doubanModule.getBook(charSequence.toString()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DouNameWrap>() {

                    @Override
                    public void onNext(DouNameWrap douNameWrap) {


                        // A reply with null books leaves the spinner and the cleared list as they
                        // are.
                        if (douNameWrap.getBooks() != null) {

                            searchingLayout.setVisibility(View.GONE);
                            hintText.setVisibility(View.GONE);
                            // An empty list shows the no-match text in the footer instead of rows.
                            if (douNameWrap.getBooks().size() == 0) {
                                hintText.setText("没有找到匹配的结果");
                                hintText.setVisibility(View.VISIBLE);
                            } else {
                                hintView.setVisibility(View.GONE);
                            }
                            adapter.setBooks(douNameWrap.getBooks());
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors outside the per-request handler get here, and after one the
                        // subscription ends, so no later typing triggers a search.
                        Log.d(TAG, "onError: " + e.getMessage());
                    }
                });

        // Posted so the request runs once search is attached to a window, which showSoftInput
        // needs.
        search.post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(search, InputMethodManager.SHOW_FORCED);
            }
        });

    }


    private Observable<DouNameWrap> withSearchErrorHandled(Observable<DouNameWrap> request) {
        // Errors from a single request are caught here so they never reach the outer subscriber.
        return request.onErrorResumeNext(new Func1<Throwable, Observable<DouNameWrap>>() {
            @Override
            public Observable<DouNameWrap> call(Throwable e) {
                Log.d(TAG, "onError: " + e.getMessage());
                final RelativeLayout layout = searchingLayout;
                // The error may arrive off the main thread, so hiding the spinner is posted to the
                // view.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        layout.setVisibility(View.GONE);
                    }
                });
                // Ending with an empty stream completes only this request, so the text-change
                // subscription stays alive for later queries.
                return Observable.<DouNameWrap>empty();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {

        // Stopped first so no search callback touches views after ButterKnife.reset nulls them.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroyView();
        // Both listeners are told on every teardown of the view, whether or not a book was picked.
        if (completeListener != null) {
            completeListener.onDismiss();
        }

        if (doneListener != null) {
            doneListener.onDone();
        }
        // Nulls cancel, search and bookListview through the view injector's reset.
        ButterKnife.reset(this);

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * onBookSelected receives the uploaded book after a 200 reply, and onDismiss is called when
     * the dialog's view is destroyed.
     */
    public interface onComplete {
        void onBookSelected(MessageBook book);

        void onDismiss();
    }

    public interface OnSelectDoneListener {


        void onDone();
    }
}
