/*
 * Shows the user's book tags in a pull-to-refresh list inside a dialog, and lets the user open a
 * tag's details or create a new tag. onCreateView binds the views, builds the tag network module,
 * sets up the refresh header, list and empty view, then posts the first loadTags call. Every later
 * reload goes through ptrFrame.autoRefresh, which calls onRefreshBegin and so loadTags. The tags
 * field is shared by reference with the adapter and with the detail and new-tag dialogs.
 */
package com.midevo.bookshelf.fragment.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.tag.adapter.TagAdapter;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.wrapper.BookTagListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TagManageFragment extends BaseDialogFragment {
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Replaced by a new list on each successful load; null until the first one succeeds.
     */
    private List<BookTag> tags;
    private RetroHelper.BookTagModule tagModule;
    private TagAdapter tagAdapter;

    public TagManageFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog keeps its normal frame and takes AppTheme as its theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tagmanage, null);
        // Injection must come before initViews, which uses ptrFrame, listView and emptyView.
        ButterKnife.inject(this, view);

        tagModule = RetroHelper.createBookTagModule();

        initViews();

        // Posting defers the first request until the list is attached and the current layout pass
        // is done, instead of running it during view creation.
        listView.post(new Runnable() {
            @Override
            public void run() {
                loadTags();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the page visit with the duration value kept by the base dialog fragment.
        SegmentUtils.trackSegmentEvent("P031标签管理页", SegmentUtils.withDuration(duration));
    }

    private void initViews() {
        initPtrFrame();
        initListView();
        initEmptyView();
    }

    private void initEmptyView() {
        emptyView.setImageResId(R.drawable.message_empty);
        emptyView.setText("暂时还没有标签，新建标签管理藏书吧");
    }

    public void loadTags() {
        tagModule.getAllMyTags(MyApplication.getUserProfile().getUserid(),
                MyApplication.getInstance().getToken(),
                new Callback<BookTagListWrap>() {
                    @Override
                    public void success(BookTagListWrap bookTagListWrap, Response response) {
                        // The response can arrive after the fragment has left its activity;
                        // skipping then avoids touching a detached dialog's views with a null
                        // context.
                        if (getActivity() != null) {
                            // Only a head code of 200 counts as success; other codes show the
                            // server's message and leave the previous list shown.
                            if (bookTagListWrap.getHead().getCode() == 200) {
                                tags = bookTagListWrap.getData();
                                // A new adapter is built rather than notifying the old one,
                                // because tags now points at a different list object.
                                tagAdapter = new TagAdapter(getActivity(), tags);
                                listView.setAdapter(tagAdapter);
                                updateEmptyView();
                            } else {
                                Toast.makeText(getActivity(), bookTagListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Ends the refresh animation whether or not the server accepted the
                            // request; the failure path does the same.
                            ptrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            ptrFrame.refreshComplete();
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    private void updateEmptyView() {
        // While tags is still null the empty view keeps the visibility the layout gave it.
        if (tags != null) {
            if (tags.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SegmentUtils.trackEvent("NC003标签管理－标签详情", null);

                TagDetailFragment tagDetailFragment = new TagDetailFragment();
                tagDetailFragment.setTagList(tags);
                tagDetailFragment.setTag(tags.get(position));
                tagDetailFragment.setOnOperateListener(new TagDetailFragment.OnOperateListener() {
                    @Override
                    public void onTagDeleted() {
                        // autoRefresh shows the header and triggers onRefreshBegin, which reloads
                        // the list from the server.
                        ptrFrame.autoRefresh();
                    }

                    @Override
                    public void onTagChanged() {
                        ptrFrame.autoRefresh();
                    }

                    @Override
                    public void onDismissed() {
                        // No reload here; rows are redrawn from the tag objects already in the
                        // list.
                        tagAdapter.notifyDataSetChanged();
                    }
                });
                tagDetailFragment.show(getFragmentManager(), "tagDetailFragment");
            }
        });
    }

    private void initPtrFrame() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTags();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top and can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RefreshView header = new RefreshView(getActivity());
        ptrFrame.setHeaderView(header);
        // The header is also registered as a UI handler so it receives pull and refresh state
        // changes to draw itself.
        ptrFrame.addPtrUIHandler(header);
    }


    @OnClick(R.id.backImageButton)
    public void back() {
        // Goes through the overridden dismiss below, so the back button also records the return
        // event.
        dismiss();
    }

    @OnClick(R.id.newTextView)
    public void newTag() {
        SegmentUtils.trackEvent("NC002标签管理－新建", null);

        NewTagFragment newTagFragment = new NewTagFragment();
        newTagFragment.setTags(tags);
        newTagFragment.setOnCompleteListener(new NewTagFragment.OnCompleteListener() {
            @Override
            public void onTagCompleted(BookTag tag) {
                // A created tag appears by reloading the whole list rather than inserting it
                // locally.
                ptrFrame.autoRefresh();
            }
        });
        newTagFragment.show(getFragmentManager(), "newTagFragment");
    }

    @Override
    public void dismiss() {
        SegmentUtils.trackEvent("C031标签管理－返回", null);
        super.dismiss();
    }
}
