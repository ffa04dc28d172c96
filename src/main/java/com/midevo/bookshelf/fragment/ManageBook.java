/*
 * Shows the user's book library as a list inside the ShelfManage activity and lets the user search
 * it, reorder it, select books and page through it. The activity owns the book data: this fragment
 * asks it to load, sort or fetch a page, and refreshBooks then copies the result into the
 * SearchAdapter. Intent extras choose one of three modes, which change the title, the edit button
 * and the headers shown. Typing in the search box replaces the list with server results, and
 * clearing the text brings back the activity's books. A one-time swipe hint animation plays over
 * the list the first time it is allowed.
 */
package com.midevo.bookshelf.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.SearchEditText;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.OrderOption;
import com.midevo.bookshelf.activity.Recognize;
import com.midevo.bookshelf.activity.ShelfManage;
import com.midevo.bookshelf.adapter.SearchAdapter;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.fragment.tag.TagManageFragment;
import com.midevo.bookshelf.model.BookManage;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.wrapper.DefaultBookWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManageBook extends BaseFragment {

    private static final String LOG_TAG = "ManageBook";
    /**
     * Set to true by refreshBooks. getBack then returns result code 5 to the caller.
     */
    private boolean dataChanged = false;
    private SearchAdapter adapter;
    private ShelfManage shelfManage;

    /**
     * Paging state. atBottom is updated on every scroll, and loading blocks further page requests
     * until refreshBooks sets it back to false. offset grows by 15 for each page. searching stops
     * paging while search results are shown.
     */
    private boolean atBottom;
    private boolean loading;
    private int offset = 0;
    private boolean searching = false;

    /**
     * Read from the "floor_order" extra, with 1 as the default. refreshBooks changes the title
     * only when this is 1.
     */
    private int floorOrder;

    @InjectView(R.id.title)
    TextView title;


    @InjectView(R.id.edit)
    TextView edit;

    private View headerView;
    @InjectView(R.id.list)
    ListView list;

    /**
     * Not injected: it is built in code in onViewCreated and added as the list's first header.
     */
    SearchEditText searchEdit;

    @InjectView(R.id.no_result)
    TextView noResult;
    @InjectView(R.id.order_btn)
    ImageView orderBtn;

    /**
     * addMode comes from the "isMe" extra. isHome is true whenever an "isHome" extra is present,
     * whatever its value.
     */
    private boolean addMode;
    private boolean isHome;
    private View shootView;
    private View tagView;

    @InjectView(R.id.rootlay)
    RelativeLayout rootlay;
    @InjectView(R.id.anim_cover)
    ImageView animCover;
    @InjectView(R.id.anim_title)
    TextView animTitle;
    @InjectView(R.id.anim_author)
    TextView animAuthor;
    @InjectView(R.id.book_lay)
    RelativeLayout bookLay;
    @InjectView(R.id.anim_lay)
    RelativeLayout animLay;
    @InjectView(R.id.ainmatar)
    LinearLayout ainmatar;
    /**
     * Filled in onCreate and used as the end x position of the swipe hint animation.
     */
    private Point screenSize;


    /**
     * Does nothing in add mode. Otherwise it flips the adapter's edit mode, changes the button and
     * title labels, and tells the activity to enter or leave move mode. Leaving edit mode also
     * clears the selection before the list is redrawn.
     */
    @OnClick(R.id.edit)
    void toggleEdit() {
        if (!addMode) {
            if (adapter.isEditMode()) {
                edit.setText("编辑");
                adapter.setEditMode(false);
                title.setText("全部藏书");
                shelfManage.exitMoveMode();

                resetSelection();
                adapter.notifyDataSetChanged();
            } else {
                edit.setText("完成");
                title.setText("选择");
                adapter.setEditMode(true);
                shelfManage.enterMoveMode();
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The result is set before finish so it reaches the caller, and it is set only if refreshBooks
     * has run at least once.
     */
    @OnClick(R.id.back)
    void getBack() {
        if (dataChanged) {
            shelfManage.setResult(5);
        }
        shelfManage.finish();
        SegmentUtils.trackWithContext(getActivity(),"C022书库－返回",null);

    }


    /**
     * Opens the sort dialog. Choosing the sort mode already in use does nothing. A new mode makes
     * the activity reload its books before refreshBooks reads them back, so the list is redrawn in
     * the new order. Codes other than 1, 2, 4 and 5 are ignored, and only code 1 sends a tracking
     * event.
     */
    @OnClick(R.id.order_btn)
    void setOrderBtn() {
        SegmentUtils.trackWithContext(getActivity(),"C021书库－点击排序方式",null);

        OrderOption orderOption = new OrderOption();
        orderOption.setOnOrderClickListener(new OrderOption.OnOrderClickListener() {
            @Override
            public void onOrderSelected(int orderType) {
                switch (orderType) {
                    case 1:
                        SegmentUtils.trackEvent( "C023排序方式－时间排序", null);
                        if (shelfManage.sortMode != 1) {
                            shelfManage.sortMode = 1;
                            shelfManage.loadBooks();
                            resetSelection();
                            refreshBooks();
                        }
                        break;
                    case 2:
                        if (shelfManage.sortMode != 2) {
                            shelfManage.sortMode = 2;
                            shelfManage.loadBooks();
                            resetSelection();
                            refreshBooks();
                        }
                        break;
                    case 4:
                        if (shelfManage.sortMode != 4) {
                            shelfManage.sortMode = 4;
                            shelfManage.loadBooks();
                            resetSelection();
                            refreshBooks();
                        }
                        break;
                    case 5:
                        if (shelfManage.sortMode != 5) {
                            shelfManage.sortMode = 5;
                            shelfManage.loadBooks();
                            resetSelection();
                            refreshBooks();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        orderOption.show(getFragmentManager(), "");
    }


    public static ManageBook newInstance() {
        return new ManageBook();
    }


    /**
     * The host activity must be a ShelfManage, or this cast throws. The screen size is read once
     * here and reused by the swipe hint.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shelfManage = (ShelfManage) getActivity();
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it to the container. Injection fills the
        // @InjectView fields and click handlers, and onDestroyView clears them again.
        View view = inflater.inflate(R.layout.fragment_manage_book, container, false);
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the time spent on screen as the add page event in add mode, or as the library page
     * event when not opened from home. Home mode sends nothing here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (addMode){
            SegmentUtils.trackSegmentEvent("P018开书单－书库添加页", SegmentUtils.withDuration(duration));

        }else if (!isHome) {
            SegmentUtils.trackSegmentEvent("P030藏书－书库页", SegmentUtils.withDuration(duration));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode extras are read from the activity's intent each time the view is created.
        addMode = getActivity().getIntent().getBooleanExtra("isMe", false);
        floorOrder = getActivity().getIntent().getIntExtra("floor_order", 1);

        List<BookManage> books = shelfManage.getBookManages();
        // Passes the item at index 1 to the swipe hint, or null when there are fewer than two
        // items.
        showSwipeAnimation(books != null && books.size() > 1 ? books.get(1) : null);
        adapter = new SearchAdapter(getActivity(), books, false);

        isHome = getActivity().getIntent().hasExtra("isHome");

        // Add mode starts the adapter in edit mode so books can be picked, and moves the sort
        // button to the right edge. The library page hides the edit button instead.
        if (addMode) {
            title.setText("从书库添加");
            adapter.setEditMode(true);
            shelfManage.showOption();
            ((RelativeLayout.LayoutParams) orderBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (!isHome) {
            edit.setVisibility(View.GONE);
            title.setText("我的书库");
        } else {
            title.setText("全部藏书");
        }

        searchEdit = new SearchEditText(getActivity());

        // The search box is added as a header before the adapter is set, so it sits above every
        // book row.
        list.addHeaderView(searchEdit);

        initSearch();

        // Only home mode shows the sort button and adds the tag and batch-entry header below the
        // search box.
        if (isHome) {
            orderBtn.setVisibility(View.VISIBLE);
            initHeaderViews();
            list.addHeaderView(headerView);
        }

        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // swipeEnabled is static, so it affects every SearchAdapter. It is off while the
                // finger drags and back on at idle. A fling leaves it as it was.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    SearchAdapter.swipeEnabled = false;

                } else {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        SearchAdapter.swipeEnabled = true;

                    }
                }
                // Load the next page once the list comes to rest at the bottom
                if (!loading) {
                    if (!searching && atBottom && scrollState == SCROLL_STATE_IDLE) {

                        // After a 200 ms delay, the next page is asked for at offset 15, then 30,
                        // and so on. loading stays true until refreshBooks runs, so repeated idle
                        // events do not ask for the same page twice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                atBottom = false;
                                offset = offset + 15;

                                loading = true;
                                shelfManage.loadLibraryPage(offset);
                            }
                        }, 200);

                    }
                }
            }

            // Marks the bottom as reached once the last visible position reaches the item count,
            // headers included. For example, first visible 10 plus 6 visible gives 16, which is at
            // least 16 items, so atBottom is true.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });

        // Home mode keeps the items the adapter was built with until refreshBooks runs.
        if (!isHome)
            loadBooks();


    }

    /**
     * Inflates the header with the list as parent so it gets list layout params, without attaching
     * it. The tag button opens the tag dialog, and the shoot button starts Recognize with the
     * "recogtion" flag set.
     */
    private void initHeaderViews() {
        headerView = getActivity().getLayoutInflater().inflate(R.layout.item_tagmanage, list, false);
        shootView = ButterKnife.findById(headerView, R.id.shoot);
        tagView = ButterKnife.findById(headerView, R.id.tag);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent( "C030书库－标签管理", null);
                TagManageFragment tagManageFragment = new TagManageFragment();
                tagManageFragment.show(getFragmentManager(), "tagManageFragment");
            }
        });
        shootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent( "C046书库－批量录入", null);
                Intent intent = new Intent(getActivity(), Recognize.class);
                intent.putExtra("recogtion",true);
                startActivity(intent);
            }
        });
    }


    /**
     * Searching is driven by the text watcher. onSearch is left empty, and opening, cancelling or
     * clearing only update the header and the no-result state.
     */
    private void initSearch() {
        searchEdit.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearch(String s) {

            }

            @Override
            public void onSearchOpen() {
                // The tag header exists only while the search box is open and empty. In every
                // other state it is removed and headerView is set to null, so the next time it is
                // shown it is inflated again. This check does not look at isHome.
                if (isSearchEmpty()) {
                    if (headerView == null) {
                        initHeaderViews();
                        list.addHeaderView(headerView);
                    }
                } else {
                    if (headerView != null) {
                        list.removeHeaderView(headerView);
                        headerView = null;
                    }
                }

            }

            @Override
            public void onCancel() {
                searching = false;
                noResult.setVisibility(View.GONE);
            }

            @Override
            public void onClear() {
                searching = false;
                noResult.setVisibility(View.GONE);
            }
        });
        searchEdit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text restores the full library by having the activity reload its books and
                // handing them back to the adapter. Any other text starts a new server search on
                // every change.
                if (s.toString().equals("")) {

                    searchEdit.setClearButtonVisible(false);
                    searching = false;
                    shelfManage.loadBooks();
                    adapter.setItems(shelfManage.getBookManages());
                    adapter.notifyDataSetChanged();
                    noResult.setVisibility(View.GONE);

                } else {
                    searchEdit.setClearButtonVisible(true);
                    searching = true;
                    searchBooks(s.toString());
                }


                if (isSearchEmpty()) {
                    if (headerView == null) {
                        initHeaderViews();
                        list.addHeaderView(headerView);
                    }
                } else {
                    if (headerView != null) {
                        list.removeHeaderView(headerView);
                        headerView = null;
                    }
                }
            }
        });
    }


    /**
     * Sends the user id, the search key and the token to the library search service. Because each
     * call starts a new request, answers can arrive out of order, and only the one matching the
     * current text is applied.
     */
    private void searchBooks(final String key) {
        noResult.setVisibility(View.GONE);
        BookSynHelper.createLib().searchBook(MyApplication.getUserProfile().getUserid(), key,
                MyApplication.getInstance().getToken(), new Callback<DefaultBookWrap>() {
                    @Override
                    public void success(DefaultBookWrap defaultBookWrap, Response response) {
                        onSearchResult(defaultBookWrap, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request only prints its message, so the list and the no-result
                        // label stay as they were.
                        System.out.println(error.getMessage());
                    }

                    public void onSearchResult(DefaultBookWrap books, Response response) {
                        // Only a head code of 200 changes the list. Other codes leave it as it
                        // was, and so does an answer that comes after the user left the screen or
                        // changed or cleared the search text.
                        if (books.getHead().getCode() == 200 && getActivity() != null
                                && key.equals(searchEdit.getText().toString())) {
                            SegmentUtils.trackWithContext(getActivity(),"C018藏书－书库－点击搜索", null);
                            // Each returned book is wrapped in a BookManage with no header. An
                            // empty or null data list empties the adapter and shows the no-result
                            // label.
                            if (books.getData()!=null&&books.getData().size() != 0) {
                                List<BookManage> listy= new ArrayList<BookManage>();
                                for (int j = 0; j < books.getData().size(); j++) {
                                    BookManage manage=new BookManage();
                                    manage.setBook(Tools.defaultBookToBookInfo(books.getData().get(j)));
                                    listy.add(manage);
                                }
                                adapter.setItems(listy);
                                adapter.notifyDataSetChanged();
                            } else {
                                List<BookManage> listy= new ArrayList<BookManage>();

                                adapter.setItems(listy);
                                adapter.notifyDataSetChanged();

                                noResult.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                }
        );
    }


    /**
     * Sorts by the authorPY field and puts a header item before each run of books whose author
     * differs from the one before. For example, authors X, X, Y give the list header X, book,
     * book, header Y, book. The i == 0 branch is taken only when the first author is an empty
     * string, so that group still gets a header.
     */
    private List<BookManage> buildByAuthor(RealmResults<BookInfo> books) {
        List<BookManage> result = new ArrayList<>();
        String currentAuthor = "";
        books.sort("authorPY");
        for (int i = 0; i < books.size(); i++) {
            String author = books.get(i).getAuthor();
            if (currentAuthor.contains(author)) {
                if (i == 0) {
                    BookManage header = new BookManage();
                    header.setHeader(author);
                    result.add(header);
                }
                BookManage item = new BookManage();
                item.setBook(books.get(i));
                result.add(item);
            } else {
                currentAuthor = author;
                BookManage header = new BookManage();
                header.setHeader(author);
                result.add(header);
                BookManage item = new BookManage();
                item.setBook(books.get(i));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Groups by the first letter of titlePY, and the header shows that letter in upper case. For
     * example, titlePY values "ab", "ac", "bd" give header A, book, book, header B, book. A
     * titlePY with no characters makes substring throw.
     */
    private List<BookManage> buildByTitle(RealmResults<BookInfo> books) {
        List<BookManage> result = new ArrayList<>();
        String currentTitle = "";
        books.sort("titlePY");
        for (int i = 0; i < books.size(); i++) {
            BookInfo info = books.get(i);
            if (currentTitle.equals(info.getTitlePY().substring(0, 1).toLowerCase())) {
                if (i == 0) {
                    BookManage header = new BookManage();
                    header.setHeader(info.getTitlePY().substring(0, 1).toUpperCase());
                    result.add(header);
                }
                BookManage item = new BookManage();
                item.setBook(books.get(i));
                result.add(item);
            } else {
                currentTitle = info.getTitlePY().charAt(0) + "";
                BookManage header = new BookManage();
                header.setHeader(info.getTitlePY().substring(0, 1).toUpperCase());
                result.add(header);
                BookManage item = new BookManage();
                item.setBook(books.get(i));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Works the same way as buildByAuthor, but sorts by the publishPY field and uses the publisher
     * name as the header text.
     */
    private List<BookManage> buildByPublisher(RealmResults<BookInfo> books) {
        List<BookManage> result = new ArrayList<>();
        String currentPublisher = "";
        books.sort("publishPY");
        for (int i = 0; i < books.size(); i++) {
            String publisher = books.get(i).getPublisher();
            if (currentPublisher.contains(publisher)) {
                if (i == 0) {
                    BookManage header = new BookManage();
                    header.setHeader(publisher);
                    result.add(header);
                }
                BookManage item = new BookManage();
                item.setBook(books.get(i));
                result.add(item);
            } else {
                currentPublisher = publisher;
                BookManage header = new BookManage();
                header.setHeader(publisher);
                result.add(header);
                BookManage item = new BookManage();
                item.setBook(books.get(i));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Pulls the activity's current book list into the adapter. It also clears loading so the next
     * page can be asked for, and marks the data as changed for getBack.
     */
    public void refreshBooks() {
        if (this != null) {
            List<BookManage> books = shelfManage.getBookManages();
            showSwipeAnimation(books != null && books.size() > 1 ? books.get(1) : null);
            adapter.setItems(books);
            adapter.notifyDataSetChanged();
            dataChanged = true;
            loading = false;


            // The title is kept in step with edit mode, but only outside add mode, only for floor
            // order 1, and only while the view is still injected.
            if (!addMode && floorOrder == 1 && title != null) {
                if (adapter.isEditMode()) {
                    title.setText("选择");
                } else {
                    title.setText("全部藏书");
                }
            }
        }


    }


    /**
     * True only when the search box shows its cancel control and the text is empty.
     */
    public boolean isSearchEmpty() {
        return searchEdit.isCancelShown() && searchEdit.getText().toString().isEmpty();
    }

    /**
     * Runs only in home mode with a book, and only while the "showSwipe" preference is empty. The
     * flag is written before the animation starts, so the hint never plays a second time, even if
     * it is cut short.
     */
    private void showSwipeAnimation(BookManage book) {

        if (isHome && book != null) {
            if (getActivity() != null && TextUtils.isEmpty(MySharePreference.getString(getActivity(), "showSwipe"))) {
                MySharePreference.putString(getActivity(), "showSwipe", "showSwipe");
                animTitle.setText(book.getBook().getTitle());
                animAuthor.setText(book.getBook().getAuthor());
                String url = book.getBook().getCoverUrl();
                if (url != null && !url.equals("")) {
                    Picasso.with(getActivity()).load(url).placeholder(R.drawable.icon_defaultebookcover).into(animCover);
                } else {
                    animCover.setImageResource(R.drawable.icon_defaultebookcover);
                }

                // The list is disabled and bookLay jumps left at once by the offset given in the
                // dimension resource. After 1500 ms it slides back to x 0 over one second while
                // ainmatar slides off to the right edge of the screen.
                list.setEnabled(false);
                bookLay.animate().setDuration(0).x(-getResources().getDimensionPixelOffset(R.dimen.animat_show_swipe));
                bookLay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // bookLay is null once the view is destroyed.
                        if (bookLay != null) {
                            Log.d("ManageBook", "run: swipe");
                            bookLay.animate().setDuration(1000).x(0);
                            ainmatar.animate().setDuration(1000).x(screenSize.x).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // animLay is null if the view was destroyed during the
                                    // animation. In that case the overlay is left alone and the
                                    // list stays disabled.
                                    if (animLay != null) {
                                        animLay.setVisibility(View.GONE);
                                        list.setEnabled(true);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }

                    }
                }, 1500);
                // The overlay appears at once, before the delayed slide begins.
                animLay.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Returns the books the adapter holds as pending deletes, which are the current selection in
     * edit or add mode.
     */
    public List<BookInfo> getCheckedBooks() {
        return adapter.getPendingDeleteBooks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the injected fields to null. The delayed animation callbacks check for this before
        // they touch any view.
        ButterKnife.reset(this);
    }

    public void resetSelection() {
        adapter.clearPendingDeletes();
        adapter.clearPendingDeletes();
    }

    /**
     * In add mode, the books passed in the "had_book" extra are converted and given to the adapter
     * as already selected, and nothing happens without that extra. Otherwise the adapter takes the
     * activity's current book list.
     */
    public void loadBooks() {
        if (addMode) {
            List<DefaultBook> had_books = getActivity().getIntent().getParcelableArrayListExtra("had_book");
            if (had_books != null) {
                List<BookListBook> list = new ArrayList<>();
                for (int i = 0; i < had_books.size(); i++) {
                    list.add(Tools.defaultBookToBookListBook(had_books.get(i)));
                }
                adapter.copySelectedBooks(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.setItems(shelfManage.getBookManages());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tags that arrive before onViewCreated has created the adapter are dropped.
     */
    public void updateTags(List<String> tags) {
        if (adapter != null) {
            adapter.setDotBookIds(tags);
        }
    }
}
