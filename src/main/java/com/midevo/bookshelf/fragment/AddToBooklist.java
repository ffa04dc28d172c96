/*
 * Lets the user put one book into one of their favour lists of type "recommend". On view creation
 * it loads the first ten lists and pages in ten more whenever scrolling stops at the end. Tapping
 * a list asks the server whether the book is already in it, then shows a shared edit dialog whose
 * save either edits the existing remark or adds the book with a new one. A new-list entry opens a
 * publish dialog seeded with the book, and a successful save dismisses this fragment.
 */
package com.midevo.bookshelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.AddToBookListAdapter;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.BookListInfo;
import com.midevo.bookshelf.model.BookParams;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Favour;
import com.midevo.bookshelf.model.wrapper.FavourListWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.RecyclerViewDivider;
import com.midevo.bookshelf.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddToBooklist extends DialogFragment {

    /**
     * A single instance shared by every getInstance caller until that instance is destroyed.
     */
    private static AddToBooklist addToBooklist;

    private LinearLayoutManager layoutManager;
    private AddToBookListAdapter addToBookListAdapter;
    private List<Favour> favourList;
    private Book book;
    private RetroHelper.OtherModule otherModule;
    private BookSynHelper.BookModule bookModule;
    private EditRecommendFragment editFragment;
    private PublishBookListFragment publishFragment;
    /**
     * Id of the list whose membership check is outstanding. A response for any other id is
     * ignored, and the field is cleared once the matching response is handled.
     */
    private String checkingId;

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Creates the shared instance lazily. onDestroy clears it, so a call after that returns a new
     * fragment.
     */
    public static AddToBooklist getInstance() {
        if (addToBooklist == null) {
            addToBooklist = new AddToBooklist();
        }
        return addToBooklist;
    }

    public AddToBooklist() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only while it still points at this fragment, so destroying
        // some other instance leaves the shared one intact.
        if (addToBooklist == this) {
            addToBooklist = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_to_booklist, container, false);
        ButterKnife.inject(this, rootView);
        // The adapter must exist before loadRecommendList runs, because its response writes into
        // the adapter.
        setupRecyclerView();
        loadRecommendList();
        return rootView;
    }

    private void loadRecommendList() {
        otherModule = RetroHelper.createOtherModule();
        // Requests the first page at offset "0" with a page size of "10", using the signed-in
        // user's id and token.
        otherModule.getMyFavourList("recommend", MyApplication.getUserProfile().getUserid(), "0", "10", MyApplication.getInstance().getToken(), new Callback<FavourListWrap>() {
            @Override
            public void success(FavourListWrap favourListWrap, Response response) {
                handleFavourList(favourListWrap, response);
            }


            public void handleFavourList(FavourListWrap favourListWrap, Response response) {
                // Only a head code of 200 replaces the list. Any other code leaves the current
                // list and adapter as they are, and while favourList is still null no further
                // pages are requested.
                if (favourListWrap.getHead().getCode() == 200) {
                    AddToBooklist.this.favourList = favourListWrap.getData();
                    AddToBooklist.this.addToBookListAdapter.setFavours(favourList);
                    AddToBooklist.this.addToBookListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), R.drawable.divider));
        addToBookListAdapter = new AddToBookListAdapter(getActivity(), new ArrayList<Favour>());
        recyclerView.setAdapter(addToBookListAdapter);
        // bookModule and the single editFragment are created once here and reused for every item
        // tap. Each tap rebinds the fragment's book, and each check rebinds its save listener.
        bookModule = BookSynHelper.createBook();

        editFragment = new EditRecommendFragment();
        addToBookListAdapter.setOnItemClickListener(new AddToBookListAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(final String id) {
                // Uses the book set through setBook, which must be non-null by the time an item is
                // tapped.
                editFragment.setBook(Tools.toBookListBook(book));
                checkingId = id;
                // The edit dialog opens once the membership check for the latest click returns.
                // The check decides whether saving edits an existing remark or adds the book.

                bookModule.checkOnBooklist(id, MyApplication.getInstance().getToken(), new Callback<BookListInfo>() {
                    @Override
                    public void success(BookListInfo bookListInfo, Response response) {
                        handleBooklistCheck(bookListInfo, response);
                    }

                    public void handleBooklistCheck(BookListInfo bookListInfo, Response response) {
                        // Drops the response if a later tap has replaced checkingId or the
                        // fragment is no longer attached. For example, tapping list A and then
                        // list B ignores A's reply.
                        if (!id.equals(checkingId) || getActivity() == null) {
                            return;
                        }
                        checkingId = null;
                        // Shown at once, so its text field exists before the text is set.
                        editFragment.showNow(getActivity().getSupportFragmentManager(), "dialogFragment");
                        // Scans the list's items for the current book id. A match switches saving
                        // to editing and prefills the stored remark; otherwise saving adds the
                        // book, starting from an empty remark.
                        List<BookListInfo.DataBean.ItemListBean> items = bookListInfo.getData().getItem_list();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getBid().equals(book.getBookId())) {
                                showEditRecommend(id);
                                editFragment.setRecommendText(items.get(i).getRemark());
                                return;
                            }
                        }
                        addToBooklistWithRemark(id);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        addToBookListAdapter.setNewBookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new publish fragment on each tap. It is seeded with a DefaultBook that
                // copies the book's id and title and uses its cover URL as the large image, and
                // its open-after-create flag is set.
                publishFragment = new PublishBookListFragment();

                DefaultBook defaultBook = new DefaultBook();
                defaultBook.setBid(book.getBookId());
                DouBanBook.Images images = new DouBanBook.Images();
                images.setLarge(book.getCoverUrl());
                defaultBook.setImages(images);
                defaultBook.setTitle(book.getTitle());
                publishFragment.setInitialBook(defaultBook);
                publishFragment.setOpenAfterCreate(true);
                publishFragment.show(getChildFragmentManager(), "dialogFragment");
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Offset of the next page. The first page covered offsets 0 to 9, so paging starts at
            // 10.
            int nextOffset = 10;
            // Set while a page request is in flight, so further idle events do not start
            // overlapping requests.
            boolean loading;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // favourList stays null until the first page has loaded
                if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE && favourList != null && layoutManager.findLastVisibleItemPosition() >= favourList.size()) {
                    loading = true;
                    otherModule.getMyFavourList("recommend", MyApplication.getUserProfile().getUserid(), nextOffset + "", "10", MyApplication.getInstance().getToken(), new Callback<FavourListWrap>() {
                        @Override
                        public void success(FavourListWrap favourListWrap, Response response) {
                            handleMoreFavours(favourListWrap, response);
                        }

                        public void handleMoreFavours(FavourListWrap favourListWrap, Response response) {
                            // The offset advances even when the page has no data, and the adapter
                            // is refreshed with whatever was appended.
                            loading = false;
                            nextOffset += 10;
                            if (favourListWrap.getData() != null) {
                                favourList.addAll(favourListWrap.getData());
                            }
                            addToBookListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Only the flag is reset and nextOffset is left unchanged, so the next
                            // idle stop at the end retries the same offset.
                            loading = false;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Replaces the edit dialog's save listener so that saving sends the remark as an edit for this
     * book in list id. This fragment dismisses itself only when the response status is 200.
     */
    private void showEditRecommend(final String id) {
        editFragment.setOnSaveListener(new EditRecommendFragment.OnSaveListener() {
            @Override
            public void onSave(String remark) {
                BookParams bookParams = new BookParams();
                bookParams.setRemark(remark);

                bookModule.editRecommend(bookParams, id, book.getBookId(), MyApplication.getInstance().getToken(), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        if (response.getStatus() == 200) {
                            Toast.makeText(getActivity(), "推荐语修改成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Clears the prefilled text, then binds saving to add one BookParams, carrying the book id and
     * the remark, to list id. A response status of 200 dismisses this fragment.
     */
    private void addToBooklistWithRemark(final String id) {
        editFragment.setRecommendText("");
        editFragment.setOnSaveListener(new EditRecommendFragment.OnSaveListener() {
            @Override
            public void onSave(String remark) {
                BookParams bookParams = new BookParams();
                bookParams.setBid(book.getBookId());
                bookParams.setRemark(remark);

                bookModule.addBookToBookList(id, Arrays.asList(bookParams), MyApplication.getInstance().getToken(), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        if (response.getStatus() == 200) {
                            Toast.makeText(getActivity(), "成功加入该书单", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        dismiss();
    }

    /**
     * Must be called before a list or the new-list entry is tapped, since both handlers read this
     * book.
     */
    public void setBook(Book book) {
        this.book = book;
    }

    /**
     * Result codes 71 and 72 both pass the returned intent to the publish dialog, but only while
     * it exists and is visible. Any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 71:
                if (publishFragment != null && publishFragment.isVisible())
                    publishFragment.addBooksFromIntent(data);
                break;
            case 72:
                if (publishFragment != null && publishFragment.isVisible())
                    publishFragment.addBooksFromIntent(data);
                break;
        }
    }
}
