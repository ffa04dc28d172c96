/*
 * A dialog fragment for adding a book by search. Text typed into the search field is debounced and
 * filtered, then sent as a network lookup: by ISBN when the text is exactly 10 or 13 digits,
 * otherwise by title. The results fill a list whose footer shows a searching indicator or a hint.
 * Picking a result shows a blocking progress dialog, uploads the book with the user profile and
 * token, then registers its bid with the library service before the dialog closes. scanMode must
 * be set before the view is created, and when the host is CaptureActivity, cancel and added books
 * go to that activity.
 */
package com.midevo.bookshelf.fragment.Enterbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.midevo.bookshelf.fragment.Enterbook.adapter.BookResultAdapter;
import com.midevo.bookshelf.fragment.report.ReportFragment;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.UploadDouBan;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.SourceBooks;
import com.midevo.bookshelf.network.wrapper.DouNameWrap;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Iterator;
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

public class EnterbookFragmentA extends BaseDialogFragment {

    @InjectView(R.id.cancel)
    TextView cancel;
    @InjectView(R.id.search)
    EditText search;
    @InjectView(R.id.book_listview)
    ListView bookListview;
    private BookResultAdapter resultAdapter;

    TextView hintTextView;
    RelativeLayout footerLayout;
    RelativeLayout searchingLayout;

    private List<DouBanBook> bookList;
    private static final String TAG = "EnterbookFragmentA";

    /**
     * Outside CaptureActivity, told onBookAdded after a successful upload; in every host, told
     * onFinish once the view is destroyed.
     */
    private onComplete completeListener;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can stop the text-change pipeline built in initSearch.
     */
    private Subscription searchSubscription;
    private InputMethodManager inputMethodManager;
    /**
     * Read while the view is created (label language and soft input mode) and again on each search
     * result and footer click, so setScanMode must come before the fragment is shown.
     */
    private boolean scanMode;
    private boolean editable;
    private OnSelectDoneListener selectDoneListener;

    public void setOnCompleteListener(onComplete listener){
        this.completeListener=listener;
    }

    public interface onComplete{
        void onFinish();
        void onBookAdded(DouBanBook book);
    }

    public interface OnSelectDoneListener{
        void onSelectDone();
    }

    @OnClick(R.id.cancel)
    void onCancelClick(){
        // The keyboard is hidden through the list's window token before the panel closes, so it
        // does not stay on screen over the host.
        inputMethodManager.hideSoftInputFromWindow(bookListview.getWindowToken(),0);
        SegmentUtils.trackEvent("S013搜索加书－取消", null);
        // Inside CaptureActivity only its enter panel is hidden and this fragment is not
        // dismissed.
        if (captureActivity!=null){
            captureActivity.hideEnterPanel();
        }else {
            dismiss();
        }

    }

    /**
     * 宿主为{@link CaptureActivity}时不为空
     */
    private CaptureActivity captureActivity=null;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen app theme instead of the default dialog look; set in onCreate so it is in
        // place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_enterbook_a, null);
        ButterKnife.inject(this, rootView);
        bookList=new ArrayList<>();

        // Set before the init calls, since the upload callback and onCancelClick branch on it.
        captureActivity=(getActivity() instanceof CaptureActivity)?((CaptureActivity)getActivity()):null;

        // initFooter must run before initSearch because the search filter touches hintTextView,
        // searchingLayout and resultAdapter, which are all created there.
        initFooter();
        initSearch();
        initProgressDialog();
        adjustSoftInputMode();

