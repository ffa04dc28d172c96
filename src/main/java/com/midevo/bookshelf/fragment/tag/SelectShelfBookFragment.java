/*
 * Full-screen dialog that lists the user's library page by page so books can be picked and either
 * added to an existing tag or used to create the tag when it has no id. onCreateView builds its
 * state in a fixed order: data holders, views, the read-status counts, the adapter, then a posted
 * first load. loadBooks fetches the first page for the current mode (keyword search, read-status
 * filter or all books), and refreshList resets paging. The scroll listener then appends further
 * pages through the shared offset, endReached, searchMode, sortStatus and keyword fields. The
 * adapter reports selections back, and addBookToTag sends their ids and tells the listener how
 * many were sent.
 */
package com.midevo.bookshelf.fragment.tag;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.shelf.PickSortFragment;
import com.midevo.bookshelf.fragment.tag.adapter.SelectBookAdapter;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.ReadStatusCount;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.BookTagWrap;
import com.midevo.bookshelf.model.wrapper.LibraryWrap;
import com.midevo.bookshelf.model.wrapper.ReadStatusCountWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectShelfBookFragment extends DialogFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @InjectView(R.id.searchEditText)
    EditText searchEditText;
    private SelectBookAdapter adapter;
    private RetroHelper.BookTagModule bookTagModule;
    /**
     * Every book fetched so far for the current mode; replaced by a first-page load and grown with
     * addAll as later pages arrive.
     */
    private List<DefaultBook> books;
    /**
     * Row items for the list; cleared and refilled in place and never reassigned after being
     * passed to the adapter in onCreateView.
     */
    private List<SelectBookAdapter.DefaultBooks> bookItems;
    private ProgressDialog progressDialog;
    private BookSynHelper.LibraryModule libraryModule;
    private LinearLayoutManager layoutManager;
    /**
     * Set once a page comes back empty; while true the scroll listener sends no further page
     * requests.
     */
    private boolean endReached = false;
    private boolean searchMode = false;
    /**
     * Start index of the next page to request. A first-page load leaves it at pageSize, and each
     * appended page adds pageSize, so requests go 24, 48, 72 and so on.
     */
    private int offset = 0;
    private int pageSize = 24;
    /**
     * Read-status filter: null means all books; otherwise one of "read", "reading" or "unread",
     * the values updateSortText labels.
     */
    private String sortStatus;
    /**
     * Search text submitted from the keyboard; null until a search is submitted, and search() sets
     * it back to null.
     */
    private String keyword;
    private ReadStatusCount readStatusCount;
    @InjectView(R.id.clear_btn)
    View clearView;
    @InjectView(R.id.searchEmptyView)
    View searchEmptyView;
    @InjectView(R.id.otherEmptyView)
    EmptyView otherEmptyView;
    @InjectView(R.id.sortTextView)
    TextView sortTextView;
    @InjectView(R.id.searchTextView)
    TextView searchTextView;
    @InjectView(R.id.addTextView)
    TextView addTextView;
    private BookTag tag;
    private OnBookSelectedListener listener;
    /**
     * Selected books keyed by book id; addBookToTag sends these keys as bids.
     */
    private HashMap<String, DefaultBook> selectedBooks;
    /**
     * String resource that is formatted with the selected count to label the add button.
     */
    private int completeTextId;
    /**
     * Book ids from each response's new_show list; this set is passed to the adapter once and
     * afterwards only cleared and refilled.
     */
    private HashSet<String> newShowIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog with the app theme and a normal window style.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tag_selectshelfbook, null);
        ButterKnife.inject(this, v);
        // Order matters: initData creates the lists and network modules that setupViews,
        // loadReadStatusCount and the adapter use, and setupViews reads tag, so setBookTag must
        // have been called before the view is created.
        initData();
        setupViews();
        loadReadStatusCount();
        adapter = new SelectBookAdapter(getActivity(), bookItems);
        adapter.setOnActionListener(new SelectBookAdapter.OnActionListener() {
            @Override
            public void onSelectionChanged(HashMap<String, DefaultBook> selectedBooks) {
                // Keeps the adapter's map so addBookToTag sends exactly what is checked. With 3
                // books selected the button shows completeTextId formatted with 3 and is enabled;
                // with 0 it shows the plain complete text and is disabled.
                SelectShelfBookFragment.this.selectedBooks = selectedBooks;
                if (selectedBooks.size()>0){
                    addTextView.setText(getString(completeTextId, selectedBooks.size()));
                    addTextView.setEnabled(true);
                }else{
                    addTextView.setText(getString(R.string.complete));
                    addTextView.setEnabled(false);
                }
            }
        });
        adapter.setExistingBookIds(newShowIds);
        recyclerView.setAdapter(adapter);
        // Posting defers the first request until the message queue reaches this runnable, after
        // the view below has been returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadBooks();
            }
        });
        return v;
    }

    private void setupViews() {
        createProgressDialog();
        setupRecyclerView();
        if (tag.getTag_id()!=null && !tag.getTag_id().isEmpty()){
            completeTextId = R.string.completeTag;
        }else{
            completeTextId = R.string.completeTag;
        }
        // Starts with a count of 0; onSelectionChanged relabels it as the selection changes.
        addTextView.setText(getString(completeTextId, 0));
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                {
                    // Only the search action with non-empty text submits. The keyword is stored
                    // before loadBooks because its search branch reads it. Returning false lets
                    // the editor's default handling of the action continue.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            &&!searchEditText.getText().toString().isEmpty()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        keyword = searchEditText.getText().toString();
                        loadBooks();
                    }
                    return false;
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (s.toString().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
        });

        otherEmptyView.setImageResId(R.drawable.message_empty);
    }


    @OnClick(R.id.clear_btn)
    public void clear() {
        // Emptying the field triggers afterTextChanged, which hides this button.
        searchEditText.setText("");
    }

    private void loadReadStatusCount() {
        // The counts feed the sort label. Like every callback in this class, the response is
        // ignored once getActivity() is null, so no view is touched after the fragment detaches.
        // Only a code of 200 updates the cached counts.
        libraryModule.getReadStatusCount(MyApplication.getUserProfile()
                        .getUserid(), MyApplication.getInstance().getToken(),
                new Callback<ReadStatusCountWrap>() {
                    @Override
                    public void success(ReadStatusCountWrap readStatusCountWrap, Response response) {
                        if (getActivity() != null) {
                            if (readStatusCountWrap.getCode() == 200) {
                                readStatusCount = readStatusCountWrap.getData();
                                updateSortText();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Builds the label from the cached counts, which read as 0 until loadReadStatusCount succeeds.
     * For all books it sums the three counts, e.g. read 5, reading 2 and unread 3 give 10. A
     * sortStatus other than the three handled values leaves the label as it was.
     */
    private void updateSortText() {
        if (sortStatus == null) {
            int allCount = 0;
            if (readStatusCount != null) {
                allCount = readStatusCount.getRead() + readStatusCount
                        .getReading() + readStatusCount.getUnread();
            }
            sortTextView.setText(getString(R.string.all) + "(" + allCount + "本)");
        } else if (sortStatus.equals("read")) {
            int readCount = 0;
            if (readStatusCount != null) {
                readCount = readStatusCount.getRead();
            }
            sortTextView.setText(getString(R.string.read) + "(" + readCount + "本)");
        } else if (sortStatus.equals("reading")) {
            int readingCount = 0;
            if (readStatusCount != null) {
                readingCount = readStatusCount.getReading();
            }
            sortTextView.setText(getString(R.string.reading) + "(" + readingCount + "本)");
        } else if (sortStatus.equals("unread")) {
            int followCount = 0;
            if (readStatusCount != null) {
                followCount = readStatusCount.getUnread();
            }
            sortTextView.setText(getString(R.string.unread) + "(" + followCount + "本)");
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Guard held by this listener so a second idle event cannot start another page request
            // before the current one answers; the callbacks clear it while the fragment is
            // attached.
            boolean loading = false;

            // Loads the next page once scrolling stops at the last item
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (searchMode) {
                    {
                        // Requests only when paging has not ended, nothing is in flight, the first
                        // page has been set up, scrolling is idle and the last visible position
                        // reaches the final adapter item, e.g. position 23 of 24 items.
                        if (!endReached && !loading && books != null &&newState == RecyclerView
                                .SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= adapter
                                .getItemCount() - 1) {
                            loading = true;
                            // Search paging passes the keyword, so more results continue the same
                            // search. The callbacks set loading back to false.
                            libraryModule.getLibrayBypage(MyApplication.getUserProfile().getUserid(),
                                    offset, pageSize, MyApplication.getInstance().getToken(),
                                    tag.getTag_id(),
                                    keyword, new
                                    Callback<LibraryWrap>() {
                                        @Override
                                        public void success(LibraryWrap libraryWrap, Response response) {
                                            if (getActivity() != null) {
                                                if (libraryWrap.getData() != null && libraryWrap
                                                        .getData()
                                                        .getLibrarys() != null) {
                                                    // Appends rather than replaces: books and bookItems
                                                    // grow, new_show ids accumulate, offset advances one
                                                    // page, and an empty page sets endReached so
                                                    // scrolling stops asking.
                                                    books.addAll(libraryWrap.getData().getLibrarys());
                                                    SelectBookAdapter.appendBooks(libraryWrap.getData().getLibrarys(), bookItems);
                                                    newShowIds.addAll(libraryWrap.getData().getNew_show());
                                                    offset += pageSize;
                                                    adapter.notifyDataSetChanged();
                                                    if (libraryWrap.getData().getLibrarys()
                                                            .size() == 0) {
                                                        endReached = true;
                                                    } else {
                                                        endReached = false;
                                                    }
                                                }

                                                loading = false;
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if (getActivity() != null) {
                                                loading = false;
                                                Toast.makeText(getContext(), R.string.networkError, Toast
                                                        .LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    // Outside search, the next page follows the read-status filter when one is
                    // set, otherwise the unfiltered library with no keyword.
                    if (!endReached
                            && !loading && books != null && newState == RecyclerView
                            .SCROLL_STATE_IDLE) {
                        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount()
                                - 1) {
                            loading = true;
                            if (sortStatus != null) {
                                // Same append steps as the search branch, filtered by sortStatus,
                                // and it appends whenever data and its list are present, without
                                // checking a head code.
                                libraryModule.getLibraryAccordingReadStatus(MyApplication
                                                .getUserProfile()
                                                .getUserid(), sortStatus, offset, pageSize,
                                        tag.getTag_id(),
                                        MyApplication.getInstance()
                                                .getToken(),
                                        new Callback<LibraryWrap>() {
                                            @Override
                                            public void success(LibraryWrap libraryWrap, Response response) {
                                                if (getActivity() != null) {
                                                    if (libraryWrap.getData() != null && libraryWrap
                                                            .getData
                                                                    ().getLibrarys() != null) {
                                                        books.addAll(libraryWrap.getData().getLibrarys
                                                                ());
                                                        SelectBookAdapter.appendBooks(libraryWrap.getData().getLibrarys(), bookItems);
                                                        newShowIds.addAll(libraryWrap.getData().getNew_show());
                                                        offset += pageSize;
                                                        adapter.notifyDataSetChanged();
                                                        if (libraryWrap.getData
                                                                ().getLibrarys().size() ==
                                                                0) {
                                                            endReached = true;
                                                        } else {
                                                            endReached = false;
                                                        }
                                                    }
                                                    loading = false;
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                if (getActivity() != null) {
                                                    loading = false;
                                                    Toast.makeText(getContext(), R.string.networkError, Toast
                                                            .LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                // This variant also needs a 200 head code before appending; its
                                // failure only clears the guard and shows no message.
                                libraryModule.getLibrayBypage(MyApplication
                                        .getUserProfile().getUserid(), offset, pageSize, MyApplication.getInstance()
                                        .getToken(), tag.getTag_id(), null, new Callback<LibraryWrap>() {
                                    @Override
                                    public void success(LibraryWrap librarybeanWrap, Response response) {
                                        if (getActivity() != null) {
                                            if (librarybeanWrap.getHead().getCode() == 200) {
                                                if (librarybeanWrap.getData() != null) {
                                                    if (librarybeanWrap.getData()
                                                            .getLibrarys() != null) {
                                                        books.addAll(librarybeanWrap.getData().getLibrarys());
                                                        SelectBookAdapter.appendBooks(librarybeanWrap.getData().getLibrarys(), bookItems);
                                                        newShowIds.addAll(librarybeanWrap
                                                                .getData().getNew_show());
                                                        offset += pageSize;
                                                        adapter.notifyDataSetChanged();
                                                        if (librarybeanWrap.getData()
                                                                .getLibrarys().size() ==
                                                                0) {
                                                            endReached = true;
                                                        } else {
                                                            endReached = false;
                                                        }
                                                    }
                                                }
                                            }
                                            loading = false;
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {

                                        if (getActivity() != null) {
                                            loading = false;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void createProgressDialog() {
        // Not cancelable, so the user cannot close it while a request runs; the load and submit
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍后");
        progressDialog.setCancelable(false);
    }

    private void initData() {
        books = new ArrayList<>();
        bookItems = new ArrayList<>();
        newShowIds = new HashSet<>();
        // Runs before the views and adapter are set up, and every later request goes through these
        // two modules.
        libraryModule = BookSynHelper.createLib();
        bookTagModule = RetroHelper.createBookTagModule();
        if (selectedBooks == null) {
            selectedBooks = new HashMap<>();
        }
    }

    @OnClick(R.id.backTextView)
    public void back() {
        dismiss();
    }

    /**
     * Loads the first page for the current mode, always from offset 0, replacing books and the
     * adapter rows. Search needs a 200 head code and data, the status filter needs only data, and
     * the unfiltered load needs a 200 head code and data; a null list becomes an empty one so
     * refreshList shows the empty view. refreshList then sets offset to pageSize for the next
     * scroll page.
     */
    public void loadBooks() {

        if (searchMode) {
            progressDialog.show();
            libraryModule.getLibrayBypage(MyApplication.getUserProfile()
                            .getUserid(), 0, pageSize, MyApplication.getInstance().getToken(), tag.getTag_id(), keyword, new Callback<LibraryWrap>() {
                @Override
                public void success(LibraryWrap libraryWrap, Response response) {
                    if (getActivity() != null) {
                        if (libraryWrap.getHead().getCode() == 200 && libraryWrap.getData() != null) {
                            if (libraryWrap.getData().getLibrarys() != null) {
                                books = libraryWrap.getData().getLibrarys();
                            } else {
                                books = new ArrayList<DefaultBook>();
                            }
                            // Rows are rebuilt in place, grouped from the new page by
                            // SelectBookAdapter.groupBooks.
                            bookItems.clear();
                            bookItems.addAll(SelectBookAdapter.groupBooks(books));
                            // Ids from earlier results are dropped so only this result's new_show
                            // ids reach the adapter.
                            newShowIds.clear();
                            newShowIds.addAll(libraryWrap.getData().getNew_show());
                            refreshList();
                        }
                        // The dialog closes on any response while attached, including a non-200
                        // one that leaves the list as it was.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), R.string.networkError, Toast
                                .LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            if (sortStatus != null) {
                progressDialog.show();
                libraryModule.getLibraryAccordingReadStatus(MyApplication
                        .getUserProfile()
                        .getUserid(), sortStatus, 0, pageSize, tag.getTag_id(), MyApplication
                        .getInstance().getToken(), new Callback<LibraryWrap>() {
                    @Override
                    public void success(LibraryWrap libraryWrap, Response response) {
                        if (getActivity() != null) {
                            if (libraryWrap.getData() != null) {
                                if (libraryWrap.getData().getLibrarys() != null) {
                                    books = libraryWrap.getData().getLibrarys();
                                } else {
                                    books = new ArrayList<DefaultBook>();
                                }
                                bookItems.clear();
                                offset = pageSize;
                                bookItems.addAll(SelectBookAdapter.groupBooks(books));
                                newShowIds.clear();
                                newShowIds.addAll(libraryWrap.getData().getNew_show());
                                refreshList();
                            }
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if (getActivity() != null) {
                            Toast.makeText(getContext(), R.string.networkError, Toast
                                    .LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {

                progressDialog.show();

                libraryModule.getLibrayBypage(MyApplication.getUserProfile().getUserid(), 0, pageSize, MyApplication.getInstance().getToken(), tag.getTag_id(), null, new Callback<LibraryWrap>() {
                    @Override
                    public void success(LibraryWrap librarybeanWrap, Response response) {
                        if (getActivity() != null) {
                            if (librarybeanWrap.getHead().getCode() == 200 && librarybeanWrap.getData() != null) {
                                if (librarybeanWrap.getData().getLibrarys()!= null){
                                    books = librarybeanWrap.getData().getLibrarys();
                                }else{
                                    books = new ArrayList<DefaultBook>();
                                }
                                offset = pageSize;
                                bookItems.clear();
                                bookItems.addAll(SelectBookAdapter.groupBooks(books));
                                newShowIds.clear();
                                newShowIds.addAll(librarybeanWrap.getData().getNew_show());
                                refreshList();
                            }
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if (getActivity() != null) {
                            Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }

    }

    public BookTag getBookTag() {
        return tag;
    }

    /**
     * Must be called before the view is created, since setupViews and every request read the tag
     * id.
     */
    public void setBookTag(BookTag tag) {
        this.tag = tag;
    }

    /**
     * Without a listener, a successful submit neither reports the count nor dismisses the dialog.
     */
    public void setOnBookSelectedListener(OnBookSelectedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.addTextView)
    public void addBookToTag() {
        // The selected map's keys are the book ids sent in bids, so three checked books send three
        // ids and report 3 to the listener.
        List bids = new ArrayList();

        for (String id : selectedBooks.keySet()) {
            bids.add(id);
        }
        final BookTagPost post = new BookTagPost();
        post.setName(tag.getName());
        post.setTag_id(tag.getTag_id());
        post.setUser_id(MyApplication.getUserProfile().getUserid());
        post.setBids(bids);
        // A tag with a non-empty id gets the books added to it; a tag whose id is null or empty is
        // created on the server together with these books.
        if (tag.getTag_id()!=null&&!tag.getTag_id().isEmpty()){
            progressDialog.show();
            bookTagModule.addBookToTag(
                    post
                    , MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (getActivity() != null) {
                                // Success needs a 200 head code; otherwise the server's message is
                                // shown and the dialog stays open for another try.
                                if (baseWrap.getHead().getCode() == 200) {
                                    if (listener != null) {
                                        listener.onBookSelected(post.getBids().size());
                                        dismiss();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), baseWrap.getHead().getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() != null) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.networkError,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else{
            progressDialog.show();
            bookTagModule.createTag(post
                    , MyApplication.getInstance().getToken(), new Callback<BookTagWrap>() {
                        @Override
                        public void success(BookTagWrap baseWrap, Response response) {
                            if (getActivity() != null) {
                                if (baseWrap.getHead().getCode() == 200) {
                                    if (listener != null) {
                                        // The analytics event is sent only for a tag created while
                                        // a listener is set.
                                        SegmentUtils.trackEvent(" C034标签管理-标签管理-完成", null);
                                        listener.onBookSelected(post.getBids().size());
                                        dismiss();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), baseWrap.getHead().getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() != null) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.networkError,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    @OnClick(R.id.sortTextView)
    public void sort() {
        // Logs an analytics event and opens the picker with the current filter; either choice
        // updates the label and reloads from the first page.
        SegmentUtils.trackEvent("NC007书库－筛选条件", null);
        PickSortFragment fragment = new PickSortFragment();
        fragment.setSortType(sortStatus);
        fragment.setPickListener(new PickSortFragment.PickListener() {
            @Override
            public void onAllSelected() {
                sortStatus = null;
                updateSortText();
                loadBooks();
            }

            @Override
            public void onSortPicked(String status) {
                sortStatus = status;
                updateSortText();
                loadBooks();
            }
        });
        fragment.show(getFragmentManager(), "pickSortFragment");
    }

    @OnClick(R.id.searchTextView)
    public void search() {
        SegmentUtils.trackEvent("NC008书库－查找", null);
        // An active status filter is dropped and the list reloaded while searchMode is still
        // false, so that reload fetches the unfiltered library.
        if (!isSortAll()) {
            resetSort();
            loadBooks();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Setting searchMode makes later loads and paging use keyword; clearing the text and
        // keyword means nothing is searched until the keyboard action submits.
        searchMode = true;
        searchEditText.setText("");
        keyword = null;
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left));
        // Slides the next child of viewFlipper in from the right, then focuses the field and asks
        // for the keyboard.
        viewFlipper.showNext();
        searchEditText.requestFocus();
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isSortAll() {
        // True when no read-status filter is active.
        if (sortStatus == null) {
            return true;
        }
        return false;
    }

    public void resetSort() {
        // Clears the filter and its label without reloading; callers reload when they need to.
        sortStatus = null;
        updateSortText();
    }

    @OnClick(R.id.cancelTextView)
    public void cancelSearch() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        searchMode = false;
        // Reloads only if a search was submitted, since otherwise the list still holds the
        // unfiltered library. keyword itself stays set until the next search() call.
        if (keyword != null) {
            loadBooks();
        }
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        // Slides back to the previous child of viewFlipper, the reverse of the animation in
        // search().
        viewFlipper.showPrevious();

    }

    public void refreshList() {
        // Resets paging and scrolls to the top, then overrides endReached by whether the first
        // page had books, so an empty result stops paging at once.
        resetPaging();
        recyclerView.scrollToPosition(0);
        if (books.size() > 0) {
            endReached = false;
        } else {
            endReached = true;
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Both empty views are hidden first so at most one shows.
        searchEmptyView.setVisibility(View.GONE);
        otherEmptyView.setVisibility(View.GONE);
        if (books == null || books.size() == 0) {
            // In search mode the search empty view is used. Otherwise otherEmptyView is placed
            // below R.id.top with one text when no filter is active, and below viewFlipper with
            // another when filtering; addRule with BELOW replaces the earlier anchor, since
            // RelativeLayout keeps one anchor per rule.
            if (searchMode) {
                searchEmptyView.setVisibility(View.VISIBLE);
            } else {
                if (isSortAll()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) otherEmptyView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.top);
                    otherEmptyView.setLayoutParams(layoutParams);
                    otherEmptyView.setText(R.string.shelf_empty_other);
                    otherEmptyView.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) otherEmptyView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.viewFlipper);
                    otherEmptyView.setLayoutParams(layoutParams);
                    otherEmptyView.setText(R.string.shelf_sort_empty);
                    otherEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void resetPaging() {
        // Notifies the adapter and points offset at the second page; refreshList decides
        // endReached afterwards.
        adapter.notifyDataSetChanged();
        offset = pageSize;
        endReached = false;
    }

    public interface OnBookSelectedListener {
        /**
         * Receives the number of book ids submitted once the server answers with a 200 head code.
         */
        void onBookSelected(int size);
    }
}
