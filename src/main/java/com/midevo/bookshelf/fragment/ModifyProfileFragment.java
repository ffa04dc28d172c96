/*
 * Shows and edits the signed-in user's profile (avatar, gender, name, city and phone) and sends
 * the edits to the server. onCreateView binds the views and fills each one from
 * MyApplication.getUserProfile(), starting network lookups for the password status and, when no
 * city is stored, for the current location. Picking an avatar runs the gallery or camera and then
 * a crop activity; the cropped bitmap is written to a JPEG whose path goes into localImagePath. On
 * submit a pending image is uploaded first and its URL handed to saveProfile; otherwise
 * saveProfile runs directly with a default or the stored avatar. saveProfile uses the third-party
 * endpoint when the profile has an openid and the regular one otherwise. On success it copies the
 * sent values into the stored profile inside a Realm transaction, notifies finishListener and
 * dismisses.
 */
package com.midevo.bookshelf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.fragment.login.BindPhoneNumberFragment;
import com.midevo.bookshelf.fragment.login.SetPwdFragment;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.UserProfile;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.CodeWrap;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.network.CommonRetroHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.LocationWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Requires its host activity to be a NavActivity, which onCreate casts to and onDestroyView calls
 * back into.
 */
public class ModifyProfileFragment extends BaseDialogFragment {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to route the
     * gallery pick and camera capture into cropping, and the crop result into handleCropResult.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;

    /**
     * Camera output is written under the face name at the root of external storage and read back
     * from the same place in onActivityResult. The cropped image is saved under the temp name in a
     * BookScan folder.
     */
    private static final String FACE_IMAGE_FILE_NAME = "faceImage.jpg";
    private static final String TEMP_IMAGE_FILE_NAME = "tempImage.jpg";

    /**
     * Regular user API client, created in onCreateView and used by saveProfile when the profile
     * has no openid.
     */
    private RetroHelper.UserModule userModule;
    private NavActivity navActivity;
    /**
     * Absolute path of the last cropped avatar saved to disk. Non-null means submit must upload it
     * before saving the profile, and it also stops gender clicks from swapping the preview to a
     * default avatar.
     */
    private String localImagePath;
    /**
     * Order matters: index 0 opens the gallery and index 1 the camera in showAvatarPicker's
     * switch.
     */
    private String[] pickOptions = new String[]{"选择本地图片", "拍照"};
    /**
     * Created non-cancelable in initProgressDialog, shown by onSubmitClick and dismissed by the
     * network callbacks.
     */
    private ProgressDialog progressDialog;

    @InjectView(R.id.headImageView)
    ImageView headImageView;
    @InjectView(R.id.girlImageView)
    ImageView girlImageView;
    @InjectView(R.id.boyImageView)
    ImageView boyImageView;
    @InjectView(R.id.nameTextView)
    TextView nameTextView;
    @InjectView(R.id.localTextView)
    TextView localeTextView;
    @InjectView(R.id.phoneTextView)
    TextView phoneTextView;
    @InjectView(R.id.rootlay)
    RelativeLayout rootlay;
    @InjectView(R.id.cityTextView)
    TextView cityTextView;
    @InjectView(R.id.phoneLayout)
    RelativeLayout phoneLayout;
    @InjectView(R.id.setPwdTextView)
    TextView setPwdTextView;

    @InjectView(R.id.modifyPasswordLayout)
    RelativeLayout modifyPasswordLayout;



    /**
     * Called once a profile save has succeeded, just before the dialog dismisses itself.
     */
    public static interface OnFinishListener {
        void onFinish();
    }

    public OnFinishListener finishListener;