        return rootView;
    }

    /**
     * 扫码模式下弹出软键盘
     */
    private void adjustSoftInputMode(){
        if (scanMode) {
            getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    }

    private void initFooter(){
        // Inflated against bookListview without attaching, so it gets list layout params;
        // addFooterView then puts it below the results.
        footerLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.footer_enter_book, bookListview,false);
        hintTextView = ButterKnife.findById(footerLayout, R.id.hint);
        searchingLayout=ButterKnife.findById(footerLayout, R.id.searching);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在扫码模式下不采用手动输入
                if (hintTextView.getVisibility()==View.VISIBLE&&!scanMode){
                    // Only a visible hint reacts, which happens after a finished search outside
                    // scan mode. It then opens the manual-entry screen, toggles the keyboard off
                    // and finishes the host activity.
                    SegmentUtils.trackEvent("S016搜索加书－尝试手动录入", null);
                    startActivity(new Intent(getActivity(), EnterbookFragmentB.class));//弹出手动录入界面
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    getActivity().finish();
                }
            }
        });
        bookListview.addFooterView(footerLayout);
        bookListview.setFooterDividersEnabled(false);


        resultAdapter = new BookResultAdapter(getActivity());
        // In scan mode the adapter is told to use Chinese labels.
        resultAdapter.setUseChineseLabels(scanMode);
        bookListview.setAdapter(resultAdapter);
        resultAdapter.setAddToLibListener(new BookResultAdapter.OnAddToLibListener() {
            @Override
            public void onAddToLib(int id, DouBanBook book) {
                // The dialog is not cancelable, so it stays up until an upload callback dismisses
                // it, or uploadBook does when there is no profile to send with.
                progressDialog.show();
                uploadBook(book);
            }
        });
    }

    private void initProgressDialog(){
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        progressDialog.setCancelable(false);
    }

    private void initSearch(){
        final RetroHelper.RealDoubanModule doubanModule = RetroHelper.createRealDouban();
        // The search field's text waits for 600 ms of quiet on the main thread, so quickly typing
        // "abc" emits only "abc". switchMap then drops any request still running when a newer
        // query arrives, so shown results always belong to the latest text. observeOn hands
        // results to the observer on the UI thread, where views are changed.
        searchSubscription = RxTextView.textChanges(search)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Runs for every debounced value, even one it then rejects, so the hint
                        // and spinner are cleared each time, and empty text also empties the list.
                        hintTextView.setVisibility(View.GONE);
                        searchingLayout.setVisibility(View.GONE);
                        if (charSequence.length() == 0) {
                            resultAdapter.clearBooks();
                            resultAdapter.notifyDataSetChanged();
                        }
                        // Rejects empty and whitespace-only text: "" clears the list, while "   "
                        // keeps the current list but sends no request.
                        SegmentUtils.trackEvent("S014搜索加书－输入", null);
                        //做一些筛选的工作
                        return charSequence.length() > 0 && !charSequence.toString().matches("\\s*");
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<DouNameWrap>>() {
                    @Override
                    public Observable<DouNameWrap> call(CharSequence charSequence) {
                        SegmentUtils.trackEvent("S011扫条码－搜索加书", null);
                        // The spinner shows and the list is emptied while the request runs.
                        searchingLayout.setVisibility(View.VISIBLE);
                        hintTextView.setVisibility(View.GONE);
                        resultAdapter.setBooks(new ArrayList<DouBanBook>());
                        resultAdapter.notifyDataSetChanged();
                        Log.d(TAG, "call: " + charSequence.toString());
                        // Only text that is all digits, 10 or 13 long, goes to the ISBN lookup:
                        // "9787111213826" matches, but "978-7-111" becomes a title search.
                        if (charSequence.toString().matches("^\\d{10}$|^\\d{13}$")) {
                            //对于ISBN码采用另一接口
                            return withSearchErrorHandled(doubanModule.getBookByISBN(charSequence.toString()).map(new Func1<DouBanBook, DouNameWrap>() {
                                @Override
                                public DouNameWrap call(DouBanBook douBanBook) {
                                    // The single ISBN result is wrapped as a one-book list so both
                                    // branches emit DouNameWrap to the same observer.
                                    DouNameWrap nameWrap = new DouNameWrap();
                                    List<DouBanBook> books = new ArrayList<DouBanBook>();
                                    books.add(douBanBook);
                                    nameWrap.setBooks(books);
                                    return nameWrap;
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
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error that reaches here ends the subscription, and later typing no
                        // longer searches; request errors are turned into empty streams upstream,
                        // so they do not get this far.
                        Log.d(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(DouNameWrap bookList) {
                        // A null book list changes nothing, so the spinner stays visible and the
                        // list stays empty.
                        if (bookList.getBooks() != null) {
                            searchingLayout.setVisibility(View.GONE);
                            // Outside scan mode a manual-entry hint always shows, with different
                            // text for some or no books; in scan mode a hint shows only when no
                            // books came back.
                            if (!scanMode){
                                if (bookList.getBooks().size() != 0) {
                                    hintTextView.setText("没有合适的结果？试试手动录入");
                                    hintTextView.setVisibility(View.VISIBLE);
                                } else {
                                    hintTextView.setText("没有相应书籍，试试手动录入");
                                    hintTextView.setVisibility(View.VISIBLE);
                                }
                            }else{
                                if (bookList.getBooks().size()==0){
                                    hintTextView.setText("没有相应书籍，重新查找看吧");
                                    hintTextView.setVisibility(View.VISIBLE);
                                }
                            }

                            resultAdapter.setBooks(bookList.getBooks());
                            resultAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Turns a failed request into an empty stream so the error never reaches the outer subscriber.
     * The spinner is hidden through post because the error may come off the UI thread, and since
     * nothing is emitted, onNext does not run for that query.
     */
    private Observable<DouNameWrap> withSearchErrorHandled(Observable<DouNameWrap> request) {
        return request.onErrorResumeNext(new Func1<Throwable, Observable<DouNameWrap>>() {
            @Override
            public Observable<DouNameWrap> call(Throwable e) {
                Log.d(TAG, "onError: " + e.getMessage());
                final RelativeLayout layout = searchingLayout;
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        layout.setVisibility(View.GONE);
                    }
                });
                return Observable.<DouNameWrap>empty();
            }
        });
    }

    /**
     * On head code 200 the chosen book is marked owned, the server's copy goes to sendBookToLib,
     * and the added book goes to captureActivity when hosted there, otherwise to completeListener.
     * Any other code only hides the keyboard and closes the dialog.
     */
    private void uploadBook(final DouBanBook book){
        // Nothing is sent when no user profile is loaded, and the progress dialog is closed.
        if (MyApplication.getUserProfile()!=null) {
            UploadDouBan uploadDouBan = new UploadDouBan();
            uploadDouBan.setUser_id(MyApplication.getUserProfile().getUserid());
            uploadDouBan.setBookful(book);
            RetroHelper.createDouban().uploadDouBan2ServerManual(uploadDouBan, MyApplication.getInstance().getToken(), new Callback<DouWrap>() {
                @Override
                public void success(DouWrap douWrap, Response response2) {
                    handleUploadResponse(douWrap, response2);
                }

                private void handleUploadResponse(DouWrap douWrap, Response response2) {
                    // Callbacks can arrive after the fragment has left its activity; then nothing
                    // is touched.
                    if (getActivity()!=null) {
                        inputMethodManager.hideSoftInputFromWindow(bookListview.getWindowToken(),0);
                        if (douWrap.getHead().getCode() == 200) {
                            book.setIsOwn(true);
                            resultAdapter.notifyDataSetChanged();
                            // The book returned by the server, not the one picked, supplies the
                            // bid that gets registered.
                            sendBookToLib(douWrap.getData());
                            if (captureActivity==null){
                                completeListener.onBookAdded(douWrap.getData());
                            }
                            if (captureActivity!=null){
                                captureActivity.addBook(douWrap.getData());
                            }

                        }
                        inputMethodManager.hideSoftInputFromWindow(bookListview.getWindowToken(),0);
                        // Closed here as soon as the upload is handled; sendBookToLib's own
                        // callbacks dismiss it again when they finish.
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity()!=null) {
                        // A transport failure closes the dialog and shows a short network error
                        // toast.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }
    /**
     * Registers one book by bid for the current user, with source "byManual". It reads the user
     * profile without a check, so it must only be called once a profile is loaded, as uploadBook
     * ensures.
     */
    private void sendBookToLib(final DouBanBook book) {
        SourceBooks sourceBooks = new SourceBooks();
        sourceBooks.setUser_id(MyApplication.getUserProfile().getUserid());
        ArrayList<SourceBooks.Book> bookList = new ArrayList<>();
        SourceBooks.Book aBook = new SourceBooks.Book();
        aBook.setBid(book.getBid());
        aBook.setSource("byManual");
        bookList.add(aBook);
        sourceBooks.setBids(bookList);
        BookSynHelper.createLib().sendBooks(sourceBooks, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleSendResponse(baseWrap, response);
            }

            private void handleSendResponse(BaseWrap baseWrap, Response response2) {

                if (getActivity()==null) return;
                // If this fragment manager holds a ReportFragment tagged "reportFragment", it gets
                // setFirstLoad(true).
                Fragment fragment = getFragmentManager().findFragmentByTag("reportFragment");
                if (fragment != null && fragment instanceof ReportFragment) {
                    ((ReportFragment) fragment).setFirstLoad(true);
                }
                progressDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity()==null) return;
                Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }

    private void removeBook(DouBanBook book){
        for (Iterator<DouBanBook> iterator= MyApplication.doubanBooks.iterator();iterator.hasNext();){
            DouBanBook thisBook=iterator.next();
            if(thisBook.getBid().equals(book.getBid())){
                iterator.remove();
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Logs the page event with the fragment's duration when it leaves its activity.
        SegmentUtils.trackSegmentEvent("P087扫条码－搜索书名页", SegmentUtils.withDuration(duration));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribed before super and ButterKnife.reset, so a pending search result cannot reach
        // views after they are released.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroyView();
        // Listeners are told on every destroy, whether the user cancelled or a book was added.
        if (completeListener!=null){
            completeListener.onFinish();
        }
        if (selectDoneListener != null) {
            selectDoneListener.onSelectDone();
        }
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnSelectDoneListener(OnSelectDoneListener selectDoneListener) {
        this.selectDoneListener = selectDoneListener;
    }
}
