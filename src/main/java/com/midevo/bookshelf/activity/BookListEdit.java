/*
 * Full-screen dialog for editing one book list of a MeBookList host: its name and description, its
 * books, and the list itself. Each edit goes to the server as a BookSynHelper call with a
 * callback. Saving, deleting a book and deleting the list first show the shared progressDialog. On
 * head code 200 a callback pushes the change back to the host: a new title, onBooksEdited, or a
 * result code followed by finish. A save sends a modify request only when the adapter's name or
 * description differs from originalInfo, the host's values captured when the view is built.
 */
package com.midevo.bookshelf.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.ListEditAdapter;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DelBookList;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.model.Floor;
import com.midevo.bookshelf.network.model.ShelfAction;
import com.midevo.bookshelf.network.wrapper.FloorWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookListEdit extends android.support.v4.app.DialogFragment
        implements ListEditAdapter.OnDeleteLisner, OnStartDragListener {

    @InjectView(R.id.back)
    TextView back;
    @InjectView(R.id.save)
    TextView save;
    @InjectView(R.id.listview)
    RecyclerView listview;

    private ListEditAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private ShelfLayerInfo layerInfo;

    /**
     * Last name and description read in onSave; modifyFloor sends them and isFloorChanged compares
     * them.
     */
    private String floorName, floorDesc;
    private ProgressDialog progressDialog;
    private MeBookList bookListActivity;
    /**
     * Two entries, name then description, taken from the host. They are the baseline that
     * isFloorChanged compares against.
     */
    private String[] originalInfo;

    /**
     * Pending move and delete actions. They are sent together by sendActions and cleared only
     * after the server accepts them.
     */
    private List<ShelfAction.ActionEntity> actions = new ArrayList<>();
    /**
     * Set after a successful rename or after books come back through onActivityResult.
     * showDeleteListDialog then titles itself with floorName instead of the original name.
     */
    private boolean floorEdited = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        // Throws ClassCastException unless the host is a MeBookList. Almost every request and
        // callback later relies on this reference.
        bookListActivity = (MeBookList) getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout params on the XML root are ignored, and the view is not
        // attached here.
        View view = inflater.inflate(R.layout.activity_book_list_edit, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once the view exists and shared by every request, so only one progress message
        // shows at a time.
        progressDialog = new ProgressDialog(getActivity());
        setupList();
    }

    private void setupList() {
        // Taken once per view creation; a later save compares against these values, not against
        // what the host shows afterwards.
        originalInfo = bookListActivity.getTitleAndDesc();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listview.setLayoutManager(linearLayoutManager);
        listview.setAdapter(adapter);
    }


    @OnClick(R.id.save)
    void onSave() {
        if (listview != null) {
            if (adapter != null) {
                // Index 0 holds the list name and index 1 the description, as the adapter reports
                // them.
                String[] floorInfo = adapter.getFloorInfo();
                floorName = floorInfo[0];
                floorDesc = floorInfo[1];

                // Both fields are required; the toast says the name and description must not be
                // empty, and the dialog stays open.
                if (floorName.equals("") || floorDesc.equals("")) {
                    Tools.showToast(getActivity(), "书单名和描述不能空哦");
                    return;
                }

                // For example, original ["Novels", "old"] and current ["Novels", "new"] differ, so
                // a request is sent. Identical values just close the dialog without a request.
                if (isFloorChanged()) {
                    progressDialog.setMessage("正在保存修改...");
                    progressDialog.show();
                    modifyFloor();

                } else {
                    if (floorEdited == true) {

                    }
                    dismiss();
                    return;
                }

                return;

            }
        }
    }

    @OnClick(R.id.back)
    void onBack() {
        dismiss();
    }

    private void modifyFloor() {
        Floor floor = new Floor();
        // The list is attached to the user's first shelf; get(0) throws if the profile has no
        // shelves.
        floor.setUser_id(MyApplication.getUserProfile().getUserid());
        floor.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        floor.setFloor_id(bookListActivity.getFloorId());
        floor.setName(floorName);
        floor.setDesc(floorDesc);

        // The call returns at once; the fragment stays open with the progress dialog until a
        // callback runs.
        BookSynHelper.createBook().modifyFloor(floor, MyApplication.getInstance().getToken(), new Callback<FloorWrap>() {
            @Override
            public void success(FloorWrap floorWrap, Response response) {
                handleModifyResponse(floorWrap, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // The toast asks the user to check the network and retry; the edits stay in place.
                progressDialog.dismiss();
                System.out.println(error.getMessage());
                Tools.showToast(bookListActivity, "保存失败，请检查网络后重试");
            }

            public void handleModifyResponse(FloorWrap floorWrap, Response response) {
                // Any other code leaves the fragment open with the user's edits, and only the
                // progress dialog closes.
                if (floorWrap.getHead().getCode() == 200) {
                    String[] titleAndDesc = new String[]{floorName, floorDesc};
                    floorEdited = true;
                    // The host receives the new name and description so its own display matches
                    // what the server saved.
                    bookListActivity.setTitleAndDesc(titleAndDesc);
                    dismiss();
                }
                progressDialog.dismiss();
            }
        });
    }

    private boolean isFloorChanged() {
        // TextUtils.equals accepts null, so a missing original value counts as changed unless the
        // new value is also null.
        return !TextUtils.equals(originalInfo[0], floorName) || !TextUtils.equals(originalInfo[1], floorDesc);
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Queues a reorder inside one list: from_floor and to_floor are both floorIndex. Moving book
     * "b1" from index 3 to 0 in list 2 records from_index 3 and to_index 0.
     */
    public void addMoveAction(int fromIndex, int toIndex, int floorIndex, String bid) {
        ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
        actionEntity.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        actionEntity.setBid(bid);
        actionEntity.setFrom_floor(floorIndex);
        actionEntity.setTo_floor(floorIndex);
        actionEntity.setFrom_index(fromIndex);
        actionEntity.setTo_index(toIndex);
        actionEntity.setTarget("item");
        actionEntity.setType("move");

        // Only queued here; nothing reaches the server until sendActions.
        actions.add(actionEntity);

    }

    /**
     * A delete records only the source position; to_index is left unset.
     */
    public void addDeleteAction(int index, int floorIndex, String bid) {
        ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
        actionEntity.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        actionEntity.setBid(bid);
        actionEntity.setFrom_floor(floorIndex);
        actionEntity.setTo_floor(floorIndex);
        actionEntity.setFrom_index(index);
        actionEntity.setTarget("item");
        actionEntity.setType("delete");

        actions.add(actionEntity);
    }

    private void sendActions() {
        ShelfAction shelfAction = new ShelfAction();
        shelfAction.setUser_id(MyApplication.getUserProfile().getUserid());
        // The queue itself is handed over, so it must not change until the response arrives.
        shelfAction.setActionDtos(actions);
        BookSynHelper.createLib().sendBooks2Floor(shelfAction, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap s, Response response) {
                handleSendResponse(s, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // Actions are kept on failure, so the next send includes them again.
                progressDialog.dismiss();
                System.out.println(error.getMessage());

            }

            public void handleSendResponse(StringWrap s, Response response) {
                if (s.getHead().getCode() == 200) {
                    // data must be a decimal number; otherwise parseLong throws
                    // NumberFormatException and the rest of this method is skipped.
                    long version = Long.parseLong(s.getData());
                    Tools.saveShelfVersion(version);
                    // Cleared only after the version is stored, so a failed send never loses
                    // queued actions.
                    actions.clear();
                    if (isFloorChanged()) {
                        // modifyFloor closes the progress dialog itself, so it is left open here.
                        modifyFloor();
                    } else {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onBookDeleted(int position, DefaultBook book) {
        // Only the book id is sent; the adapter position is not passed on.
        deleteBook(book.getBid());
    }

    @Override
    public void onAddClicked() {

    }

    @Override
    public void onDeleteClicked() {
    }

    /**
     * Both buttons only close the dialog; neither starts a deletion.
     */
    private void showConfirmDialog(String bookInfo, String title) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_deletebooklist_dialog);
        TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView content = (TextView) dialog.findViewById(R.id.msg);

        titleView.setText(title);

        content.setText("此操作不可撤销");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteBook(String bid) {
        progressDialog.setMessage("正在删除书籍...");
        progressDialog.show();
        DelBookList delBookList = new DelBookList();
        // The server finds the book by list id, user id and book id together.
        delBookList.setFloor_id(bookListActivity.getFloorId());
        delBookList.setUser_id(MyApplication.getUserProfile().getUserid());
        delBookList.setBid(bid);
        BookSynHelper.createLib().deleteBookFromList(delBookList, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap s, Response response) {
                handleDeleteResponse(s, response);
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                System.out.println(error.getMessage());
            }

            public void handleDeleteResponse(StringWrap s, Response response) {
                if (s.getHead().getCode() == 200) {
                    // The book leaves the local list only after the server confirms, so a failed
                    // delete keeps the screen in step with the server.
                    adapter.removeDeletedBook();
                    bookListActivity.onBooksEdited();
                }
                // Closes on every success response, including non-200 codes.
                progressDialog.dismiss();
            }
        });
    }

    private void showDeleteListDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_deletebooklist_dialog);
        TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView content = (TextView) dialog.findViewById(R.id.msg);

        // After a rename saved in this session, the new name is shown; otherwise the name captured
        // at setup is shown.
        if (floorEdited == true) {
            titleView.setText(floorName);
        } else {
            titleView.setText(originalInfo[0]);
        }

        content.setText("此操作不可撤销");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the confirm dialog closes; its callback is independent
                // of that dialog.
                deleteFloor();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void deleteFloor() {
        progressDialog.setMessage("正在删除书单...");
        progressDialog.show();
        DelBookList delBookList = new DelBookList();
        // No book id is set, so this request names only the list and the user.
        delBookList.setFloor_id(bookListActivity.getFloorId());
        delBookList.setUser_id(MyApplication.getUserProfile().getUserid());
        BookSynHelper.createLib().deleteBookList(delBookList, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap s, Response response) {
                handleDeleteListResponse(s, response);
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                System.out.println(error.getMessage());
            }

            public void handleDeleteListResponse(StringWrap s, Response response) {
                if (s.getHead().getCode() == 200) {
                    // The fragment closes first, then the host returns result code 5 to its caller
                    // and finishes.
                    dismiss();
                    getActivity().setResult(5);
                    getActivity().finish();
                }
                progressDialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is compared with the R.id.send_book_2_me resource value, so the activity
        // that returns it must use that same value.
        if (resultCode == R.id.send_book_2_me) {
            if (data != null) {
                data.getParcelableArrayListExtra("books");
                // The adapter is redrawn and the host is told about the edit, but only when data
                // came back.
                adapter.notifyDataSetChanged();
                bookListActivity.onBooksEdited();
                floorEdited = true;
            }
        }
    }
}
