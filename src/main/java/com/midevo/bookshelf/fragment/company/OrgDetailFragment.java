/*
 * Shows one organization's avatar, name, introduction, business hours and address in a dialog
 * styled with the app theme. The caller supplies the organization through setOrganization.
 * onCreateView then binds the views and fills them from it, and the back button dismisses the
 * dialog.
 */
package com.midevo.bookshelf.fragment.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BaseUserInfo;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class OrgDetailFragment extends DialogFragment {

    @InjectView(R.id.avatar)
    RoundedImageView avatar;

    @InjectView(R.id.userName)
    TextView userName;

    @InjectView(R.id.intro)
    TextView intro;

    @InjectView(R.id.openTime)
    TextView openTime;

    @InjectView(R.id.address)
    TextView address;

    private BaseUserInfo.DataBean.OrganizationBean organization;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when it is called before the dialog is created, which is why
        // it runs here and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_detail, container, false);
        ButterKnife.inject(this,view);
        // organization must be set through setOrganization before the view is created. It is not
        // restored when the system recreates the dialog, so binding is skipped while it is null.
        if (organization != null) {
            bindData();
        }
        return view;
    }

    private void bindData(){
        // A null avatar URL shows the default image directly. Otherwise Picasso loads the URL
        // asynchronously and shows the same default image until the load completes.
        if (organization.getAvatar()!=null){
            Picasso.with(getActivity()).load(organization.getAvatar()).placeholder(R.drawable.default_avatar_female).into(avatar);
        }else{
            avatar.setImageResource(R.drawable.default_avatar_female);
        }

        userName.setText(organization.getName());
        intro.setText(organization.getIntro());
        openTime.setText(organization.getBusiness_time());
        address.setText(organization.getAddress());
    }

    /**
     * This only stores the reference, so calling it after the view exists does not refresh the
     * text already shown.
     */
    public void setOrganization(BaseUserInfo.DataBean.OrganizationBean organization){
        this.organization = organization;
    }

    @OnClick(R.id.back)
    public void backClick(){
        dismiss();
    }
}
