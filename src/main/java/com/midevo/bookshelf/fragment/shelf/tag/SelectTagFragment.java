/*
 * Shows a dialog that fetches the current user's book tags from the server and lets the user pick
 * one, create a new one, or cancel. A picked or newly created tag goes to the registered
 * OnTagSelectedListener, and then the dialog dismisses itself. The fetch runs once per view
 * creation and is posted to the list, so it starts after the view is returned. Its callbacks
 * return early when the fragment no longer has an activity.
 */
package com.midevo.bookshelf.fragment.shelf.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.tag.NewTagFragment;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.wrapper.BookTagListWrap;
import com.midevo.bookshelf.network.RetroHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectTagFragment extends DialogFragment {

    @InjectView(R.id.listView)
    ListView listView;

    private List<BookTag> tags;

    private SelectTagAdapter adapter;

    @InjectView(R.id.cancelTextView)
    TextView cancelTextView;

    @InjectView(R.id.newTextView)
    TextView newTextView;

    private OnTagSelectedListener tagSelectedListener;

    private RetroHelper.BookTagModule bookTagModule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf_select_tag, null);
        // Views must be bound before initViews and the posted load, which both rely on listView.
        ButterKnife.inject(this, view);
        bookTagModule = RetroHelper.createBookTagModule();
        initViews();

        // Posting puts loadTags on the list's message queue, so the request goes out after
        // onCreateView has returned the view.
        listView.post(new Runnable() {
            @Override
            public void run() {
                loadTags();
            }
        });
        return view;
    }

    public void loadTags(){
        // Sends the user id and session token held by the application object. The callback runs
        // later, possibly after the dialog has closed.
        bookTagModule.getAllMyTags(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(), new Callback<BookTagListWrap>() {
            @Override
            public void success(BookTagListWrap bookTagListWrap, Response response) {
                if(getActivity()==null){
                    return;
                }

                // A head code of 200 means success. Any other code shows the server's message and
                // leaves the list without an adapter.
                if(bookTagListWrap.getHead().getCode()==200){
                    tags = bookTagListWrap.getData();
                    // Each successful load builds a fresh adapter over the returned list and
                    // replaces any earlier one.
                    adapter = new SelectTagAdapter(getActivity(), tags);
                    adapter.setOnTagPickListener(new SelectTagAdapter.OnTagPickListener() {
                        @Override
                        public void onTagPick(BookTag tag) {
                            if(tagSelectedListener!=null){
                                tagSelectedListener.onTagSelected(tag);
                            }
                            // Dismisses even when no listener is set, so a pick always closes the
                            // picker.
                            dismiss();
                        }
                    });
                    listView.setAdapter(adapter);
                    // An empty tag list hides the list view entirely.
                    if(tags.size()==0){
                        listView.setVisibility(View.GONE);
                    }
                }else{
                    Toast.makeText(getActivity(), bookTagListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
				if(getActivity()==null){
					return;
				}
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        onViewsReady();

    }

    private void onViewsReady() {

    }


    public void setOnTagSelectedListener(OnTagSelectedListener listener){
        this.tagSelectedListener = listener;
    }

    @OnClick(R.id.newTextView)
    public void onNewTagClick(){

        NewTagFragment fragment = new NewTagFragment();
        // The new-tag dialog hands back its tag through the complete listener. Receiving it here
        // forwards the tag and also closes this picker.
        fragment.setComplete(true);
        fragment.setOnCompleteListener(new NewTagFragment.OnCompleteListener() {
            @Override
            public void onTagCompleted(BookTag tag) {
                if(tagSelectedListener!=null){
                    tagSelectedListener.onTagSelected(tag);
                }
                dismiss();
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick(){
        dismiss();
    }

    public interface OnTagSelectedListener{
        public void onTagSelected(BookTag tag);
    }
}