    public ModifyProfileFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the fragment is hosted by any other activity; the reference is kept
        // for onDestroyView.
        navActivity = (NavActivity) getActivity();
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_modifyprofile, null);
        // Views must be bound before the init calls below, since each of them reads the injected
        // fields.
        ButterKnife.inject(this, view);
        // Built here so the client exists before any submit click can reach saveProfile.
        userModule = RetroHelper.createUser(Url.currentUsers);
        // For third-party accounts this disables the password row until the server reports whether
        // a password is set.
        loadPasswordStatus();
        loadAvatar();
        initName();
        initGender();
        showLocale();
        refreshPhoneView();
        initProgressDialog();
        // Both this and showLocale read the stored city; loadCity may also start an asynchronous
        // location lookup that overwrites the city text later.
        loadCity();

        return view;
    }


    /**
     * Only accounts with an openid ask the server for their password status; for others this
     * method does nothing and the row's state is left alone.
     */
    private void loadPasswordStatus() {

        if(MyApplication.getUserProfile().getOpenid()!=null){
            modifyPasswordLayout.setEnabled(false);
            RetroHelper.createThirdUser(Url.currentUsers)
                    .getThirdPwdStatus(MyApplication.getUserProfile().getOpenid(),
                            MyApplication.getInstance().getToken(), new Callback() {

                        @Override
                        public void success(Object o, Response response) {
                            handlePasswordStatus((CodeWrap) o, response);
                        }

                        // Returns early once the fragment has no activity, so no view or toast is
                        // touched after it is detached.
                        public void handlePasswordStatus(CodeWrap result, Response response) {
                            if(getActivity() == null){
                                return;
                            }
                            // On code 200 the row is re-enabled and labelled: an empty flag of
                            // "true" gives the 修改密码 text, anything else gives 设置密码.
                            // onPasswordClick compares against exactly these two strings, so they
                            // must stay in sync with it.
                            if (result.getHead().getCode() == 200) {
                                modifyPasswordLayout.setEnabled(true);
                                if(result.getEmpty().equals("true")){
                                    setPwdTextView.setText("修改密码");
                                }else{
                                    setPwdTextView.setText("设置密码");
                                }

                            } else {
                                Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(getActivity() == null){
                                return;
                            }
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the page event with the inherited duration value when the fragment leaves its
        // activity.
        SegmentUtils.trackSegmentEvent("P038修改个人资料页", SegmentUtils.withDuration(duration));
    }

    /**
     * A stored city is reformatted for display: the 省 marker becomes two spaces and the 市 marker
     * is dropped, so 广东省深圳市 shows as 广东  深圳, the same two-space form the location picker writes.
     * Without a stored city, the address from the location lookup is shown instead, prefixed with
     * (当前定位), which saveProfile and onCityClick strip again.
     */
    private void loadCity() {
        if (MyApplication.getUserProfile().getCity() != null && !MyApplication.getUserProfile().getCity().isEmpty()) {
            String location = MyApplication.getUserProfile().getCity();
            if(location.contains("省")){
                location = location.replace("省","  ");
            }
            if(location.contains("市")){
                location = location.replace("市", "");
            }
            cityTextView.setText(location);
        } else {
            CommonRetroHelper.create().getLocationFromBAIDU(new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleCity((LocationWrap) o, response);
                }

                public void handleCity(LocationWrap locationWarp, Response response) {
                    if(getActivity() == null){
                        return;
                    }
                    // Status 0 is the only case handled; any other status leaves the city text
                    // unchanged and shows no message.
                    if (locationWarp.getStatus() == 0) {
                        String location = locationWarp.getContent().getAddress();
                        if(location.contains("省")){
                            location = location.replace("省", "  ");
                        }
                        if(location.contains("市")){
                            location = location.replace("市", "");
                        }
                        cityTextView.setText("(当前定位)"+location);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume so the phone row picks up a number bound while the fragment
        // was paused.
        refreshPhoneView();
    }

    /**
     * With no number the row is enabled, shows the 未绑定 placeholder and opens the bind-phone dialog
     * on click; with a number it shows that number and is disabled. saveProfile and
     * onPasswordClick both read the placeholder back from phoneTextView, so the text must match
     * theirs exactly.
     */
    public void refreshPhoneView() {
        if (MyApplication.getUserProfile().getMobile_number() == null
                || MyApplication.getUserProfile().getMobile_number().isEmpty()
                || MyApplication.getUserProfile().getMobile_number().equals("")) {
            phoneLayout.setEnabled(true);
            phoneTextView.setText("未绑定");

            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BindPhoneNumberFragment().show(getFragmentManager(), "dialogFragment");
                }
            });
        } else {
            phoneTextView.setText(MyApplication.getUserProfile().getMobile_number());
            phoneLayout.setEnabled(false);
        }
    }

    @OnClick(R.id.backImageButton)
    void onBackClick() {
        dismiss();
    }

    /**
     * An empty avatar shows the default drawable for the stored sex: female only when sex is
     * exactly "female", male for any other or null value. A stored URL is loaded with Picasso,
     * which falls back to the same default if loading fails.
     */
    private void loadAvatar() {
        if (MyApplication.getUserProfile().getAvatar() == null
                || MyApplication.getUserProfile().getAvatar().isEmpty()) {
            if (MyApplication.getUserProfile().getSex() != null
                    && MyApplication.getUserProfile().getSex().equals("female")) {
                headImageView.setImageResource(R.drawable.default_avatar_female);
            } else {
                headImageView.setImageResource(R.drawable.default_avatar_male);
            }
        } else {
            Picasso.with(getActivity()).load(MyApplication.getUserProfile().getAvatar())
                    .into(headImageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            if (MyApplication.getUserProfile().getSex() != null
                                    && MyApplication.getUserProfile().getSex().equals("female")) {
                                headImageView.setImageResource(R.drawable.default_avatar_female);
                            } else {
                                headImageView.setImageResource(R.drawable.default_avatar_male);
                            }
                        }
                    });
        }
    }

    private void showLocale() {
        // Shows the raw stored city, without the reformatting loadCity applies.
        localeTextView.setText(MyApplication.getUserProfile().getCity());
    }

    /**
     * The cursor starts hidden, and a tap shows it only while the view has focus.
     */
    private void initName() {
        nameTextView.setText(MyApplication.getUserProfile().getUsername());
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameTextView.setCursorVisible(nameTextView.isFocused());
            }
        });
        nameTextView.setCursorVisible(false);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Non-cancelable so the user cannot dismiss it while a request is in flight; the request
        // callbacks dismiss it.
        progressDialog.setCancelable(false);
    }

    /**
     * One listener serves both gender icons and keeps them mutually exclusive by view id. The
     * preview switches to that gender's default avatar only when no cropped image is pending and
     * the stored avatar is empty or one of the two default URLs, so a custom avatar is not
     * replaced. The initial selection comes from the stored sex: "female" selects the girl icon,
     * any other non-null value the boy icon, and null selects neither, which leaves saveProfile
     * with no sex to send.
     */
    private void initGender() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.girlImageView:
                        girlImageView.setSelected(true);
                        boyImageView.setSelected(false);

                        if (localImagePath == null
                                && (MyApplication.getUserProfile().getAvatar() == null
                                || MyApplication.getUserProfile().getAvatar().isEmpty()
                                || MyApplication.getUserProfile().getAvatar().equals(femaleAvatarUrl)
                                || MyApplication.getUserProfile().getAvatar().equals(maleAvatarUrl))) {
                            headImageView.setImageResource(R.drawable.default_avatar_female);
                        }
                        break;
                    case R.id.boyImageView:
                        girlImageView.setSelected(false);
                        boyImageView.setSelected(true);

                        if (localImagePath == null
                                && (MyApplication.getUserProfile().getAvatar() == null
                                || MyApplication.getUserProfile().getAvatar().isEmpty()
                                || MyApplication.getUserProfile().getAvatar().equals(femaleAvatarUrl)
                                || MyApplication.getUserProfile().getAvatar().equals(maleAvatarUrl))) {
                            headImageView.setImageResource(R.drawable.default_avatar_male);
                        }
                        break;
                }
            }
        };
        if (MyApplication.getUserProfile().getSex() != null) {
            if (MyApplication.getUserProfile().getSex().equals("female")) {
                girlImageView.setSelected(true);
            } else {
                boyImageView.setSelected(true);
            }
        }

        girlImageView.setOnClickListener(listener);
        boyImageView.setOnClickListener(listener);
    }

    @OnClick(R.id.headImageView)
    void onAvatarClick() {
        showAvatarPicker();
    }


    /**
     * With a cropped image pending, uploadAvatar runs first and its success callback calls
     * saveProfile with the returned URL. Otherwise, after the name check, the avatar sent is the
     * selected gender's default when the stored one is null, empty or a default, else the stored
     * URL. Example: a stored male default with the girl icon selected sends the female default
     * URL.
     */
    @OnClick(R.id.submitView)
    void onSubmitClick() {
        progressDialog.setMessage("请稍后");
        progressDialog.show();
        if (localImagePath != null) {
            uploadAvatar(new File(localImagePath));
        } else {
            if (isNameValid()) {
                String avatarUrl = girlImageView.isSelected() ?
                        "http://cdn.example/" + "avatar_female.png" :
                        "http://cdn.example/" + "avatar_male.png";
                if(MyApplication.getUserProfile().getAvatar() == null ||
                        MyApplication.getUserProfile().getAvatar().equals("") ||
                                MyApplication.getUserProfile().getAvatar().equals(femaleAvatarUrl) ||
                                        MyApplication.getUserProfile().getAvatar().equals(maleAvatarUrl)) {
                    saveProfile(avatarUrl);
                }else{
                    saveProfile(MyApplication.getUserProfile().getAvatar());
                }
            } else {
                // The progress dialog was shown above, so the invalid-name branch must dismiss it
                // itself.
                progressDialog.dismiss();
                Tools.showToast(getActivity(), "信息填写好像有点问题哦");
            }
        }
    }


    /**
     * The phone label decides first: the 未绑定 placeholder opens the bind-phone dialog in bind mode.
     * With a number, accounts without an openid go straight to the modify-password dialog.
     * Third-party accounts choose by the label loadPasswordStatus wrote; if neither label is
     * present, nothing opens.
     */
    @OnClick(R.id.modifyPasswordLayout)
    void onPasswordClick(){


        if(phoneTextView.getText().equals("未绑定")){
            BindPhoneNumberFragment bindPhoneNumberFragment = new BindPhoneNumberFragment();
            bindPhoneNumberFragment.setBindMode(true);
            bindPhoneNumberFragment.show(getFragmentManager(),"dialogFragment");
        }else{
            if(MyApplication.getUserProfile().getOpenid() == null){
                new ModifyPasswordFragment().show(getActivity().getSupportFragmentManager(),"dialogFragment");
            }else{
                if(MyApplication.getUserProfile().getOpenid()!=null && setPwdTextView.getText().toString().equals("修改密码")){
                    new ModifyPasswordFragment().show(getActivity().getSupportFragmentManager(),"dialogFragment");
                }else if(MyApplication.getUserProfile().getOpenid() != null && setPwdTextView.getText().toString().equals("设置密码")){
                    new SetPwdFragment().show(getFragmentManager(),"dialogFragment");
                }
            }
        }

    }

    /**
     * Tapping the background hides the soft keyboard for the window this layout is attached to.
     */
    @OnClick(R.id.rootlay)
    void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootlay.getWindowToken(), 0);
    }

    private final String tag = "ModifyProfileFragment";

    /**
     * Default avatar URLs; a stored avatar equal to either counts as no custom avatar in
     * initGender and onSubmitClick.
     */
    private String maleAvatarUrl = "http://cdn.example/avatar_male.png";
    private String femaleAvatarUrl = "http://cdn.example/avatar_female.png";

    /**
     * Builds two payloads from the current widgets, setting each value only when present so absent
     * ones stay null. The 未绑定 placeholder becomes a null phone, and the (当前定位) marker is stripped
     * from the city. Accounts with an openid send the social payload to the third-party endpoint;
     * others send the profile payload to the regular one. Both success handlers check the HTTP
     * status and copy only non-null sent values into the stored profile, so a null phone leaves
     * the stored number as it was; they then notify finishListener and dismiss.
     */
    public void saveProfile(String avatar) {
        final UserProfile profile = new UserProfile(UserProfile.TYPE_UPDATE_PERSONALMSG);
        final UserSocial social = new UserSocial();
        if (avatar != null && !avatar.isEmpty()) {
            profile.setAvatar(avatar);
            social.setHeadimg(avatar);
            social.setAvatar(avatar);
        }

        if (girlImageView.isSelected()) {
            profile.setSex("female");
            social.setSex("female");
        } else if (boyImageView.isSelected()) {
            profile.setSex("male");
            social.setSex("male");
        }

        String nameText = nameTextView.getText().toString().trim();
        if (nameText != null && !nameText.isEmpty()) {
            profile.setUser_name(nameText);
            social.setUsername(nameText);
            social.setNickname(nameText);
        }

        String cityText = cityTextView.getText().toString();
        if (cityText != null && !cityText.isEmpty()) {
            // Example: a field reading (当前定位)广东  深圳 is sent as 广东  深圳.
            profile.setLocation(cityText.replace("(当前定位)",""));
            social.setLocation(cityText.replace("(当前定位)",""));
        }

        String phoneText = phoneTextView.getText().toString();
        if (phoneText != null && !phoneText.isEmpty()) {
            if(phoneText.equals("未绑定")){
                profile.setMobile_number(null);
                social.setMobile_number(null);
            }else{
                profile.setMobile_number(phoneText);
                social.setMobile_number(phoneText);
            }

        }

        if(MyApplication.getUserProfile().getOpenid()!=null){

            // The openid identifies the third-party account in this request, which goes to
            // Url.currentUsersMirror rather than the Url.currentUsers used elsewhere in this
            // class.
            social.setOpenid(MyApplication.getUserProfile().getOpenid());
            RetroHelper.createThirdUser(Url.currentUsersMirror).updateThirdUserMsg(social, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleThirdResult((ThirdSignWrap) o,response);
                }

                public void handleThirdResult(ThirdSignWrap result,Response response){
                    if(getActivity() == null){
                        return;
                    }

                    // Stored-profile writes, the finish callback and dismiss all run inside one
                    // Realm transaction, and the Realm instance is closed right after. On any
                    // other status the message from the response body's head is shown.
                    if (response.getStatus() == 200) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if(social.getAvatar() !=null ){
                                    MyApplication.getUserProfile().setAvatar(social.getAvatar());
                                }
                                if(social.getSex() !=null ){
                                    MyApplication.getUserProfile().setSex(social.getSex());
                                }
                                if(social.getLocation()!=null){
                                    MyApplication.getUserProfile().setCity(social.getLocation());
                                }
                                if(social.getUser_name()!=null){
                                    MyApplication.getUserProfile().setUsername(social.getUser_name());
                                }
                                if(social.getMobile_number()!=null){
                                    MyApplication.getUserProfile().setMobile_number(social.getMobile_number());
                                }
                                if (finishListener != null) {
                                    finishListener.onFinish();
                                }
                                dismiss();
                            }
                        });
                        realm.close();

                        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed on both outcomes, so the blocking dialog goes away once a reply
                    // reaches an attached fragment.
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    if(getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });

        }else{
            userModule.modifyProfile(profile, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleResult((BaseWrap) o, response);
                }

                public void handleResult(BaseWrap result, Response response) {
                    if(getActivity() == null){
                        return;
                    }
                    // Same handling as the third-party branch, but copying values from the profile
                    // payload.
                    if (response.getStatus() == 200) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if(profile.getAvatar()!=null){
                                    MyApplication.getUserProfile().setAvatar(profile.getAvatar());
                                }
                                if(profile.getSex()!=null){
                                    MyApplication.getUserProfile().setSex(profile.getSex());
                                }
                                if(profile.getLocation()!=null){
                                    MyApplication.getUserProfile().setCity(profile.getLocation());
                                }
                                if(profile.getUser_name()!=null){
                                    MyApplication.getUserProfile().setUsername(profile.getUser_name());
                                }
                                if(profile.getMobile_number() !=null){
                                    MyApplication.getUserProfile().setMobile_number(profile.getMobile_number());
                                }
                                if (finishListener != null) {
                                    finishListener.onFinish();
                                }
                                dismiss();
                            }
                        });
                        realm.close();

                        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    if(getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Sends the cropped JPEG as a typed file. When the body's head code is 200, it stores the
     * returned URL as the avatar and starts saveProfile with it inside the same Realm transaction;
     * the progress dialog stays up until saveProfile's own request finishes. The user id, name and
     * new avatar are then saved through MyApplication.saveUser. On any other code or a network
     * failure the dialog is dismissed here, since saveProfile never starts.
     */
    private void uploadAvatar(File file) {

        RetroHelper.createUser(Url.currentUsers).uploadAvatar(new TypedFile("image/jpeg", file),
                new Callback() {

                    @Override
                    public void success(Object result, Response response) {
                        handleAvatarResult((AvatarWrap) result, response);
                    }

                    public void handleAvatarResult(final AvatarWrap result, Response response) {
                        if(getActivity() == null){
                            return;
                        }
                        if (result.getHead().getCode() == 200) {
                            Realm realm = Realm.getDefaultInstance();
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    MyApplication.getUserProfile().setAvatar(result.getData());
                                    saveProfile(result.getData());
                                }
                            });
                            realm.close();

                            User user = new User();
                            user.setUser_id(MyApplication.getUserProfile().getUserid());
                            user.setUsername(MyApplication.getUserProfile().getUsername());
                            user.setAvatar(MyApplication.getUserProfile().getAvatar());

                            MyApplication.getInstance().saveUser(user);

                        } else {
                            Toast.makeText(getActivity(), result.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(getActivity() == null){
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Camera capture asks for output in the face-image file only when external storage is mounted.
     * Otherwise the camera starts without an output location, and onActivityResult reports the
     * missing storage instead of cropping.
     */
    private void showAvatarPicker() {
        new AlertDialog.Builder(getActivity())
                .setTitle("设置头像")
                .setItems(pickOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                                break;
                            case 1:
                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    captureIntent.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(Environment
                                                    .getExternalStorageDirectory(), FACE_IMAGE_FILE_NAME)));
                                }
                                startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Any result other than cancelled is handled, keyed by request code. Gallery and camera
     * results go to cropImage, which comes back here with the crop code. The capture branch reads
     * the fixed face-image file rather than the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    cropImage(data.getData());
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File temp = new File(Environment
                                .getExternalStorageDirectory(), FACE_IMAGE_FILE_NAME);
                        cropImage(Uri.fromFile(temp));
                    } else {
                        Tools.showToast(getActivity(), "未找到存储卡，无法存储照片！");
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    // A crop result without a data intent is ignored, leaving the current preview
                    // and localImagePath as they were.
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
            }
        }
    }

    /**
     * Asks a crop activity for a square 320 by 320 image, with return-data set so the bitmap can
     * come back in the result extras. handleCropResult falls back to the data URI when there are
     * no extras.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * A bitmap from either source is saved for upload and shown as the preview. When none is
     * obtained nothing changes; when saving fails, localImagePath becomes null, so submit behaves
     * as if no image was picked.
     */
    private void handleCropResult(Intent data) {
        Bitmap bitmap = null;
        Bundle extras = data.getExtras();
        if (extras != null) {
            // 这里是有些拍照后的图片是直接存放到Intent中的，所以我们可以直接从Intent中拿到Bitmap
            bitmap = extras.getParcelable("data");
        } else {
            // 通过裁剪的路径直接读取
            Uri resultUri = data.getData();
            InputStream in = null;
            try {
                in = getActivity().getContentResolver().openInputStream(resultUri);
                bitmap = BitmapFactory
                        .decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (bitmap != null) {
            localImagePath = saveBitmapToFile(bitmap);
            headImageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Writes to one fixed file in the BookScan folder on external storage, so each crop overwrites
     * the last, at JPEG quality 80. Returns the absolute path, or null when creating or writing
     * the file throws.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        File baseDir = new File(Environment.getExternalStorageDirectory() + "/BookScan/");
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        File temp = new File(baseDir, TEMP_IMAGE_FILE_NAME);
        try {
            temp.createNewFile();
            FileOutputStream outputStream;
            outputStream = new FileOutputStream(temp);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
            return temp.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Loads the city list from the city.json asset and opens a LocationFragment over it. An
     * IOException while reading the asset is only logged, and no picker opens.
     */
    @OnClick(R.id.cityLayout)
    public void onCityClick() {
        InputStream is = null;
        try {
            is = getActivity().getAssets().open("city.json");

            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            // The whole asset is read into one buffer and decoded as UTF-8 before Gson turns it
            // into a list of Location objects.
            String result = new String(buffer, Charset.forName("utf-8"));
            Type listType = new TypeToken<ArrayList<com.midevo.bookshelf.model.Location>>(){}.getType();
            List<com.midevo.bookshelf.model.Location> locations = new Gson().
                    fromJson(result, listType);

            final LocationFragment newFragment = new LocationFragment();

            newFragment.setCurrentPosition(MyApplication.getUserProfile().getCity());

            // The starting position is the stored city when it is non-empty, else the shown text
            // minus the (当前定位) marker.
            if(MyApplication.getUserProfile().getCity() != null && !MyApplication.getUserProfile().getCity().equals("")){
                newFragment.setCurrentPosition(MyApplication.getUserProfile().getCity());
            }else{
                newFragment.setCurrentPosition(cityTextView.getText().toString().replace("(当前定位)",""));
            }

            // A Location carrying only the name 全部 is passed as the initial selection.
            com.midevo.bookshelf.model.Location location1 = new com.midevo.bookshelf.model.Location();
            location1.setName("全部");
            newFragment.setSelectedLocation(location1);
            newFragment.setLocations(locations);
            newFragment.setLocationListener(new LocationFragment.OnSelectedLocationListener() {
                @Override
                public void onLocationSelected(com.midevo.bookshelf.model.Location l1, com.midevo.bookshelf.model.Location l2) {
                    // A pick with a null first-level id shows only the second name; otherwise both
                    // names are joined by two spaces, the same form loadCity gives a stored city.
                    if (l1.getId() == null) {
                        cityTextView.setText(l2.getName());
                    } else {
                        cityTextView.setText(l1.getName() + "  " + l2.getName());
                    }
                }
            });

            // A chosen current location is shown exactly as given, with no reformatting.
            newFragment.setCurrentLocationListener(new LocationFragment.OnSelectedCurrentLocationListener() {
                @Override
                public void onCurrentLocationSelected(String location) {
                    cityTextView.setText(location);
                }
            });
            newFragment.show(getFragmentManager().beginTransaction(), "dialogFragment");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A name that is blank after trimming fails and shows a toast; any other text passes.
     */
    private boolean isNameValid() {
        boolean valid = false;
        if (nameTextView.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.usernameCannotBeNull, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // The Me page redraws the profile once this dialog's views are gone.
        navActivity.refreshMeFragment();
    }

    /**
     * Replaces any earlier listener. It is called only after a successful save, inside the Realm
     * transaction and before dismiss.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }
}
