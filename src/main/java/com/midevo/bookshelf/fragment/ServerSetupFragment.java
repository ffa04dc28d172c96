/*
 * Lets the user pick which server environment the app talks to. The dialog inflates its layout,
 * binds the radio group and attaches a listener to it. On each selection, that listener rewrites
 * the static base URLs in Url for the chosen environment, reinitializes the cloud SDK and then the
 * chat manager. The choice lives only in those static fields, so it holds for the whole process
 * until changed again.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVOSCloud;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.utils.Url;

public class ServerSetupFragment  extends DialogFragment{

    @InjectView(R.id.host_select)
    RadioGroup hostSelect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built; here it gives the dialog
        // the full app theme rather than a dialog frame.
        setStyle(STYLE_NORMAL,R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_setup,null);
        // Injection fills hostSelect, so it has to come before setupHostListener, which would
        // otherwise hit a null group.
        ButterKnife.inject(this,view);
        setupHostListener();
        return view;

    }

    public void setupHostListener(){
        hostSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switch every service base URL to the selected environment
                switch(checkedId){
                    case R.id.dev:
                        Url.currentRio = "https://dev-rio.service.example/";
                        Url.currentUsers = "https://dev-users.service" +
                                ".example";
                        Url.currentBshelf = "https://dev-bshelf.service" +
                                ".example";
                        Url.currentMagic = "https://dev-magic.service.example";
                        Url.currentKong = "https://dev-kong.service.example";
                        Url.currentShare = "https://dev-share.service.example";
                        Url.currentUsersMirror = "https://dev-users.service.example";
                        Url.currentArya = "https://dev-arya.service.example";
                    break;
                    case R.id.api:
                        Url.currentRio = "https://api-rio.service.example/";
                        Url.currentUsers = "https://api-users.service" +
                                ".example";
                        Url.currentBshelf = "https://bshelf.service.example";
                        Url.currentMagic = "https://magic.service.example";
                        Url.currentKong = "https://api-kong.service.example";
                        Url.currentShare = "https://share.service.example";
                        Url.currentUsersMirror = "https://api-users.service" +
                                ".example";
                        Url.currentArya = "https://arya.service.example";
                    break;
                }
                // Url.isDevEnvironment is read only after the switch has written the fields.
                if (Url.isDevEnvironment()){
                    AVOSCloud.initialize(getActivity(),"", "");
                    AVOSCloud.setNetworkTimeout(8000);
                } else{
                    AVOSCloud.initialize(getActivity(),"", "");
                    AVOSCloud.setNetworkTimeout(8000);
                }
                // Chat setup runs last, once the SDK call above has been made for the new
                // selection.
                ChatManager.getInstance().init(MyApplication.getContext());
            }
        });
    }

    /**
     * Also reached through the injector's listener on the back image; it only closes this dialog.
     */
    @OnClick(R.id.backImageView)
    public void onCloseClick(){
        dismiss();
    }
}
