/*
 * Runs the last step of sign-up, where the user sets a name, gender, optional avatar and
 * invitation code. The caller first sets either the phone number and password, or the third-party
 * flag and info, before the view is created. Tapping done checks the name and uploads a cropped
 * avatar if one exists. It then registers by phone and reports back through the finish listener,
 * or registers a third-party user, saves the returned profile and opens the main screen. Choosing
 * an avatar goes through a pick or camera intent, then a crop intent, then a temp JPEG whose path
 * is kept in avatarPath.
 */
package com.midevo.bookshelf.fragment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.midevo.bookshelf.activity.WelcomeActivity;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.model.ThirdUserInfo;
import com.midevo.bookshelf.model.UserRest;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.model.wrapper.UserWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SignUpC extends BaseLogin {
    // ui
    @InjectView(R.id.avatar)
    RoundedImageView avatarImageView;
    @InjectView(R.id.done_btn)
    TextView doneBtn;
    @InjectView(R.id.user_name)
    EditText usernameEditText;
    @InjectView(R.id.boyImageView)
    ImageView boyImageView;
    @InjectView(R.id.girlImageView)
    ImageView girlImageView;
    @InjectView(R.id.invalidateCodeEditText)
    EditText invalidateCodeEditText;
    @InjectView(R.id.invite)
    RelativeLayout invite;
    /**
     * When true, the caller already supplied invitationCode, so the invite row is hidden and
     * registerUser sends that code instead of the edit text.
     */
    private boolean invitationPrefilled = false;

    // data
    private boolean thirdPartyLogin;
    /**
     * Needed whenever thirdPartyLogin is true: the gender, avatar, name, open id and city used for
     * the view and for registration are read from it.
     */
    private ThirdUserInfo thirdUserInfo;
    /**
     * Absolute path of the cropped avatar saved as a temp JPEG; null until a crop is saved, and
     * while null the default or third-party avatar is used.
     */
    private String avatarPath;
    /**
     * Starts true to match the girl view being selected by default; only the gender clicks change
     * it, and only the phone path reads it.
     */
    private boolean female = true;
    /**
     * Password and phone number are set by the caller, sent with the phone signup and handed back
     * to the finish listener on success.
     */
    private String password;
    private String mobileNumber;
    private String invitationCode;

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    public void setInvitationPrefilled(boolean invitationPrefilled) {
        this.invitationPrefilled = invitationPrefilled;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be injected before any call below touches them. initGenderViews runs first so
        // populateThirdUserInfo can override the selection when it falls back to a default avatar.
        View v = inflater.inflate(R.layout.fragment_sign_up_c, container, false);
        ButterKnife.inject(this, v);
        if (invitationPrefilled) {
            invite.setVisibility(View.GONE);
        } else {
            invite.setVisibility(View.VISIBLE);
        }
        initGenderViews();
        listenUsernameChanges();
        populateThirdUserInfo();
        return v;
    }

    private void populateThirdUserInfo() {
        // Nothing happens unless both the flag and the info are set. An empty avatar string is
        // turned into null so the later null checks in the gender handler and setDoneBtn treat it
        // as missing. A gender of "0" picks the female default and any other value the male one.
        if (thirdPartyLogin && thirdUserInfo != null) {
            // 第三方头像
            if (thirdUserInfo.getThridAvatar() == null || thirdUserInfo.getThridAvatar().equals("")) {
                // 第三方头像为空，使用默认头像
                if (thirdUserInfo.getThridGender().equals("0")) {
                    avatarImageView.setImageResource(R.drawable.default_avatar_female);
                    girlImageView.setSelected(true);
                    boyImageView.setSelected(false);
                    thirdUserInfo.setThridAvatar(null);

                } else {
                    avatarImageView.setImageResource(R.drawable.default_avatar_male);
                    boyImageView.setSelected(true);
                    girlImageView.setSelected(false);
                    thirdUserInfo.setThridAvatar(null);
                }
            } else {
                // 从网络加载
                Picasso.with(getActivity()).load(thirdUserInfo.getThridAvatar()).into(avatarImageView);
            }
            // 设置昵称
            usernameEditText.setText(thirdUserInfo.getThridUserName());
            // Enabled outright, since the done button's state otherwise follows the watcher;
            // validateUsername still rejects a blank name on click.
            doneBtn.setEnabled(true);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports this page to analytics with the duration value each time the fragment detaches.
        SegmentUtils.trackSegmentEvent("P010注册完善资料页", SegmentUtils.withDuration(duration));
    }

    private void listenUsernameChanges() {
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, even whitespace, enables done; validateUsername trims before
                // checking, so a name made only of spaces is caught there.
                if (s.length() > 0) {
                    doneBtn.setEnabled(true);
                } else {
                    doneBtn.setEnabled(false);
                }
            }
        });
    }



    private void initGenderViews() {
        // For third-party users a gender of "0" selects girl and any other value boy; this reads
        // thirdUserInfo, so it must be set whenever the flag is.
        if (thirdPartyLogin) {
            if (thirdUserInfo.getThridGender().equals("0")) {
                girlImageView.setSelected(true);
                boyImageView.setSelected(false);

            } else {
                girlImageView.setSelected(false);
                boyImageView.setSelected(true);
            }
        } else {
            girlImageView.setSelected(true);
            boyImageView.setSelected(false);
        }
        View.OnClickListener genderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.girlImageView:
                        female = true;
                        boyImageView.setSelected(false);
                        girlImageView.setSelected(true);
                        // The avatar follows the gender only while nothing better is shown: for
                        // phone signups when no crop exists, and for third-party ones when there
                        // is neither a crop nor a remote avatar. For example, a third-party user
                        // with no remote avatar who taps boy sees the male default.
                        if (avatarPath == null && !thirdPartyLogin) {
                            avatarImageView.setImageResource(R.drawable.default_avatar_female);
                        }
                        if (thirdPartyLogin && avatarPath == null && thirdUserInfo.getThridAvatar() == null) {
                            avatarImageView.setImageResource(R.drawable.default_avatar_female);
                        }
                        break;
                    case R.id.boyImageView:
                        female = false;
                        boyImageView.setSelected(true);
                        girlImageView.setSelected(false);
                        if (avatarPath == null && !thirdPartyLogin) {
                            avatarImageView.setImageResource(R.drawable.default_avatar_male);
                        }
                        if (thirdPartyLogin && avatarPath == null && thirdUserInfo.getThridAvatar() == null) {
                            avatarImageView.setImageResource(R.drawable.default_avatar_male);
                        }
                        break;
                }
            }
        };
        boyImageView.setOnClickListener(genderListener);
        girlImageView.setOnClickListener(genderListener);
    }

    @OnClick(R.id.done_btn)
    void setDoneBtn() {
        // Both paths prefer an uploaded crop. Otherwise the third-party path uses the remote
        // avatar if present, else a default URL picked by which gender view is selected, while the
        // phone path picks the default by the female field.
        if (thirdPartyLogin) {
            if (validateUsername()) {
                if (avatarPath != null) {
                    uploadAvatar(new File(avatarPath));
                } else {
                    String defaultAvatarUrl;
                    if (girlImageView.isSelected()) {
                        defaultAvatarUrl = "http://avatar-cdn.example/" + "avatar_female.png";
                    } else {
                        defaultAvatarUrl = "http://avatar-cdn.example/" + "avatar_male.png";
                    }
                    // 第三方登录默认使用第三方头像
                    if (thirdUserInfo.getThridAvatar() == null) {
                        registerThirdUser(defaultAvatarUrl);
                    } else {
                        registerThirdUser(thirdUserInfo.getThridAvatar());
                    }
                }
            }
        } else {
            if (validateUsername()) {
                SegmentUtils.trackEvent("Q008注册－输入手机号密码", null);
                if (avatarPath != null) {
                    uploadAvatar(new File(avatarPath));
                } else {
                    String defaultAvatarUrl;
                    if (female) {
                        defaultAvatarUrl = "http://avatar-cdn.example/" + "avatar_female.png";
                    } else {
                        defaultAvatarUrl = "http://avatar-cdn.example/" + "avatar_male.png";
                    }
                    registerUser(defaultAvatarUrl);
                }

            }
        }

    }

    private boolean validateUsername() {
        boolean result = false;
        // Trimmed so a name of only spaces is rejected with a toast rather than sent.
        if (usernameEditText.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.usernameCannotBeNull, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Registration happens whatever the upload outcome: success passes the returned URL, while a
     * failure or a non-200 head code registers with an empty avatar.
     */
    private void uploadAvatar(File avatar) {
        progressDialog.setMessage("正在登陆...");
        progressDialog.show();
        RetroHelper.createUser(Url.currentUsers).uploadAvatar(new TypedFile("image/jpeg", avatar), new Callback<AvatarWrap>() {

            @Override
            public void success(AvatarWrap body, Response response) {
                handleAvatarResponse(body, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A null activity means the fragment is gone, so the result is dropped and no
                // further call is made.
                if (getActivity() != null) {
                    progressDialog.dismiss();
                    if (!thirdPartyLogin) {
                        registerUser("");
                    } else {
                        registerThirdUser("");
                    }

                }
            }

            public void handleAvatarResponse(AvatarWrap avatarWrap, Response response) {
                if (getActivity() != null) {
                    if (avatarWrap.getHead().getCode() == 200) {
                        // Dismissed here because the registration call shows the dialog again.
                        progressDialog.dismiss();
                        if (!thirdPartyLogin) {
                            registerUser(avatarWrap.getData());
                        } else {
                            registerThirdUser(avatarWrap.getData());
                        }

                    } else {
                        progressDialog.dismiss();
                        if (!thirdPartyLogin) {
                            registerUser("");
                        } else {
                            registerThirdUser("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the phone signup request from the caller's number and password, the trimmed name, the
     * given avatar URL, the invitation code and a sex taken from the girl view's selection.
     */
    private void registerUser(String url) {
        progressDialog.show();
        // register flow
        UserRest userRest = new UserRest();
        userRest.setMobile_number(mobileNumber);
        userRest.setPassword(password);
        userRest.setUsername(usernameEditText.getText().toString().trim());
        userRest.setAvatar(url);
        // A prefilled code comes from setInvitationCode; otherwise the visible edit text is read.
        if (invitationPrefilled) {
            userRest.setInvitation_code(invitationCode);
        } else {
            userRest.setInvitation_code(invalidateCodeEditText.getText().toString().trim());
        }

        if (girlImageView.isSelected()) {
            userRest.setSex("female");
        } else {
            userRest.setSex("male");
        }
        RetroHelper.createUser(Url.currentUsers).signup(userRest, new Callback<UserWrap>() {

            @Override
            public void success(UserWrap body, Response response) {
                handleSignUpResponse(body, response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // A network failure shows a generic toast and leaves the user on this screen
                    // to try again.
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            public void handleSignUpResponse(UserWrap userWrap, Response response) {
                if (getActivity() != null) {
                    // Only a 200 head code counts as success and notifies the listener, which may
                    // be null; any other code shows the server's message. The dialog is closed in
                    // both cases.
                    if (userWrap.getHead().getCode() == 200) {
                        SegmentUtils.trackWithContext(getActivity(), "Q010注册成功", null);
                        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                        if (finishListener != null) {
                            finishListener.onSignUpFinished(mobileNumber, password);
                        }
                    } else {
                        Toast.makeText(getActivity(), userWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Registers the third-party account with the same URL as both avatar and head image, and the
     * trimmed name as both username and nickname. The invitation code always comes from the edit
     * text here, even when prefilled.
     */
    private void registerThirdUser(String url) {
        progressDialog.setMessage("正在注册");
        progressDialog.show();
        UserSocial userSocial = new UserSocial();
        userSocial.setOpenid(thirdUserInfo.getOpenId());
        userSocial.setAvatar(url);
        userSocial.setHeadimg(url);
        userSocial.setLocation(thirdUserInfo.getThridCity());
        userSocial.setInvitation_code(invalidateCodeEditText.getText().toString().trim());
        if (girlImageView.isSelected()) {
            userSocial.setSex("female");
        } else {
            userSocial.setSex("male");
        }
        userSocial.setUsername(usernameEditText.getText().toString().trim());
        userSocial.setNickname(usernameEditText.getText().toString().trim());
        RetroHelper.createThirdUser(Url.currentUsersMirror).updateThirdUserMsg(userSocial, new Callback<ThirdSignWrap>() {
            @Override
            public void success(ThirdSignWrap body, Response response) {
                handleThirdUserResponse(body, response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            // Builds the local profile from the server's returned data, then saves it to
            // MyApplication and Realm and refreshes analytics. It then opens NavActivity flagged
            // as a new user and finishes WelcomeActivity through its static instance. Any head code
            // other than 200 shows the server's message instead.
            public void handleThirdUserResponse(ThirdSignWrap thirdUserWrap, Response response) {
                if (getActivity() != null) {
                    progressDialog.dismiss();
                    if (thirdUserWrap.getHead().getCode() != 200) {
                        Toast.makeText(getActivity(), thirdUserWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    UserSocial rest = thirdUserWrap.getData();
                    UserProfile profile = new UserProfile();
                    profile.setUsername(rest.getUsername());
                    profile.setAvatar(rest.getAvatar());
                    profile.setOpenid(rest.getOpenid());
                    profile.setUserid(rest.getUser_id());
                    profile.setType(rest.getType());
                    // A missing mobile number is stored as an empty string rather than null.
                    profile.setMobile_number(rest.getMobile_number() == null ? "" : rest.getMobile_number());
                    profile.setCity(rest.getLocation());
                    profile.setSex(rest.getSex());
                    profile.setLevel(rest.getLevel());
                    profile.setSource(rest.getSource());

                    MyApplication.setUserProfile(profile);
                    saveUserProfile(profile);
                    // segment
                    SegmentUtils.refreshCommonProperties();
                    SegmentUtils.identify(getActivity(), profile);
                    Intent intent = new Intent(getActivity(), NavActivity.class);
                    intent.putExtra("newUser", true);
                    getActivity().startActivity(intent);
                    WelcomeActivity.getInstance().finish();
                }
            }
        });


    }

    private void saveUserProfile(final UserProfile user) {
        // copyToRealmOrUpdate inserts the profile or replaces the stored one with the same primary
        // key; the Realm instance is closed in finally so it is released even if the transaction
        // throws.
        Realm realm= Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(user);
                }
            });
        } finally {
            realm.close();
        }
    }

    @OnClick(R.id.avatar)
    void onAvatarClick() {
        showAvatarChoiceDialog();
    }

    /**
     * Returns a bare instance; the caller must still set the credentials or third-party data, and
     * the listener, before the view is created.
     */
    public static SignUpC newInstance() {
        return new SignUpC();
    }

    private void placeholder() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields through the injector's reset, so the fragment keeps no
        // views once its view is destroyed.
        ButterKnife.reset(this);
    }


    // ======================================================== Avatar related

    private static final String FACE_IMAGE_FILE_NAME = "faceImage.jpg";
    private static final String TEMP_IMAGE_FILE_NAME = "tempImage.jpg";
    /**
     * Request codes let onActivityResult tell the picker, camera and crop results apart.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    /**
     * Order matters: index 0 opens the gallery picker and index 1 the camera in
     * showAvatarChoiceDialog.
     */
    private String[] avatarOptions = new String[]{"选择本地图片", "拍照"};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // A cancelled pick, capture or crop leaves the current avatar unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // Both pick and capture end in a crop; the camera result is read back from the
                // file it was told to write, not from data.
                cropImage(data.getData());
                break;
            case REQUEST_CAPTURE_IMAGE:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File path = Environment.getExternalStorageDirectory();
                    File file = new File(path, FACE_IMAGE_FILE_NAME);
                    cropImage(Uri.fromFile(file));
                } else {
                    Tools.showToast(getActivity(), "未找到存储卡，无法存储照片！");
                }
                break;
            case REQUEST_CROP_IMAGE:
                // The crop result carries the bitmap in its extras because cropImage asks for
                // return-data.
                if (data != null)
                    loadCroppedAvatar(data);
                break;
        }
    }

    private void showAvatarChoiceDialog() {

        AlertDialog.Builder altdlg = new AlertDialog.Builder(
                getActivity());
        altdlg.setTitle("设置头像").setItems(avatarOptions,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int item) {
                        switch (item) {
                            case 0:
                                Intent pickIntent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                                break;
                            case 1:
                                Intent cameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // The output file is set only when external storage is mounted; if
                                // storage is still unmounted when the result returns,
                                // onActivityResult shows a no-card toast instead of cropping.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    File path = Environment.getExternalStorageDirectory();
                                    File file = new File(path, FACE_IMAGE_FILE_NAME);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(file));
                                }
                                startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
                                break;
                            default:
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        altdlg.show();
    }

    private void cropImage(Uri uri) {
        // Asks the system crop activity for a square 320 by 320 crop, with the bitmap returned in
        // the result extras, which loadCroppedAvatar reads under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        this.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    private void loadCroppedAvatar(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            // If saving fails this sets avatarPath to null, so the preview stays as it was and
            // done falls back to the default or third-party avatar.
            avatarPath = saveBitmapToTemp(photo);
            if (avatarPath != null && !avatarPath.isEmpty()) {
                avatarImageView.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to a fixed file in external storage, so each crop
     * overwrites the previous one, and returns its absolute path, or null on an IOException.
     */
    private String saveBitmapToTemp(Bitmap bitmap) {
        String path = null;
        File tempFile = new File(android.os.Environment.getExternalStorageDirectory(),
                TEMP_IMAGE_FILE_NAME);
        tempFile.deleteOnExit();
        tempFile = new File(android.os.Environment.getExternalStorageDirectory(),
                TEMP_IMAGE_FILE_NAME);
        try {
            tempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            path = tempFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    /**
     * Called only after a successful phone signup, with the same number and password that were
     * registered.
     */
    public interface OnSignUpFinishListener {
        public void onSignUpFinished(String mobileNumber, String password);
    }

    private OnSignUpFinishListener finishListener;

    /**
     * Only registerUser calls the listener; without one, a successful phone signup shows just the
     * toast.
     */
    public void setOnSignUpFinishListener(OnSignUpFinishListener listener) {
        this.finishListener = listener;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    @OnClick(R.id.backImageView)
    public void onBackClicked() {
        dismiss();
    }


}
