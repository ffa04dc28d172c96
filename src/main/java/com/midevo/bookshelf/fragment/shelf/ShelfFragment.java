/*
 * Shows a user's book library as a full-screen dialog, with paging, search, read-status filtering,
 * multi-select editing, deletion, and a select mode that hands picked books to a listener.
 * onCreateView binds views, creates the network modules and configures views once from viewMode
 * and selectMode, so callers must set these, and userId, before the dialog is shown. loadBooks
 * picks one of three endpoints from searchMode and sortStatus, refills books and shelfItems in
 * place, then calls refreshShelf, which rebinds the adapter, resets paging and chooses the empty
 * view. A scroll listener appends later pages using pageOffset, while selectedBooks and
 * newShownIds are shared with the adapter.
 */
package com.midevo.bookshelf.fragment.shelf;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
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
import com.midevo.bookshelf.animator.HeightAnimator;
import com.midevo.bookshelf.fragment.shelf.tag.SelectTagFragment;
import com.midevo.bookshelf.fragment.tag.TagManageFragment;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Guide;
import com.midevo.bookshelf.model.ReadStatusCount;
import com.midevo.bookshelf.model.UpdateReadStatus;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.BookTagWrap;
import com.midevo.bookshelf.model.wrapper.DefaultBookWrap;
import com.midevo.bookshelf.model.wrapper.LibraryWrap;
import com.midevo.bookshelf.model.wrapper.ReadStatusCountWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.SendBooks;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 书架的Dialog
 */
public class ShelfFragment extends DialogFragment {

    /**
     * In "view" mode the select header and add button are hidden. In "select" mode they are shown
     * and the adapter starts in edit mode, so books can be picked at once.
     */
    public static final String VIEW_MODE_VIEW = "view";
    public static final String VIEW_MODE_SELECT = "select";

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @InjectView(R.id.searchEditText)
    EditText searchEditText;
    @InjectView(R.id.clear_btn)
    View clearView;
    @InjectView(R.id.emptyView)
    View emptyView;
    @InjectView(R.id.otherEmptyView)
    EmptyView otherEmptyView;
    @InjectView(R.id.searchEmptyView)
    View searchEmptyView;
    @InjectView(R.id.sortTextView)
    TextView sortTextView;

    @InjectView(R.id.editTitleView)
    View editTitleView;
    @InjectView(R.id.editView)
    View editView;
    @InjectView(R.id.editViewLine)
    View editViewLine;

    @InjectView(R.id.addTagTextView)
    TextView addTagTextView;
    @InjectView(R.id.readTextView)
    TextView readTextView;

    @InjectView(R.id.tagImageView)
    ImageView tagImageView;
    @InjectView(R.id.editTextView)
    TextView editTextView;
    @InjectView(R.id.searchTextView)
    TextView searchTextView;
    @InjectView(R.id.selectTop)
    View selectTop;
    @InjectView(R.id.addTextView)
    TextView addTextView;
    @InjectView(R.id.addTextViewLine)
    View addTextViewLine;

    /**
     * Both network modules are created in onCreateView, so any request made before that point
     * would find them null.
     */
    BookSynHelper.LibraryModule libraryModule;
    RetroHelper.BookTagModule bookTagModule;
    LinearLayoutManager layoutManager;
    /**
     * Offset of the next page the scroll listener requests. Every first-page load sets it to
     * pageSize, and each appended page adds pageSize, e.g. 27, then 54, then 81.
     */
    private int pageOffset = 0;
    private int pageSize = 27;

    /**
     * Set when a load returns no books or an appended page comes back empty. While true,
     * scroll-triggered paging stops.
     */
    private boolean noMoreData = false;
    /**
     * True while the search pane is shown. It routes loadBooks to the search endpoint and turns
     * off paging.
     */
    private boolean searchMode = false;
    private boolean editMode = false;
    /**
     * Read by initViews and onCreateView only once, so a later call to setViewMode does not
     * restyle an existing view.
     */
    private String viewMode = VIEW_MODE_VIEW;

    /**
     * Holds the last submitted search text. startSearch sets it to null, and cancelSearch reloads
     * the full list only when it is non-null.
     */
    private String searchKeyword;

