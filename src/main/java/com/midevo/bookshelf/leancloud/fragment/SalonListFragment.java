/*
 * Lists salon conversations in a full-screen dialog and opens the chat dialog for a tapped salon.
 * setSalonConversations must be called before the view is created, because initAdapter hands that
 * list to the adapter and the click handler reads items from it by position. onCreateView injects
 * the views, then sets up the layout manager, a 1dp bottom gap under each item and the adapter.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.adapter.SalonAdapter;
import com.midevo.bookshelf.leancloud.second.SalonFragment;
import com.midevo.bookshelf.leancloud.second.model.SalonConversation;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;

import java.util.List;

public class SalonListFragment extends DialogFragment {


    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;

    private LinearLayoutManager layoutManager;
    private SalonAdapter adapter;
    private List<SalonConversation> salonConversations;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salonlist,null);
        ButterKnife.inject(this,view);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // -1 marks the pixel size as not yet computed. It is converted from 1dp on the first
            // offset request and reused for every item after that.
            int bottomOffset = -1;
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (bottomOffset==-1){
                    bottomOffset = SimpleUtils.dpToPx(getContext(),1.0F);
                }
                outRect.bottom = bottomOffset;
            }
        });
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAdapter() {
        // The click handler indexes salonConversations by adapter position, so the adapter must
        // show the same items in the same order.
        adapter = new SalonAdapter(getContext(),salonConversations);
        adapter.setOnItemClickListener(new SalonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SegmentUtils.trackEvent("X015沙龙列表－点击进入沙龙", null);
                // Any chat dialog already under the "chatSalonFragment" tag is removed before the
                // new one is shown, so only one chat dialog is open. This list stays open
                // underneath it.
                Fragment fragment = getFragmentManager().findFragmentByTag("chatSalonFragment");
                if (fragment != null) {
                    getFragmentManager().beginTransaction().remove(fragment).commit();
                }
                SalonFragment salonFragment = new SalonFragment();
                salonFragment.setGroupConversation(salonConversations.get(position).getConversation());
                salonFragment.show(getFragmentManager(), "chatSalonFragment");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.backImageButton)
    public void back(){
        dismiss();
    }

    public void setSalonConversations(List<SalonConversation> salonConversations){
        this.salonConversations = salonConversations;
    }
}
