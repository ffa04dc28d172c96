/*
 * Full-screen dialog for choosing hosts from a list of member ids. The caller supplies the members
 * with setMembers and the starting selection with filterSelected, both before the view is built,
 * because onCreateView hands those lists to a HostAdapter and reads the selection size. The
 * adapter reports each change back into selectedMembers, which also refreshes the count on the
 * complete label. Tapping complete passes the current selection to the registered
 * OnHostChangeListener and closes; tapping back closes without reporting.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.leancloud.adapter.HostAdapter;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.ArrayList;
import java.util.List;

public class HostFragment extends BaseDialogFragment {
    @InjectView(value = R.id.memberListView)
    ListView memberListView;

    @InjectView(value = R.id.completeTextView)
    TextView completeTextView;

    private ProgressDialog progressDialog;

    private HostAdapter adapter;

    private List<String> selectedMembers;

    private List<String> members;




    private OnHostChangeListener onHostChangeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_host, null);
        ButterKnife.inject(this, view);
        initProgressDialog();
        // Reads selectedMembers.size(), so the selection must already be non-null at this point.
        updateCompleteText();
        adapter = new HostAdapter(getActivity(), members, selectedMembers);
        adapter.setOnHostChangeListener(new HostAdapter.OnHostChangeListener() {
            @Override
            public void onSelectionChanged(List<String> selectedIdlist) {
                // The adapter's list replaces the field, so a later complete tap reports exactly
                // what the adapter last sent.
                selectedMembers = selectedIdlist;
                updateCompleteText();
            }
        });

        memberListView.setAdapter(adapter);
        return view;
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.pleaseWaiting));
        progressDialog.setCancelable(false);
    }

    private void updateCompleteText() {
        // With three members chosen the label reads 完成(3); with none it is plain 完成.
        completeTextView.setText((selectedMembers.size() > 0) ? "完成(" + selectedMembers.size() + ")" : "完成");
    }




    public void setMembers(List<String> members){
        this.members=members;
    }

    @OnClick(value = R.id.backImageView)
    public void onBackClick() {
        dismiss();
    }

    @OnClick(value = R.id.completeTextView)
    public void onCompleteClick() {

        // With no listener registered, the selection is discarded and the dialog simply closes.
        if (onHostChangeListener != null) {
            onHostChangeListener.onSelectionChanged(selectedMembers);
        }
        dismiss();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P062沙龙－设定主持人页", SegmentUtils.withDuration(duration));
    }

    public void setOnHostChangeListener(OnHostChangeListener onHostChangeListener) {
        this.onHostChangeListener = onHostChangeListener;
    }

    public interface OnHostChangeListener {
        void onSelectionChanged(List<String> selectedMembers);
    }

    /**
     * Keeps only the selected ids that also appear in members, preserving their order, so members
     * must be set first. For members [a, b] and selected [b, c], the selection becomes [b].
     */
    public void filterSelected(List<String> selected) {
        selectedMembers=selected;
        List<String> filterlist = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            if (members.contains(selected.get(i))) {
                filterlist.add(selected.get(i));
            }
        }
        selectedMembers = filterlist;
    }


}