    /**
     * null means all books. Otherwise it is "read", "reading" or "unread", the values
     * updateSortTitle recognises, and it is passed to the server as the filter.
     */
    private String sortStatus;

    /**
     * Flat list from the last full load plus any appended pages. Its emptiness drives noMoreData,
     * the edit button and the empty views.
     */
    private List<DefaultBook> books;
    /**
     * Rows built from books by ShelfAdapter. The adapter holds this same list instance, so it is
     * always cleared and refilled, never reassigned.
     */
    private List<ShelfAdapter.DefaultBooks> shelfItems;
    private ShelfAdapter adapter;
    private String userId;

    private ProgressDialog progressDialog;

    /**
     * Turns on the edit, tag and search buttons and the adapter's per-book action, and makes
     * initUserId use the logged-in profile id.
     */
    private boolean selectMode;


    /**
     * Replaced by the adapter's map on each selection change. The keys are book ids, which the tag
     * and read-status actions send to the server.
     */
    private HashMap<String, DefaultBook> selectedBooks;

    private OnBookSelectedListener bookSelectedListener;
    /**
     * Stays null until the first successful count request, so titles show 0 until then.
     */
    private ReadStatusCount readStatusCount;
    /**
     * The same set instance is passed to the adapter. Full loads clear and refill it, and appended
     * pages add to it.
     */
    private HashSet<String> newShownIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the dialog the app theme with the normal style instead of the default dialog
        // window style.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf, null);
        // Binding must come before initViews and initRecyclerView, which use the bound fields.
        ButterKnife.inject(this, view);

        libraryModule = BookSynHelper.createLib();
        bookTagModule = RetroHelper.createBookTagModule();

        // userId is settled before any request. initViews reads viewMode and selectMode, so their
        // setters must have run already.
        initUserId();
        initViews();
        initRecyclerView();

        loadReadStatusCount();
        // The lists are created before the adapter because the adapter keeps the shelfItems and
        // newShownIds instances and sees later in-place changes to them.
        books = new ArrayList<>();
        newShownIds = new HashSet<>();
        shelfItems = new ArrayList<>();
        adapter = new ShelfAdapter(getActivity(), shelfItems);
        if (viewMode.equals(VIEW_MODE_SELECT)) {
            adapter.setEditMode(true);
        }
        adapter.setNewBookIds(newShownIds);
        recyclerView.setAdapter(adapter);
        // Books are not loaded here; onResume does that because the lists are still empty at this
        // point.
        showShelfGuide();

