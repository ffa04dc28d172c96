/*
 * A full-screen dialog that creates a book list or, in edit mode, changes an existing one
 * identified by floorId. Callers set the books, title, description and flags before the dialog is
 * shown. setupList then passes the books list to a ListEditAdapter, which reports title and
 * description edits back through updateSaveButton. Books are added from the shelf picker, the
 * scanner (results arrive in onActivityResult) or search; each path checks for duplicates before
 * appending and then refreshes the adapter. Saving builds a BookListData from books and creates or
 * modifies the list on the server, reporting to an OnSaveListener, and deletions of single books
 * or of the whole list also go to the server.
 */
package com.midevo.bookshelf.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.PopUpPickFragment;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.OwnTouchHelper;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.adapter.ListEditAdapter;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentA;
import com.midevo.bookshelf.fragment.shelf.ShelfFragment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DelBookList;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.model.SendBooks;
import com.midevo.bookshelf.network.model.SendRecommenBook;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;
import com.midevo.bookshelf.widget.recycle_drag_helper.SimpleItemTouchHelperCallback;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PublishBookListFragment extends BaseDialogFragment implements OnStartDragListener {


    @InjectView(R.id.publist)
    RecyclerView pubList;
    @InjectView(R.id.label)
    TextView label;
    @InjectView(R.id.saveTextView)
    TextView save;

    /**
     * Called on save and, in edit mode, when a book is deleted. The edit-mode paths call it
     * without a null check, so it must be set before editing.
     */
    private OnSaveListener saveListener;
    private ProgressDialog progressDialog;
    private OwnTouchHelper touchHelper;
    private ListEditAdapter editAdapter;
    private String title = "";
    private String description = "";
    /**
     * Every add path appends here and then notifies the adapter. The save button stays disabled
     * while this list is empty.
     */
    private List<DefaultBook> books = new ArrayList<DefaultBook>();
    private BookListBook bookList;
    /**
     * Server id of the list being edited, modified or deleted.
     */
    private String floorId;
    private boolean hasChanged = false;
    private boolean isDirty = false;
    private boolean editMode = false;
    private boolean isCreatingBookList = true;
    private int[] positions = null;
    /**
     * Adapter position of the add row while it is attached, or -1 when it is not on screen.
     */
    private int addButtonPosition = -1;
    @InjectView(R.id.addbook)
    RelativeLayout addbook;
    @InjectView(R.id.botline)
    View botline;
    /**
     * setupList appends this after any books passed through setBooks.
     */
    private DefaultBook initialBook;
    /**
     * When set, a successful create opens the new list in MeBookList.
     */
    private boolean openAfterCreate;

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }


    /**
     * Replaces the list reference, so it must be called before the view is created, because
     * setupList passes this list to the adapter.
     */
    public void setBooks(List<DefaultBook> books) {
        this.books = books;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setInitialBook(DefaultBook book) {
        this.initialBook = book;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the dialog opens and stops the keyboard from resizing or
        // panning the window.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View v = inflater.inflate(R.layout.fragment_publish_booklist, null);
        // Views must be bound before setupList, which uses pubList, label and addbook.
        // progressDialog is created only afterwards, so it exists only once the view is built.
        ButterKnife.inject(this, v);
        setupList();
        progressDialog = new ProgressDialog(getActivity());
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The event tracked with the duration value is chosen by editMode.
        if (editMode) {
            SegmentUtils.trackSegmentEvent(
                    "",
                    SegmentUtils.withDuration(duration));
        } else {
            SegmentUtils.trackSegmentEvent(
                    "P016开书单－创建页",
                    SegmentUtils.withDuration(duration));
        }
    }

    private void setupList() {
        // Appended before the adapter is built, so the first render already includes it.
        if (initialBook != null) {
            books.add(initialBook);
        }
        editAdapter = new ListEditAdapter(getActivity(), books, title, description, this);
        editAdapter.setFragmentManager(getFragmentManager());

        // Title and description edits in the adapter re-run updateSaveButton, which reads them
        // back from the adapter.
        editAdapter.setOnInfoChangeListener(new ListEditAdapter.OnInfoChange() {
            @Override
            public void onInfoChanged() {
                updateSaveButton();
            }
        });
        if (editMode) {
            editAdapter.setEditMode(true);
            label.setText("");
        }
        editAdapter.setOnDeleteListener(new ListEditAdapter.OnDeleteLisner() {
            @Override
            public void onBookDeleted(int index, DefaultBook removedBook) {
                if (editMode) {
                    removeBook(removedBook.getBid());
                    saveListener.onBookRemoved(removedBook);
                }
            }

            @Override
            public void onAddClicked() {
                // Routes the adapter's own add row to the same handler as the bottom add button.
                addbook.performClick();
            }

            @Override
            public void onDeleteClicked() {
                showDeleteDialog();
            }
        });
        pubList.setLayoutManager(new LinearLayoutManager(getActivity()));
        pubList.setAdapter(editAdapter);
        touchHelper = new OwnTouchHelper(new SimpleItemTouchHelperCallback());
        touchHelper.attachToRecyclerView(pubList);

        // Hide the bottom add button while the list's own add row is on screen
        pubList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View childView) {
                int index = pubList.getChildAdapterPosition(childView);
                // With 3 books the add row sits at adapter position 5 (3 + 2). Only that child
                // hides the bottom button and line, so two add controls are never on screen
                // together.
                if (index == books.size() + 2) {
                    addButtonPosition = index;
                    addbook.setVisibility(View.GONE);
                    botline.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View childView) {
                int index = pubList.getChildAdapterPosition(childView);
                // NO_POSITION is excluded, and matching the stored position restores the bottom
                // button even if books changed size while the row was attached.
                if (index != RecyclerView.NO_POSITION && index == addButtonPosition) {
                    addButtonPosition = -1;
                    addbook.setVisibility(View.VISIBLE);
                    botline.setVisibility(View.VISIBLE);
                }

                // This second check covers a detaching add row whose position still equals the
                // current books.size() + 2.
                if (index == books.size() + 2) {
                    addbook.setVisibility(View.VISIBLE);
                    botline.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setBookList(BookListBook bookList) {
        this.bookList = bookList;
    }


    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        // Confirming closes both the prompt and this dialog without saving; cancelling closes only
        // the prompt.
        final BeautifulDialog dialog = new BeautifulDialog(getActivity());
        if (!editMode) {
            dialog.setTitleText("");
            dialog.setConfirmText("");
        } else {
            dialog.setTitleText("");
            dialog.setConfirmText("");
        }
        dialog.setMessageText("所填写内容将不会保存");
        dialog.setCancelText("");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                dismiss();
                SegmentUtils.trackEvent("W040我的书单－取消", null);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        // This event is tracked when the prompt opens, before the user confirms or cancels.
        if (isCreatingBookList) {
            SegmentUtils.trackWithContext(getActivity(), "F021开书单－取消", null);

        } else {
            SegmentUtils.trackWithContext(getActivity(), "发起求书-取消", null);
        }
        dialog.show();
    }

    @OnClick(R.id.saveTextView)
    public void onSaveClick() {
        if (!editMode) {
            // Create path: the progress dialog cannot be cancelled, so the user waits for the
            // response. On failure it is hidden and the form stays open with its content.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在创建书单");
            progressDialog.show();
            ApiService.createAdapter().createFloor(buildBookListData(),
                    new Callback<RioResult<Explore>>() {
                        @Override
                        public void success(RioResult<Explore> o, Response response) {
                            SegmentUtils.trackEvent("W039我的书单－发布", null);
                            if (saveListener != null) {
                                // After a create, the listener gets null books and empty strings
                                // rather than the list that was sent.
                                saveListener.onBookListSaved(null, "", "");
                            }
                            progressDialog.dismiss();
                            if (openAfterCreate) {
                                Toast.makeText(getActivity(), "书单创建成功", Toast.LENGTH_SHORT).show();
                                Intent i;
                                i = new Intent(getActivity(), MeBookList.class);
                                // The new list's id is taken from the response data so that
                                // MeBookList can open it.
                                i.putExtra("floor_id", o.getData().get_id());
                                i.putExtra("", true);

                                startActivity(i);
                                // Also dismisses the AddToBooklist instance before this dialog
                                // closes.
                                AddToBooklist.getInstance().dismiss();
                            }
                            dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            System.out.println(error.getMessage());
                        }
                    });
        } else {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在修改书单");
            progressDialog.show();
            // Edit path: modifyBookList runs asynchronously, and the listener is told at once with
            // the local books, title and description, before the server replies.
            modifyBookList();
            saveListener.onBookListSaved(books, title, description);
        }

    }

    private BookListData buildBookListData() {
        BookListData data = new BookListData();
        data.setName(title);
        data.setDesc(description);
        // Only bid and remark are sent for each book, in the order of books; a null or empty
        // remark is sent as an empty string.
        List<DefaultBook> book_list = new ArrayList<DefaultBook>();
        for (int i = 0; i < books.size(); i++) {
            DefaultBook book = new DefaultBook();
            book.setBid(books.get(i).getBid());
            book.setRemark(TextUtils.isEmpty(books.get(i).getRemark()) ? "" : books.get(i).getRemark());
            book_list.add(book);
        }
        data.setItem_list(book_list);
        return data;
    }

    /**
     * Removes one book from list floorId for the current user. The progress dialog is hidden on
     * both success and failure.
     */
    private void removeBook(String bid) {
        progressDialog.setMessage("正在删除书籍...");
        progressDialog.show();
        DelBookList removeData = new DelBookList();
        removeData.setFloor_id(floorId);
        removeData.setUser_id(MyApplication.getUserProfile().getUserid());
        removeData.setBid(bid);
        BookSynHelper.createLib().deleteBookFromList(removeData,
                MyApplication.getInstance().getToken(),
                new Callback<StringWrap>() {
                    @Override
                    public void success(StringWrap stringWrap, Response response) {
                        if (stringWrap.getHead().getCode() == 200) {

                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        System.out.println(error.getMessage());
                    }

                });
    }

    /**
     * Adds every book's bid to list floorID. This method does not show the progress dialog itself,
     * but hides it on every response. The fragment closes only when the response head code is 200.
     */
    public void sendBooksToMe(String floorID) {
        SendRecommenBook sendRecommenBook = new SendRecommenBook();
        sendRecommenBook.setUser_id(MyApplication.getUserProfile().getUserid());
        sendRecommenBook.setFloor_id(floorID);
        List<String> bids = new ArrayList<String>();
        for (int i = 0; i < books.size(); i++) {
            bids.add(books.get(i).getBid());
        }
        sendRecommenBook.setBids(bids);
        BookSynHelper.createBook().sendBooks2MeBl(sendRecommenBook,
                MyApplication.getInstance().getToken(),
                new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        if (baseWrap.getHead().getCode() == 200) {
                            if (!editMode) {
                            }
                            dismiss();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();

                    }
                });
    }

    private void showDeleteDialog() {

        // Confirm runs deleteBookList and closes this prompt at once, without waiting for the
        // server.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_deletebooklist_dialog);

        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);


        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView messageView = (TextView) dialog.findViewById(R.id.msg);

        titleView.setText(title);
        messageView.setText("此操作不可撤销");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteBookList();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes list floorId. On success the host activity finishes with result code 5; a failure
     * only hides the progress dialog.
     */
    public void deleteBookList() {
        progressDialog.setMessage("正在删除书单...");
        progressDialog.show();

        DelBookList removeData = new DelBookList();
        removeData.setFloor_id(floorId);
        removeData.setUser_id(MyApplication.getUserProfile().getUserid());

        ApiService.createAdapter().deleteFloor(floorId,
                new Callback<RioResult>() {
                    @Override
                    public void success(RioResult rioResult, Response response) {
                        getActivity().setResult(5);
                        getActivity().finish();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        System.out.println(error.getMessage());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so none are held after the view is destroyed.
        ButterKnife.reset(this);
    }

    public void setTitleAndDescription(String title, String desc) {
        this.title = title;
        this.description = desc;
    }

    public void setCreatingBookList(boolean isCreating) {
        this.isCreatingBookList = isCreating;
    }

    @OnClick(R.id.addbook)
    public void onAddBookClick() {
        SegmentUtils.trackEvent("W042我的书单－添加书籍", null);
        // The picker receives three sources in the order shelf, scan, search.
        List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
        View.OnClickListener shelfListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShelfFragment shelfFragment = new ShelfFragment();
                shelfFragment.setViewMode("select");
                shelfFragment.setOnBookSelectedListener(new ShelfFragment.OnBookSelectedListener() {
                    @Override
                    public void onBookSelected(HashMap<String, DefaultBook> selectedBooks) {
                        Iterator iterator = selectedBooks.values().iterator();
                        while (iterator.hasNext()) {
                            DefaultBook book = (DefaultBook) iterator.next();
                            // Shelf picks are checked by bid through containsBook, so a book
                            // already in the list is skipped even when it is a different object.
                            if (!containsBook(book)) {
                                books.add(book);
                            }
                        }
                        editAdapter.notifyDataSetChanged();
                        pubList.smoothScrollToPosition(books.size());
                        updateSaveButton();
                    }
                });
                shelfFragment.show(getFragmentManager(), "");

            }
        };
        View.OnClickListener scanListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("", null);
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                i.putExtra("onlyscan", true);
                i.putExtra("continue", true);
                i.putExtra("nolibary", true);
                if (!editMode) {
                    // Request code 1 goes through the parent fragment when creating a list, so the
                    // result reaches that fragment. In edit mode the result comes back to
                    // onActivityResult here.
                    getParentFragment().startActivityForResult(i, 1);
                } else {
                    startActivityForResult(i, 1);
                }
            }
        };
        View.OnClickListener searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("", null);
                EnterbookFragmentA fragment = new EnterbookFragmentA();
                fragment.setScanMode(true);
                fragment.setOnCompleteListener(new EnterbookFragmentA.onComplete() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onBookAdded(DouBanBook book) {
                        if (book != null) {
                            SegmentUtils.trackEvent("W045我的书单－添加书籍－搜索添加", null);
                            // Search results are converted and then checked with contains, which
                            // relies on DefaultBook.equals rather than on the bid.
                            if (!books.contains(Tools.doubanToDefaultBook(book))) {
                                books.add(Tools.doubanToDefaultBook(book));
                            }
                            editAdapter.notifyDataSetChanged();
                            updateSaveButton();
                            // After the add, the same bid is passed to deleteSingleBook, which
                            // asks the server to delete it from the user's library.
                            deleteSingleBook(book.getBid());
                            pubList.smoothScrollToPosition(books.size());
                        }
                    }
                });
                fragment.show(getChildFragmentManager(), "dialog");
            }
        };
        clickListeners.add(shelfListener);
        clickListeners.add(scanListener);
        clickListeners.add(searchListener);
        PopUpPickFragment fragment = new PopUpPickFragment();
        fragment.setSource("mebooklist");
        fragment.setClickListeners(clickListeners);
        fragment.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Sends a one-element bid list to deleteBooks for the current user; nothing is done with the
     * response.
     */
    private void deleteSingleBook(String bid) {
        SendBooks sendBook = new SendBooks();
        sendBook.setUser_id(MyApplication.getUserProfile().getUserid());
        List<String> bids = new ArrayList<String>();
        bids.add(bid);
        sendBook.setBids(bids);
        BookSynHelper.createLib().deleteBooks(sendBook,
                MyApplication.getInstance().getToken(),
                new Callback<StringWrap>() {


                    @Override
                    public void success(StringWrap stringWrap, Response response) {
                        if (stringWrap.getHead().getCode() == 200) {

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    public void setOpenAfterCreate(boolean openAfterCreate) {
        this.openAfterCreate = openAfterCreate;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Reads the books extra, and a null intent does nothing. A new book is appended only if
     * contains finds no equal entry. With an empty or missing list the adapter is not notified,
     * but the scroll and the save-button update still run.
     */
    public void addBooksFromIntent(Intent data) {
        if (data != null) {
            List<DefaultBook> newBooks = data.getParcelableArrayListExtra("books");
            if (newBooks != null && newBooks.size() != 0) {
                for (int i = 0; i < newBooks.size(); i++) {
                    if (!books.contains(newBooks.get(i))) {
                        books.add(newBooks.get(i));
                    }
                }
                editAdapter.notifyDataSetChanged();
            }
            pubList.smoothScrollToPosition(books.size());
            updateSaveButton();
        }
    }

    private void updateSaveButton() {
        // Save is enabled only when there is at least one book and the adapter's title is
        // non-empty. For example, 2 books with a blank title leave it disabled.
        if (books.size() != 0) {

            // Before onCreateView the list and adapter are null, so the button state is left
            // unchanged.
            if (pubList == null || editAdapter == null) {
                return;
            }
            // Copies the title and description back from the adapter, so a later save sends what
            // the user typed.
            String[] result = editAdapter.getFloorInfo();
            title = result[0];
            description = result[1];
            if (!TextUtils.isEmpty(title)) {
                save.setEnabled(true);
            } else {
                save.setEnabled(false);
            }
        } else {
            save.setEnabled(false);
        }
    }

    /**
     * onBookRemoved is called only from the edit-mode delete path. onBookListSaved gets null books
     * after a create and the local books after an edit.
     */
    public interface OnSaveListener {
        public void onBookListSaved(List<DefaultBook> books, String title,
                                    String description);

        public void onBookRemoved(DefaultBook book);
    }

    /**
     * Replaces list floorId with the current books, title and description. The dialog closes only
     * on success.
     */
    private void modifyBookList() {
        ApiService.createAdapter().modifyFloor(floorId,
                buildBookListData(),
                new Callback<RioResult>() {
                    @Override
                    public void success(RioResult rioResult, Response response) {
                        progressDialog.dismiss();
                        dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        System.out.println(error.getMessage());
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Codes 71 and 72 both add books from the intent
        // and differ only in the tracked event; any other code is ignored.
        switch (resultCode) {
            case 71:
                SegmentUtils.trackEvent("W043我的书单－添加书籍－从书库添加", null);
                addBooksFromIntent(data);
                break;
            case 72:
                SegmentUtils.trackEvent("W044我的书单－添加书籍－扫描添加", null);
                addBooksFromIntent(data);
                break;
            default:
                break;
        }
    }

    /**
     * Compares by bid and skips entries whose bid is null. An empty list returns false, and the
     * loop stops at the first entry whose bid equals the given book's bid.
     */
    private boolean containsBook(DefaultBook book) {
        boolean result = false;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getBid() != null && books.get(i).getBid().equals(book.getBid())) {
                result = true;
                break;
            }
        }
        return result;
    }
}
