/*
 * Lets the user pick guests from a list of member ids and returns the picked list through
 * OnGuestChangeListener when done is tapped. Callers set the members first and then the current
 * guests, before the view is created, because onCreateView hands both lists to GuestAdapter and
 * reads the selection size for the done label. Each change the adapter reports replaces the
 * selection and relabels the button, while back closes without notifying anyone.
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
import com.midevo.bookshelf.leancloud.adapter.GuestAdapter;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.ArrayList;
import java.util.List;

public class GuestFragment extends BaseDialogFragment {

    @InjectView(R.id.memberListView)
    ListView memberListView;
    @InjectView(R.id.completeTextView)
    TextView completeTextView;
    private GuestAdapter guestAdapter;
    private List<String> members;
    private List<String> selectedGuests;

    private ProgressDialog progressDialog;
    private OnGuestChangeListener guestChangeListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_guest,null);
        ButterKnife.inject(this, view);

        initProgressDialog();

        // selectedGuests must already be set here, since the label reads its size.
        updateCompleteText();
        guestAdapter = new GuestAdapter(getActivity(), members, selectedGuests);
        guestAdapter.setOnGuestChangeListener(new GuestAdapter.OnGuestChangeListener() {
            @Override
            public void onGuestChanged(List<String> guests) {
                // The adapter's reported list becomes the selection, so onCompleteClick passes on
                // whatever the adapter reported last.
                selectedGuests = guests;
                updateCompleteText();
            }
        });
        memberListView.setAdapter(guestAdapter);

        return view;
    }


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.pleaseWaiting));
        progressDialog.setCancelable(false);
    }

    private void updateCompleteText() {
        // Example: three selected guests append "(3)" to the label, and an empty selection shows
        // the plain label.
        completeTextView.setText(selectedGuests.size() > 0 ? "完成(" + selectedGuests.size() + ")" : "完成");
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    @OnClick(R.id.backImageView)
    public void onBackClick() {
        dismiss();
    }

    /**
     * This is the only path that notifies the listener; it then closes the dialog.
     */
    @OnClick(R.id.completeTextView)
    public void onCompleteClick() {
        if(guestChangeListener != null) {
            guestChangeListener.onGuestChanged(selectedGuests);
        }
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P063沙龙－设定嘉宾页", SegmentUtils.withDuration(duration));
    }

    public void setOnGuestChangeListener(OnGuestChangeListener listener) {
        guestChangeListener = listener;
    }

    // keeps only the guests that are members
    public void setSelectedGuests(List<String> guests) {
        selectedGuests = guests;
        // members must be set before this call, since each guest is checked against it. Example:
        // members [a,b] and guests [b,c] leave [b].
        List<String> tempList = new ArrayList<>();
        for(int i = 0; i < guests.size(); i++) {
            if(members.contains(guests.get(i))) {
                tempList.add(guests.get(i));
            }
        }
        selectedGuests = tempList;
    }

    public interface OnGuestChangeListener {
        void onGuestChanged(List<String> guestList);
    }



}