        return view;
    }

    /**
     * Shows the edit guide only when the edit button is visible (select mode) and its flag is
     * unset. Posting to selectTop delays it until after layout. The flag is saved before showing,
     * so the guide appears at most once.
     */
    private void showShelfGuide() {
        if (editTextView.getVisibility() == View.VISIBLE) {
            final Guide shelfGuide = SharedPreferencesUtils.getInstance().getGuide();
            if (!shelfGuide.isShelfEdit()) {
                selectTop.post(new Runnable() {
                    @Override
                    public void run() {
                        shelfGuide.setShelfEdit(true);
                        com.midevo.bookshelf.fragment.Guide guideFragment = new com.midevo.bookshelf.fragment.Guide();
                        guideFragment.setLayoutType(6);
                        SharedPreferencesUtils.getInstance().setGuide(shelfGuide);
                        guideFragment.show(getFragmentManager(), "dialog");
                    }
                });
            }
        }
    }

    private void loadReadStatusCount() {
        Callback<ReadStatusCountWrap> callback = new Callback<ReadStatusCountWrap>() {
            @Override
            public void success(ReadStatusCountWrap readStatusCountWrap, Response response) {
                // A detached fragment has no views or context to update, so a late response is
                // ignored.
                if (getActivity()==null){
                    return;
                }
                // Only code 200 updates the counts. Other codes leave the previous counts and
                // title unchanged, without a message.
                if (readStatusCountWrap.getCode() == 200) {
                    readStatusCount = readStatusCountWrap.getData();
                    updateSortTitle();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity()==null){
                    return;
                }
                Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        };

        libraryModule.getReadStatusCount(userId, MyApplication.getInstance().getToken(), callback);
    }


    //更新排序按钮的显示
    private void updateSortTitle() {
        int readCount;
        int readingCount;
        int followCount;
        if (sortStatus == null) {
            int allCount = 0;
            if (readStatusCount != null) {
                allCount = readStatusCount.getRead() + readStatusCount.getReading() + readStatusCount.getUnread();
            }
            sortTextView.setText(getString(R.string.all) + "(" + allCount + "本)");
        } else if (sortStatus.equals("read")) {
            readCount = 0;
            if (readStatusCount != null) {
                readCount = readStatusCount.getRead();
            }
            sortTextView.setText(getString(R.string.read) + "(" + readCount + "本)");
        } else if (sortStatus.equals("reading")) {
            readingCount = 0;
            if (readStatusCount != null) {
                readingCount = readStatusCount.getReading();
            }
            sortTextView.setText(getString(R.string.reading) + "(" + readingCount + "本)");
        } else if (sortStatus.equals("unread")) {
            followCount = 0;
            if (readStatusCount != null) {
                followCount = readStatusCount.getUnread();
            }
            sortTextView.setText(getString(R.string.unread) + "(" + followCount + "本)");
        }
    }

    /**
     * Outside select mode userId keeps the value passed to setUserId. In select mode it is
     * replaced by the logged-in user's id.
     */
    private void initUserId() {
        if (selectMode) {
            userId = MyApplication.getUserProfile().getUserid();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads books and counts whenever either list is empty, such as on first display. An
        // empty shelf is therefore fetched again on every resume.
        if (books.size() == 0 || shelfItems.size() == 0) {
            loadBooks();
            loadReadStatusCount();
        }
    }

    private void initViews() {

        if (viewMode.equals(VIEW_MODE_VIEW)) {
            selectTop.setVisibility(View.GONE);
            addTextView.setVisibility(View.GONE);
            addTextViewLine.setVisibility(View.GONE);
        } else if (viewMode.equals(VIEW_MODE_SELECT)) {
            selectTop.setVisibility(View.VISIBLE);
            addTextView.setVisibility(View.VISIBLE);
            addTextViewLine.setVisibility(View.VISIBLE);
        }

        if (selectMode) {
            editTextView.setVisibility(View.VISIBLE);
            tagImageView.setVisibility(View.VISIBLE);
            searchTextView.setVisibility(View.VISIBLE);
        } else {
            editTextView.setVisibility(View.GONE);
            tagImageView.setVisibility(View.GONE);
            searchTextView.setVisibility(View.GONE);
        }

        // One non-cancelable progress dialog is shared by loadBooks and addToTag, and each
        // callback dismisses it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍后...");

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only on the keyboard's search action with non-empty text.
                // Returning false leaves the action unconsumed, so the default editor handling
                // still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchEditText.getText().toString().isEmpty()) {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        // The keyword is stored before loadBooks because the search branch reads
                        // it from the field.
                        searchKeyword = searchEditText.getText().toString();
                        loadBooks();
                    }
                }
                return false;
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
                // The clear button is visible exactly when the field has text, including after
                // clearSearch empties it.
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
    public void clearSearch() {
        searchEditText.setText("");
    }

    /**
     * Called by refreshShelf after every full load. It sets the adapter listener again, redraws,
     * and resets paging to the page after the first one just loaded. refreshShelf then overrides
     * noMoreData when the result is empty.
     */
    public void bindAdapter() {
        adapter.setMoreEnabled(selectMode);
        adapter.setOnActionListener(new ShelfAdapter.OnActionListener() {
            @Override
            public void onSelectionChanged(HashMap<String, DefaultBook> selection) {
                selectedBooks = selection;
                // In view mode the tag and read buttons work only with at least one selected book,
                // and are dimmed to 0.4 alpha otherwise.
                if (viewMode.equals(VIEW_MODE_VIEW)) {
                    if (selectedBooks.size() > 0) {
                        addTagTextView.setAlpha(1);
                        readTextView.setAlpha(1);
                        addTagTextView.setEnabled(true);
                        readTextView.setEnabled(true);
                    } else {
                        addTagTextView.setAlpha(0.4f);
                        readTextView.setAlpha(0.4f);
                        addTagTextView.setEnabled(false);
                        readTextView.setEnabled(false);
                    }
                } else if (viewMode.equals(VIEW_MODE_SELECT)) {
                    // In select mode the button shows the count, e.g. 3 picked books give
                    // completeTag with "3". With none picked it reverts to plain complete and is
                    // disabled.
                    if (selection.size() > 0) {
                        addTextView.setText(getString(R.string.completeTag, "" + selectedBooks.size()));
                        addTextView.setEnabled(true);
                    } else {
                        addTextView.setText(getString(R.string.complete));
                        addTextView.setEnabled(false);
                    }
                }
            }

            @Override
            public void onBookAction(DefaultBook book) {
                SegmentUtils.trackEvent("NC010书库－书籍选项按钮－从书库删除", null);
                showDeleteDialog(book);

            }
        });
        adapter.notifyDataSetChanged();
        pageOffset = pageSize;
        noMoreData = false;
    }

    /**
     * Chooses the endpoint from the current state. In search mode the whole result arrives at
     * once, with no paging and no new-book ids. With a filter it requests the first filtered page,
     * otherwise the first page of all books, both at offset 0. Each branch shows the shared
     * progress dialog and dismisses it in its callbacks, except when the fragment is detached.
     */
    private void loadBooks() {

        Callback<DefaultBookWrap> callback = new Callback<DefaultBookWrap>() {
            @Override
            public void success(DefaultBookWrap defaultBookWrap, Response response) {
                if (getActivity()==null){
                    return;
                }
                if (defaultBookWrap.getHead().getCode() == 200) {

                    // A null search result is treated as an empty list, so the search empty view
                    // still appears.
                    if (defaultBookWrap.getData() != null) {
                        books = defaultBookWrap.getData();

                        shelfItems.clear();
                        shelfItems.addAll(ShelfAdapter.groupBooksIntoRows(books));

                        refreshShelf();

                    } else {
                        books = new ArrayList<>();

                        shelfItems.clear();
                        shelfItems.addAll(ShelfAdapter.groupBooksIntoRows(books));

                        refreshShelf();

                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity()==null){
                    return;
                }
                Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        };

        if (searchMode) {
            progressDialog.show();
            libraryModule.searchBook(userId, searchKeyword, MyApplication.getInstance().getToken(), callback);
        } else if (sortStatus != null) {
            progressDialog.show();
            Callback<LibraryWrap> callback1 = new Callback<LibraryWrap>() {
                @Override
                public void success(LibraryWrap bookWrap, Response response) {
                    if (getActivity()==null){
                        return;
                    }
                    // The filtered branch does not check the response code. It replaces the shelf
                    // only when both the data and its book list are present.
                    if (bookWrap.getData() != null && bookWrap.getData().getLibrarys() != null) {
                        books = bookWrap.getData().getLibrarys();

                        shelfItems.clear();
                        pageOffset = pageSize;
                        shelfItems.addAll(ShelfAdapter.groupBooksIntoRows(books));

                        newShownIds.clear();
                        newShownIds.addAll(bookWrap.getData().getNew_show());

                        refreshShelf();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity()==null){
                        return;
                    }
                    Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            };
            libraryModule.getLibraryAccordingReadStatus(userId, sortStatus, 0, pageSize, null, MyApplication.getInstance().getToken(), callback1);
        } else {
            progressDialog.show();
            Callback<LibraryWrap> callback1 = new Callback<LibraryWrap>() {
                @Override
                public void success(LibraryWrap libraryWrap, Response response) {
                    if (getActivity()==null){
                        return;
                    }
                    if (libraryWrap.getHead().getCode() == 200) {
                        // A success with null data leaves the current shelf untouched but still
                        // dismisses the progress dialog.
                        if (libraryWrap.getData() == null) {
                        } else {
                            if (libraryWrap.getData().getLibrarys() != null) {
                                books = libraryWrap.getData().getLibrarys();
                            } else {
                                books = new ArrayList<DefaultBook>();
                            }
                            pageOffset = pageSize;
                            if (books != null) {
                                shelfItems.clear();
                                shelfItems.addAll(ShelfAdapter.groupBooksIntoRows(books));

                                newShownIds.clear();
                                newShownIds.addAll(libraryWrap.getData().getNew_show());
                            }
                            refreshShelf();
                        }

                    }
                    progressDialog.dismiss();


                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity()==null){
                        return;
                    }
                    Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            };
            libraryModule.getLibrayBypage(userId, 0, pageSize, MyApplication.getInstance().getToken(), callback1);
        }
    }

    /**
     * bindAdapter sets noMoreData to false first, and this method then sets it to true for an
     * empty result. The edit button is disabled when there is nothing to edit, and the list
     * scrolls back to the top for the new content.
     */
    private void refreshShelf() {
        bindAdapter();
        recyclerView.scrollToPosition(0);
        if (books == null || books.size() == 0) {
            noMoreData = true;
            editTextView.setEnabled(false);
        } else {
            noMoreData = false;
            editTextView.setEnabled(true);
        }
        updateEmptyState();
    }

    /**
     * All three empty views are hidden first, then at most one is shown: the search view in search
     * mode, the plain view for an unfiltered empty shelf in select mode, or the custom view
     * otherwise. The custom view is placed under the top bar with the empty-shelf text when
     * unfiltered, or under the flipper with the filter text when a filter is active.
     */
    private void updateEmptyState() {
        searchEmptyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        otherEmptyView.setVisibility(View.GONE);

        if (books == null || books.size() == 0) {
            if (searchMode) {
                searchEmptyView.setVisibility(View.VISIBLE);
            } else if (isNormalMode()) {//如果没有筛选或者查找
                if (selectMode) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // addRule changes the existing params object, and setLayoutParams is called so
                    // the new position is applied.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherEmptyView.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.top_lay);
                    otherEmptyView.setLayoutParams(params);
                    otherEmptyView.setText(R.string.shelf_empty_other);
                    otherEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherEmptyView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.viewFlipper);
                otherEmptyView.setLayoutParams(params);
                otherEmptyView.setText(R.string.shelf_sort_empty);
                otherEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Loads the next page when scrolling stops with the last adapter item visible. The loading
        // flag belongs to this listener and blocks duplicate requests until a callback clears it.
        // Example: after a first load pageOffset is 27, so the request is offset 27, size 27, and
        // success moves it to 54.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean loading = false;

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (!searchMode && !noMoreData && !loading) {
                    if (books != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                            loading = true;

                            // Paging follows the same filter as the first load, so the filtered
                            // endpoint is used whenever sortStatus is set.
                            if (sortStatus != null) {

                                Callback<LibraryWrap> callback1 = new Callback<LibraryWrap>() {
                                    @Override
                                    public void success(LibraryWrap bookWrap, Response response) {
                                        if (getActivity()==null){
                                            return;
                                        }
                                        if (bookWrap.getData() != null && bookWrap.getData().getLibrarys() != null) {
                                            books.addAll(bookWrap.getData().getLibrarys());

                                            // New books are appended both to books and, as rows,
                                            // to the adapter's shelfItems, and then the whole list
                                            // is redrawn.
                                            ShelfAdapter.appendBooksToRows(bookWrap.getData().getLibrarys(), shelfItems);
                                            pageOffset = pageOffset + pageSize;
                                            newShownIds.addAll(bookWrap.getData().getNew_show());
                                            adapter.notifyDataSetChanged();
                                            // An empty page marks the end of the data, so later
                                            // scrolls send no more requests.
                                            if (bookWrap.getData().getLibrarys().size() == 0) {
                                                noMoreData = true;
                                            } else {
                                                noMoreData = false;
                                            }
                                        }
                                        loading = false;
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity()==null){
                                            return;
                                        }
                                        loading = false;
                                    }
                                };

                                libraryModule.getLibraryAccordingReadStatus(userId, sortStatus, pageOffset, pageSize, null, MyApplication.getInstance().getToken(), callback1);
                            } else {
                                Callback<LibraryWrap> callback = new Callback<LibraryWrap>() {
                                    public void success(LibraryWrap libraryWrap, Response response) {
                                        if (getActivity()==null){
                                            return;
                                        }
                                        // Unlike the filtered branch, unfiltered paging applies a
                                        // page only when the response code is 200.
                                        if (libraryWrap.getHead().getCode() == 200) {
                                            if (libraryWrap.getData() != null && libraryWrap.getData().getLibrarys() != null) {
                                                books.addAll(libraryWrap.getData().getLibrarys());
                                                ShelfAdapter.appendBooksToRows(libraryWrap.getData().getLibrarys(), shelfItems);

                                                pageOffset = pageOffset + pageSize;
                                                newShownIds.addAll(libraryWrap.getData().getNew_show());
                                                adapter.notifyDataSetChanged();
                                                if (libraryWrap.getData().getLibrarys().size() == 0) {
                                                    noMoreData = true;
                                                } else {
                                                    noMoreData = false;
                                                }

                                            }
                                        }
                                        loading = false;
                                    }

                                    public void failure(RetrofitError error) {
                                        if (getActivity()==null){
                                            return;
                                        }
                                        loading = false;
                                    }
                                };
                                libraryModule.getLibrayBypage(userId, pageOffset, pageSize, MyApplication.getInstance().getToken(), callback);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });
    }

    @OnClick(R.id.backImageView)
    public void close() {
        dismiss();
    }

    //切换为搜索界面
    @OnClick(R.id.searchTextView)
    public void startSearch() {
        SegmentUtils.trackEvent("NC008书库－查找", null);

        if (!isNormalMode()) {
            resetSort();
            loadBooks();
        }

        // The field and the keyword are both cleared, so cancelling without submitting a search
        // does not trigger a reload.
        searchMode = true;
        searchEditText.setText("");
        searchKeyword = null;

        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left));
        // Moves the flipper to its next child, the search bar, sliding in from the right.
        viewFlipper.showNext();
    }

    /**
     * True only when no search is open and no read-status filter is set.
     */
    public boolean isNormalMode() {
        return !searchMode && sortStatus == null;
    }

    public void resetSort() {
        sortStatus = null;
        updateSortTitle();
    }

    @OnClick(R.id.cancelTextView)
    public void cancelSearch() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        searchMode = false;

        if (searchKeyword != null) {
            loadBooks();
        }

        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        viewFlipper.showPrevious();
    }

    @OnClick(R.id.scanButton)
    public void scanCode() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        intent.putExtra("takephoto", true);
        // Request code 10 is matched in onActivityResult, which reloads the shelf after the scan
        // screen closes.
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.sortTextView)
    public void showSortFilter() {

        SegmentUtils.trackEvent("NC007书库－筛选条件", null);

        PickSortFragment fragment = new PickSortFragment();
        // The picker starts with the current filter. Both choices update the title first and then
        // reload, and loadBooks uses the new sortStatus to pick its branch.
        fragment.setSortType(sortStatus);
        fragment.setPickListener(new PickSortFragment.PickListener() {
            @Override
            public void onAllSelected() {
                sortStatus = null;
                updateSortTitle();
                loadBooks();
            }

            @Override
            public void onSortPicked(String sort) {
                sortStatus = sort;
                updateSortTitle();
                loadBooks();
            }
        });
        fragment.show(getFragmentManager(), "pickSortFragment");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload ignores the result code, so the shelf is refreshed even when the scan was
        // cancelled.
        if (requestCode == 10) {
            loadBooks();
        }
    }

    @OnClick(R.id.editTextView)
    public void startEdit() {
        SegmentUtils.trackEvent("NC004书库－编辑", null);

        setEditMode(true);
    }

    @OnClick(R.id.editCancelTextView)
    public void cancelEdit() {
        setEditMode(false);
    }


    /**
     * Entering edit mode shrinks the flipper from its dimension height to 0 in 100 ms and hides it
     * when the animation ends or is cancelled, then shows the edit bars. Leaving edit mode makes
     * the flipper visible before growing it back, because a hidden view would not show the
     * animation.
     */
    public void setEditMode(final boolean editMode) {

        this.editMode = editMode;

        if (editMode) {

            HeightAnimator anim = new HeightAnimator(viewFlipper,
                    getResources().getDimensionPixelOffset(R.dimen.shelf_viewFlipper_height), 0);
            anim.setDuration(100);
            anim.setAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    viewFlipper.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    viewFlipper.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.startAnim();

            editTitleView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
            editViewLine.setVisibility(View.VISIBLE);

        } else {

            viewFlipper.setVisibility(View.VISIBLE);
            HeightAnimator anim = new HeightAnimator(viewFlipper, 0, getResources().getDimensionPixelOffset(R.dimen.shelf_viewFlipper_height));
            anim.setDuration(100);
            anim.startAnim();

            editTitleView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            editViewLine.setVisibility(View.GONE);

        }

        // Both paths disable the tag and read buttons until onSelectionChanged reports a non-empty
        // selection.
        addTagTextView.setAlpha(0.4f);
        readTextView.setAlpha(0.4f);
        addTagTextView.setEnabled(false);
        readTextView.setEnabled(false);

        // The adapter is null before onCreateView, so a call made earlier only records the flag.
        if (adapter != null) {
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.addTagTextView)
    public void addToTag() {
        SegmentUtils.trackEvent("NC005编辑－加标签", null);

        // The picked tag decides the request. A tag with a non-empty id gets the selected books
        // added to it; one without an id is created from the same post, carrying the tag name and
        // book ids. Success with code 200 leaves edit mode, and other codes show the server's
        // message. The shelf is not reloaded.
        SelectTagFragment fragment = new SelectTagFragment();
        fragment.setOnTagSelectedListener(new SelectTagFragment.OnTagSelectedListener() {
            @Override
            public void onTagSelected(BookTag tag) {
                List<String> list = new ArrayList<String>();
                for (String bid : selectedBooks.keySet()) {
                    list.add(bid);
                }
                BookTagPost post = new BookTagPost();
                post.setName(tag.getName());
                post.setTag_id(tag.getTag_id());
                post.setUser_id(userId);
                post.setBids(list);

                progressDialog.show();
                if (tag.getTag_id() != null && !tag.getTag_id().isEmpty()) {
                    bookTagModule.addBookToTag(post, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (getActivity()==null){
                                return;
                            }
                            if (baseWrap.getHead().getCode() == 200) {
                                Toast.makeText(getActivity(), R.string.shelf_addToTag_success, Toast.LENGTH_SHORT).show();
                                setEditMode(false);
                            } else {
                                Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity()==null){
                                return;
                            }
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    bookTagModule.createTag(post, MyApplication.getInstance().getToken(), new Callback<BookTagWrap>() {
                        @Override
                        public void success(BookTagWrap bookTagWrap, Response response) {
                            if (getActivity()==null){
                                return;
                            }

                            if (bookTagWrap.getHead().getCode() == 200) {
                                Toast.makeText(getActivity(), R.string.shelf_addToTag_success, Toast.LENGTH_SHORT).show();
                                setEditMode(false);
                            } else {
                                Toast.makeText(getActivity(), bookTagWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity()==null){
                                return;
                            }
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }
        });
        fragment.show(getFragmentManager(), "");
    }

    @OnClick(R.id.readTextView)
    public void changeReadStatus() {
        SegmentUtils.trackEvent("NC006编辑－阅读状态", null);

        // The three handlers differ only in the status string sent: "unread", "read" or "reading".
        // They use the logged-in profile id rather than userId. On code 200 they leave edit mode
        // and reload books and counts, since a status change moves books between filters.
        ChangeReadFragment fragment = new ChangeReadFragment();
        fragment.setActionListener(new ChangeReadFragment.OnActionListener() {
            @Override
            public void onUnread() {
                UpdateReadStatus status = new UpdateReadStatus();
                status.setUser_id(MyApplication.getUserProfile().getUserid());
                status.setStatus("unread");
                List<String> list = new ArrayList<String>();
                for (String bid : selectedBooks.keySet()) {
                    list.add(bid);
                }
                status.setBids(list);
                libraryModule.updateReadStatus(status, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        if (getActivity()==null){
                            return;
                        }
                        if (baseWrap.getHead().getCode() != 200) {
                            Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setEditMode(false);
                        loadBooks();
                        loadReadStatusCount();
                        Toast.makeText(getContext(), R.string.shelf_updateReadStatus_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity()==null){
                            return;
                        }
                        Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRead() {
                UpdateReadStatus status = new UpdateReadStatus();
                status.setUser_id(MyApplication.getUserProfile().getUserid());
                status.setStatus("read");
                List<String> list = new ArrayList<String>();
                for (String bid : selectedBooks.keySet()) {
                    list.add(bid);
                }
                status.setBids(list);
                libraryModule.updateReadStatus(status, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        if (getActivity()==null){
                            return;
                        }
                        if (baseWrap.getHead().getCode() != 200) {
                            Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setEditMode(false);
                        loadBooks();
                        loadReadStatusCount();
                        Toast.makeText(getContext(), R.string.shelf_updateReadStatus_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity()==null){
                            return;
                        }
                        Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onReading() {
                UpdateReadStatus status = new UpdateReadStatus();
                status.setUser_id(MyApplication.getUserProfile().getUserid());
                status.setStatus("reading");
                List<String> list = new ArrayList<String>();
                for (String bid : selectedBooks.keySet()) {
                    list.add(bid);
                }
                status.setBids(list);
                libraryModule.updateReadStatus(status, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        if (getActivity()==null){
                            return;
                        }
                        if (baseWrap.getHead().getCode() != 200) {
                            Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setEditMode(false);
                        loadBooks();
                        loadReadStatusCount();
                        Toast.makeText(getContext(), R.string.shelf_updateReadStatus_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity()==null){
                            return;
                        }
                        Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }

                });
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    private void showDeleteDialog(final DefaultBook book) {
        // A custom confirmation dialog is used. Confirm starts the delete and closes the dialog at
        // once, without waiting for the request to finish.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_delete_dialog);

        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);

        title.setText("从书库删除此书籍吗？");
        msg.setText("删除书籍后不可恢复哦");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBook(book);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses its own progress dialog, separate from the shared one, and sends a one-book id list. On
     * code 200 it reloads counts and books and logs an analytics event; on any other outcome it
     * shows a toast.
     */
    private void deleteBook(final DefaultBook book) {

        final ProgressDialog loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("正在删除藏书...");
        loadingDialog.show();

        SendBooks sendBooks = new SendBooks();
        sendBooks.setUser_id(userId);
        List<String> list = new ArrayList<String>();
        list.add(book.getBid());
        sendBooks.setBids(list);

        BookSynHelper.createLib().deleteBooks(sendBooks, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap basicWrap, Response response) {
                if (basicWrap.getHead().getCode() == 200) {
                    loadReadStatusCount();
                    loadBooks();
                    MobclickAgent.onEvent(getActivity(), "DeleteBooksSucceed");
                } else {
                    Tools.showToast(getActivity(), "\u522a\u9664\u5931\u8d25");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                loadingDialog.dismiss();
                Tools.showToast(getActivity(), "\u522a\u9664\u5931\u8d25");
            }
        });
    }


    @OnClick(R.id.tagImageView)
    public void showTagManager() {
        SegmentUtils.trackEvent("NC001书库－标签管理", null);
        new TagManageFragment().show(getFragmentManager(), "tagManageFragment");
    }

    /**
     * Must be called before the dialog's view is created, because initViews and initUserId read it
     * only once.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * In select mode, initUserId replaces this value with the logged-in user's id.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOnBookSelectedListener(OnBookSelectedListener onBookSelectedListener) {
        this.bookSelectedListener = onBookSelectedListener;
    }

    public interface OnBookSelectedListener {
        /**
         * Receives the adapter's selection map, keyed by book id.
         */
        void onBookSelected(HashMap<String, DefaultBook> books);
    }

    @OnClick(R.id.addTextView)
    public void addBooksToTag() {
        // Without a listener the button does nothing and the dialog stays open. With one, the
        // selection is handed over and the dialog closes.
        if (bookSelectedListener != null) {
            bookSelectedListener.onBookSelected(selectedBooks);
            dismiss();
        }
    }

    public String getViewMode() {
        return viewMode;
    }

    /**
     * Select mode also turns selectMode on. Switching back to view mode does not turn it off.
     */
    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
        if (this.viewMode.equals(VIEW_MODE_SELECT)) {
            selectMode = true;
        }
    }

    @OnClick(R.id.backTextView)
    public void cancel() {
        close();
    }
}
