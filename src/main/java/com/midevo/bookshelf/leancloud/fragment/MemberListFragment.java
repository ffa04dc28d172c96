/*
 * Full-screen dialog listing a conversation's members, with a name search. The caller sets the
 * conversation with setConversation. After the view is built, its member ids are fetched from the
 * user service in batches of 50 and appended to allUsers. Typing in the search box swaps the
 * adapter to a filtered list, and batches that arrive during a search are merged into that
 * filtered list as well. On detach it sends a page event with the inherited duration value.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.leancloud.adapter.MemberAdapter2;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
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

public class MemberListFragment extends BaseDialogFragment {

    @InjectView(value = R.id.memberListView)
    ListView memberListView;
    @InjectView(value = R.id.searchEditText)
    EditText searchEditText;
    @InjectView(value = R.id.clearImageView)
    ImageView clearImageView;

    private MemberAdapter2 adapter;

    private List<User> allUsers;

    private List<User> searchResults;

    private List<User> shownUsers;

    /**
     * Must be set before loadMembers runs, since that method reads its member ids directly.
     */
    private AVIMConversation conversation;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_members, null);
        ButterKnife.inject(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        allUsers = new ArrayList<>();
        // shownUsers starts as the same list object as allUsers. Loaded users go into allUsers,
        // which the search reads.
        shownUsers = allUsers;
        adapter = new MemberAdapter2(getActivity(), shownUsers);
        memberListView.setAdapter(adapter);
        // Posting runs loadMembers on a later main-thread pass, after onCreateView has returned.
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
                // A non-empty query builds a new filtered list and an empty one restores allUsers,
                // so the adapter always holds the list that incoming batches update.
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

    @OnClick(value = R.id.backImageView)
    public void onBackClick() {
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Analytics event fired when the fragment detaches, carrying the inherited duration value.
        SegmentUtils.trackSegmentEvent("P061沙龙－成员详情页", SegmentUtils.withDuration(duration));

    }

    /**
     * concatMap requests one batch of up to 50 ids at a time and waits for each to complete, so
     * 120 ids give batches of 50, 50 and 20. A failure ends the chain with a single network-error
     * toast. onNext is empty because fetchUsers updates the lists itself.
     */
    public void loadMembers() {


        Observable.from(conversation.getMembers())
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
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                RetroHelper.UserModule userModule = RetroHelper.createUser(Url.currentUsers);
                // Comma-joined with no trailing comma: [a, b] becomes a,b.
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

                                // A detached fragment drops the response without signalling the
                                // subscriber, so no further batch is requested.
                                if (getActivity() != null) {
                                    List<User> result = rankListWrap.getData();
                                    allUsers.addAll(result);
                                    // These differ only during a search; then the filtered list
                                    // given to the adapter is rebuilt in place from the enlarged
                                    // allUsers.
                                    if (shownUsers != allUsers) {
                                        shownUsers.clear();
                                        shownUsers.addAll(searchUsers(searchEditText.getText().toString()));
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Completing this batch's observable is what lets concatMap
                                    // start the next one.
                                    subscriber.onNext("");
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Errors are forwarded only while the fragment is attached.
                                if (getActivity() != null) {
                                    subscriber.onError(error);
                                }
                            }
                        });
            }
        });

    }

    /**
     * Case-sensitive substring match on user names, in load order. Users with a null name never
     * match, and an empty query matches all the others.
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
        // The text watcher reacts to the cleared text by hiding this icon and showing allUsers.
        searchEditText.setText("");
    }

    /**
     * Call before the dialog builds its view, because loading is posted from onCreateView.
     */
    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }
}
