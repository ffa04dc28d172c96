/*
 * Full-screen dialog for removing members from the current chat's group and salon conversations,
 * both reached through ChatFragment.getInstance(). After the view is built, it loads the group's
 * member profiles in batches from the user service into allUsers, dropping the signed-in user. A
 * search box narrows the shown list by name. The adapter reports the ticked ids, which drive the
 * delete label's count and enabled state. Tapping delete kicks those ids from both conversations
 * in turn and then tells the registered OnKickMemberListener.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.adapter.KickMemberAdapter;
import com.midevo.bookshelf.leancloud.second.ChatFragment;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.Url;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class KickMemberFragment extends DialogFragment {
    @InjectView(value = R.id.memberListView)
    ListView memberListView;

    @InjectView(value = R.id.completeTextView)
    TextView completeTextView;
    @InjectView(value = R.id.searchEditText)
    EditText searchEditText;
    @InjectView(value = R.id.clearImageView)
    ImageView clearImageView;
    private ProgressDialog progressDialog;
    private KickMemberAdapter adapter;

    /**
     * Every profile loaded so far, in batch order; the search always filters this list.
     */
    private List<User> allUsers;

    /**
     * Result of the last non-empty search; null until the user first types.
     */
    private List<User> searchResults;

    /**
     * The list currently given to the adapter: allUsers itself when the search box is empty,
     * otherwise searchResults.
     */
    private List<User> shownUsers;

    /**
     * Member ids ticked in the adapter; each selection callback replaces this list wholesale.
     */
    private List<String> selectedIds;

    private OnKickMemberListener onKickMemberListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_kickmember, null);
        ButterKnife.inject(this, view);
        allUsers = new ArrayList<>();
        // shownUsers starts as the same list object as allUsers. Loaded users go into allUsers,
        // which the search reads.
        shownUsers = allUsers;
        selectedIds = new ArrayList<>();
        setupViews();
        return view;
    }

    private void setupViews() {
        initProgressDialog();
        // Starts the label at plain 删除, with nothing selected.
        updateCompleteText(new ArrayList<String>());
        adapter = new KickMemberAdapter(getActivity(), shownUsers);
        adapter.setOnDeleteMemberChangeListener(new KickMemberAdapter.OnDeleteMemberChangeListener() {
            @Override
            public void onSelectionChanged(List<String> deleteIds) {
                selectedIds = deleteIds;
                updateCompleteText(deleteIds);
                // Enables the delete label only while at least one member is ticked.
                if (deleteIds.size() > 0) {
                    completeTextView.setEnabled(true);
                } else {
                    completeTextView.setEnabled(false);
                }
            }
        });
        memberListView.setAdapter(adapter);
        // Posting defers loading to a later pass of the main thread's message queue, so the
        // request starts after onCreateView has returned.
        memberListView.post(new Runnable() {
            @Override
            public void run() {
                loadMembers();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text swaps in a fresh filtered list, and clearing it swaps allUsers
                // back, so batches arriving later land in whichever list is shown. Scrolling to
                // position 0 keeps the top of the new list in view.
                if (editable.length() > 0) {
                    clearImageView.setVisibility(View.VISIBLE);
                    searchResults = searchUsers(editable.toString());
                    shownUsers = searchResults;
                } else {
                    clearImageView.setVisibility(View.GONE);
                    shownUsers = allUsers;
                }
                adapter.setUsers(shownUsers);
                adapter.notifyDataSetChanged();
                memberListView.setSelection(0);
            }
        });
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.pleaseWaiting));
        progressDialog.setCancelable(false);
    }

    private void updateCompleteText(List<String> selectedMembers) {
        // For two ticked ids the label reads 删除(2).
        completeTextView.setText((selectedMembers.size() > 0) ? "删除(" + selectedMembers.size() + ")" : "删除");
    }

    @OnClick(value = R.id.backImageView)
    public void onBackClick() {
        dismiss();
    }

    @OnClick(value = R.id.completeTextView)
    public void onCompleteClick() {
        // The group conversation is kicked first, and the salon conversation only if that
        // succeeds. The toast, the listener and closing happen only after both succeed. On either
        // failure the progress dialog goes, a network error is shown and this dialog stays open.
        if (selectedIds.size() > 0) {
            progressDialog.show();
            // Both callbacks read the selectedIds field at the time they run, not a copy taken
            // here.
            ChatFragment.getInstance().getGroupCoversation().kickMembers(selectedIds, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        ChatFragment.getInstance().getSalonCoversation().kickMembers(selectedIds, new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                                    if (onKickMemberListener != null) {
                                        onKickMemberListener.onMembersKicked(selectedIds);
                                    }
                                    progressDialog.dismiss();
                                    dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }
    }

    /**
     * With no listener set, a successful kick still shows the toast and closes the dialog.
     */
    public void setOnKickMemberListener(OnKickMemberListener onKickMemberListener) {
        this.onKickMemberListener = onKickMemberListener;
    }

    public interface OnKickMemberListener {
        void onMembersKicked(List<String> kickIds);
    }

    /**
     * Splits the group's member ids into batches of 50 and uses concatMap, so each batch's request
     * starts only after the previous one completes. For 120 ids that means three requests, of 50,
     * 50 and 20. Results are applied inside fetchUsers, so onNext does nothing. Any batch failure
     * ends the chain with one network-error toast.
     */
    public void loadMembers() {
        Observable.from(ChatFragment.getInstance().getGroupCoversation().getMembers())
                .buffer(50)
                .concatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final List<String> strings) {

                        return fetchUsers(strings);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(getContext(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {

                    }
                })

        ;
    }

    private Observable<String> fetchUsers(final List<String> strings) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            // Runs when concatMap subscribes, so each batch's request is built and sent only at
            // that point.
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                RetroHelper.UserModule userModule = RetroHelper.createUser(Url.currentUsers);
                // Joins the batch with commas and no trailing separator: [a, b, c] becomes a,b,c.
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < strings.size(); i++) {
                    ids.append(strings.get(i));
                    if (i < strings.size() - 1) {
                        ids.append(',');
                    }
                }
                userModule.getUsers(ids.toString(), MyApplication.getInstance().getToken(),
                        new Callback<RankListWrap>() {
                            @Override
                            public void success(RankListWrap rankListWrap, Response response) {

                                // When the fragment is no longer attached to an activity, the
                                // subscriber receives no signal for this batch, and later batches
                                // are not requested.
                                if (getActivity() != null) {
                                    List<User> result = rankListWrap.getData();

                                    // 踢自己的问题
                                    for (int i = 0; i < result.size(); i++) {
                                        User item = result.get(i);
                                        if (item.getUser_id() != null) {
                                            // Users whose id is null are kept; only an id equal to
                                            // the signed-in profile's user id is removed.
                                            if (item.getUser_id().equals(MyApplication.getUserProfile().getUserid())) {

                                                result.remove(item);
                                            }
                                        }
                                    }

                                    // Appends to the full list; while search text is entered
                                    // the shown results are rebuilt from it.
                                    allUsers.addAll(result);
                                    // The two references differ only after a non-empty search. In
                                    // that case the list last passed to adapter.setUsers is
                                    // refilled in place rather than replaced, so the adapter keeps
                                    // pointing at it.
                                    if (shownUsers != allUsers) {
                                        shownUsers.clear();
                                        shownUsers.addAll(searchUsers(searchEditText.getText().toString()));
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Emitting and then completing lets concatMap subscribe to the
                                    // next batch.
                                    subscriber.onNext("");
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failure is passed on only while the fragment is attached;
                                // otherwise the batch emits nothing.
                                if (getActivity() != null) {
                                    subscriber.onError(error);
                                }
                            }
                        });
            }
        });

    }

    /**
     * Case-sensitive substring match over allUsers in load order, skipping users without a name;
     * an empty string matches every named user. Searching Li finds Lily but not lily.
     */
    private List<User> searchUsers(String searchName) {
        List<User> users = new ArrayList<>();
        for (int i = 0; i < allUsers.size(); i++) {
            User user = allUsers.get(i);
            if (user.getUser_name() != null) {
                if (user.getUser_name().contains(searchName)) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    @OnClick(value = R.id.clearImageView)
    public void onClearClick() {
        // Clearing the text fires the watcher, which hides this icon and shows allUsers again.
        searchEditText.setText("");
    }


}
