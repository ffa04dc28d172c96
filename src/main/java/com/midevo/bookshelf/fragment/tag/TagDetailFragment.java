/*
 * Shows one book tag as a page where the user can rename it, delete it, add books to it and remove
 * books from it, and lists its books in pages as the list is scrolled. Before the view is built,
 * the caller must hand in the tag, the other tags for the duplicate-name check, and a listener.
 * onCreateView then binds the views, creates the progress dialog and the list, and posts the first
 * load. Network replies are ignored once the fragment has no activity. books holds the raw
 * results, bookItems holds the grouped rows the adapter shows, and offset tracks where the next
 * page starts.
 */
package com.midevo.bookshelf.fragment.tag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.tag.adapter.TagBookAdapter;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DeleteBookInTagBody;
import com.midevo.bookshelf.model.DeleteTagBody;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.BookListWrap;
import com.midevo.bookshelf.model.wrapper.BookTagWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 标签管理详情页面
 */
public class TagDetailFragment extends BaseDialogFragment {


    /**
     * Bound in onCreateView; it is package-private so the injector in the same package can assign
     * it.
     */
    @InjectView(R.id.tagNameEditText)
    EditText tagNameEditText;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView and read by the scroll listener to find the last visible row.
     */
    LinearLayoutManager layoutManager;
    /**
     * Kept in a field so a save started by back() can finish by clicking this button again.
     */
    @InjectView(R.id.backImageButton)
    View backImageButton;
    /**
     * Created in setupListeners, so nothing may show it before onCreateView has run.
     */
    private ProgressDialog progressDialog;


    // 标签名是否已经改变
    private boolean nameChanged = false;

    /**
     * Set by the caller before the view is built; while it is null, no name is shown and no books
     * load. A successful rename replaces it with the server's copy.
     */
    private BookTag tag;
    /**
     * Other tags to check a new name against; it may stay null, and then every name counts as
     * free.
     */
    private List<BookTag> tagList;

    /**
     * May be null; every call through it is guarded.
     */
    private OnOperateListener listener;

    // 标签下的藏书数量已经没有更多了
    private boolean noMoreBooks = false;

    /**
     * All books loaded so far, in load order; the rows are rebuilt from it after each change.
     */
    private List<DefaultBook> books;
    /**
     * The adapter holds this list, so it is cleared and refilled in place but never replaced.
     */
    private List<TagBookAdapter.DefaultBooks> bookItems;
    private TagBookAdapter adapter;
    /**
     * Start index of the next page, sent to the server as a string.
     */
    private int offset = 0;
    /**
     * Books are fetched 27 at a time; offset becomes 27 after the first page, then 54, 81 and so
     * on, one less for each book removed from the tag.
     */
    private int pageSize = 27;
    /**
     * Created in onCreateView before any request is made.
     */
    RetroHelper.BookTagModule bookTagModule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order below matters: setupListeners creates the progress dialog and the layout
        // manager that loadBooks and the scroll listener use, and the lists and adapter must exist
        // before any reply arrives.
        View view = inflater.inflate(R.layout.fragment_tag_detail, null);
        ButterKnife.inject(this, view);
        bookTagModule = RetroHelper.createBookTagModule();
        setupListeners();
        books = new ArrayList<>();
        bookItems = new ArrayList<>();
        adapter = new TagBookAdapter(getActivity(), bookItems);
        recyclerView.setAdapter(adapter);

        // Deferred with post so the first load, and the progress dialog it shows, starts after the
        // view is attached.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadBooks();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // duration comes from BaseDialogFragment; the event is sent when the fragment leaves its
        // activity.
        SegmentUtils.trackSegmentEvent("P032标签管理详情页",
            SegmentUtils.withDuration(duration));
    }

    /**
     * 加载标签下的藏书
     */
    private void loadBooks() {
        // Loads the first page from offset 0 and replaces the whole list, so it also works as a
        // full reload after books are added. When no tag was set nothing happens, and the progress
        // dialog is not shown either.
        if (tag != null) {
            progressDialog.show();
            // Cleared first so that a reload can page again after an earlier empty page ended the
            // list.
            noMoreBooks = false;
            bookTagModule.getBookList(tag.getTag_id(),
                MyApplication.getUserProfile().getUserid(),
                "0", "" + pageSize,
                MyApplication.getInstance().getToken(),
                new Callback<BookListWrap>() {
                    @Override
                    public void success(BookListWrap bookListWrap, Response response) {
                        if (getActivity() != null) {
                            if (bookListWrap.getHead().getCode() == 200) {
                                // Set to pageSize rather than to the number of books returned, so
                                // even a short first page moves offset by a full page.
                                offset = pageSize;
                                books = bookListWrap.getData();
                                bookItems.clear();
                                bookItems.addAll(TagBookAdapter.groupBooks(books));
                                adapter.notifyDataSetChanged();

                                // The delete handler is set again on every successful load; each
                                // tap sends a removal to the server and lowers the tag's count by
                                // one.
                                adapter.setOnActionListener(new TagBookAdapter.OnActionListener() {
                                    @Override
                                    public void onDeleteBook(DefaultBook book) {
                                        removeBook(book);
                                        tag.setBook_count(tag.getBook_count() - 1);
                                    }
                                });

                                // The end is only noticed when a page comes back empty, so a
                                // complete list costs one extra empty request before paging stops.
                                if (bookListWrap.getData().size() == 0) {
                                    noMoreBooks = true;
                                }
                            } else {
                                Toast.makeText(getActivity(), bookListWrap.getHead().getMsg(),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            }
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError,
                                Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }
                });
        }

    }

    /**
     * 从标签中删除藏书
     *
     * @param book 待删除的藏书
     */
    private void removeBook(final DefaultBook book) {
        progressDialog.show();
        DeleteBookInTagBody bookInTagBody = new DeleteBookInTagBody();
        bookInTagBody.setTag_id(tag.getTag_id());
        bookInTagBody.setUser_id(MyApplication.getUserProfile().getUserid());
        bookInTagBody.setBid(book.getBid());
        bookTagModule.deleteBookFromTag(bookInTagBody,
            MyApplication.getInstance().getToken(),
            new Callback<BaseWrap>() {
                @Override
                public void success(BaseWrap baseWrap, Response response) {
                    if (getActivity() != null) {
                        if (baseWrap.getHead().getCode() == 200) {
                            // On success the book is removed from books by equality, offset moves
                            // back one so the next page does not skip a book, and the rows are
                            // regrouped from the remaining books; for example, offset 27 becomes
                            // 26 and the next page starts there.
                            books.remove(book);
                            offset--;

                            bookItems.clear();
                            bookItems.addAll(TagBookAdapter.groupBooks(books));
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), baseWrap.getHead().getMsg(),
                                Toast.LENGTH_SHORT)
                                .show();
                        }
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.networkError,
                            Toast.LENGTH_SHORT).show();

                        progressDialog.dismiss();
                    }

                }
            });
    }

    /**
     * Must run before loadBooks because it creates the progress dialog. The name is filled in
     * before the text watcher is attached, so this first setText does not mark the name as
     * changed.
     */
    private void setupListeners() {
        initProgressDialog();
        if (tag != null) {
            tagNameEditText.setText(tag.getName());
        }
        tagNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a setText back to the old name, marks the name as changed;
                // only a successful save clears it.
                nameChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tagNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key saves here; returning false lets the key's default handling
                // run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveTagName(false);
                }
                return false;
            }
        });

        setupRecyclerView();
    }


    /**
     * 保存修改后的标签名字
     */
    private void saveTagName(final boolean finishAfterSave) {
        // There are three outcomes: a name already in tagList is refused and the field is reset to
        // the stored name; an empty name sends nothing and leaves nameChanged as it was; any other
        // name is sent to the server.
        String name = tagNameEditText.getText().toString();
        BookTag temTag = new BookTag();
        temTag.setName(name);
        if (isTagNameExists(temTag)) {
            Toast.makeText(getActivity(), "此标签名已存在", Toast.LENGTH_SHORT).show();
            // This setText fires the watcher, so nameChanged stays true after a refused name.
            tagNameEditText.setText(tag.getName());
        } else {
            if (!name.isEmpty()) {
                progressDialog.show();
                BookTagPost bookTagPost = new BookTagPost();
                bookTagPost.setName(tagNameEditText.getText().toString());
                bookTagPost.setTag_id(tag.getTag_id());
                bookTagPost.setUser_id(MyApplication.getUserProfile().getUserid());

                bookTagModule.modifyTagName(bookTagPost,
                    MyApplication.getInstance().getToken(),
                    new Callback<BookTagWrap>() {
                        @Override
                        public void success(BookTagWrap bookTagWrap, Response response) {
                            if (getActivity() != null) {
                                if (bookTagWrap.getHead().getCode() == 200) {
                                    SegmentUtils.trackEvent("C038标签管理－更改标签名", null);
                                    // The tag is replaced by the server's version, so later
                                    // requests and getBookTag use the new name.
                                    tag = bookTagWrap.getData();
                                    nameChanged = false;
                                    if (listener != null) {
                                        listener.onTagChanged();
                                    }
                                    // When the save comes from back(), clicking the back button
                                    // calls back() again; nameChanged is now false, so that second
                                    // call dismisses the page. A failed save leaves the page open.
                                    if (finishAfterSave) {
                                        backImageButton.performClick();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), bookTagWrap.getHead().getMsg(),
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
    }

    /**
     * The back key does not close this dialog; the request callbacks dismiss it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);
    }


    /**
     * Pages are loaded from the scroll-state callback; onScrolled only calls the superclass.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Belongs to this listener and is set while a page request is in flight, so idle
            // events during that request start no second one; it is reset only when a reply
            // arrives while the activity is present.
            boolean loading = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!noMoreBooks) {
                    // Asks for the next page only when scrolling has stopped and the last visible
                    // item reaches the last adapter index (getItemCount() - 1).
                    if (!loading //avoid multiple loading
                        && books != null // must have bookList
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        loading = true;
                        // Requests the next pageSize books starting at offset, both sent as
                        // strings.
                        bookTagModule.getBookList(tag.getTag_id(),
                            MyApplication.getUserProfile().getUserid(),
                            offset + "", pageSize + "",
                            MyApplication.getInstance().getToken(), new Callback<BookListWrap>() {
                                @Override
                                public void success(BookListWrap bookListWrap, Response response) {

                                    if (getActivity() != null) {
                                        if (bookListWrap.getHead().getCode() == 200) {
                                            // Example: after the first page, offset is 27; with
                                            // two books removed it is 25, so this page is
                                            // requested at 25 and offset becomes 52.
                                            offset += pageSize;
                                            books.addAll(bookListWrap.getData());
                                            // New books are appended to the existing rows instead
                                            // of regrouping everything, and books grows with them
                                            // so that later removals regroup the full set.
                                            TagBookAdapter.appendBooksToRows(
                                                bookListWrap.getData(), bookItems);
                                            adapter.notifyDataSetChanged();
                                            if (bookListWrap.getData().size() == 0) {
                                                noMoreBooks = true;
                                            }
                                        } else {
                                            Toast.makeText(getActivity(),
                                                bookListWrap.getHead().getMsg(),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        }
                                        loading = false;
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {

                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.networkError,
                                            Toast.LENGTH_SHORT).show();

                                        loading = false;
                                    }

                                }
                            });
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * With an unsaved name, the save runs first and the page closes only if it succeeds; otherwise
     * the page closes at once and the listener is told after dismiss.
     */
    @OnClick(R.id.backImageButton)
    public void back() {
        if (nameChanged) {
            saveTagName(true);
        } else {
            dismiss();
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }


    /**
     * Asks for confirmation first and sends nothing unless the user confirms; when no tag is set,
     * nothing happens at all.
     */
    @OnClick(R.id.deleteTagTextView)
    public void deleteTag() {
        if (tag != null) {
            final BeautifulDialog dialog = new BeautifulDialog(getActivity());
            dialog.setCancelText("取消");
            dialog.setConfirmText("删除标签");
            dialog.setTitleText("删除整个标签");
            dialog.setMessageText("不会删除此标签下的藏书");
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    progressDialog.show();
                    DeleteTagBody deleteTagBody = new DeleteTagBody();
                    deleteTagBody
                        .setUser_id(MyApplication.getUserProfile().getUserid());
                    deleteTagBody.setTag_id(tag.getTag_id());

                    bookTagModule.deleteTag(deleteTagBody,
                        MyApplication.getInstance().getToken(),
                        new Callback<BaseWrap>() {
                            @Override
                            public void success(BaseWrap baseWrap, Response response) {
                                if (getActivity() != null) {
                                    // On success the listener is told, then both the confirmation
                                    // dialog and this page close; on any other code or a network
                                    // error, both stay open and a toast is shown.
                                    if (baseWrap.getHead().getCode() == 200) {
                                        SegmentUtils.trackEvent("C040标签管理－删除此标签", null);
                                        if (listener != null) {
                                            listener.onTagDeleted();
                                        }
                                        dialog.dismiss();
                                        dismiss();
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

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    public BookTag getBookTag() {
        return tag;
    }

    /**
     * Must be called before the view is created for the name and the books to appear.
     */
    public void setTag(BookTag tag) {
        this.tag = tag;
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.addBookLayout)
    public void addBook() {
        // Opens a book picker for this tag; when the picker reports a selection, the tag's count
        // grows by the number chosen and the whole list reloads from offset 0.
        SegmentUtils.trackEvent("C039标签管理－添加书籍", null);
        // 选择书籍
        SelectShelfBookFragment selectBookFragment = new SelectShelfBookFragment();
        selectBookFragment.setBookTag(tag);
        selectBookFragment.setOnBookSelectedListener(new SelectShelfBookFragment
            .OnBookSelectedListener() {
            @Override
            public void onBookSelected(int count) {
                tag.setBook_count(tag.getBook_count() + count);
                loadBooks();
            }
        });
        selectBookFragment.show(getFragmentManager(), "selectBookFragment");
    }


    /**
     * 是否存在此同名的标签
     */
    public boolean isTagNameExists(BookTag editTag) {
        // Does an exact, case-sensitive match against every name in tagList; a null tagList gives
        // false, and each stored tag must have a non-null name.
        boolean isExists = false;
        for (int i = 0; tagList != null && i < tagList.size(); i++) {
            if (tagList.get(i).getName().equals(editTag.getName())) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    public List<BookTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<BookTag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Implemented by the caller to hear of deletion, of a successful rename, and of the page
     * closing through back().
     */
    public interface OnOperateListener {

        void onTagDeleted();

        void onTagChanged();

        void onDismissed();
    }
}
