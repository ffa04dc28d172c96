/*
 * Lets an organization account edit its cached profile in a full-screen dialog. populateViews
 * copies MyApplication's organization into the injected fields. The avatar can be replaced with a
 * gallery pick or a camera shot, which is then cropped, saved as a local JPEG and recorded in
 * avatarPath. Saving uploads that file first when one is present, then sends the edited fields
 * together with the returned avatar value. A successful update writes the same values back into
 * the shared organization object, stores it as JSON in preferences and notifies the
 * OnSaveListener, and the ProgressDialog created in onCreateView is closed when each branch ends
 * while the fragment is attached.
 */
package com.midevo.bookshelf.fragment.company;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.UploadOrg;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.Orgnization;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class EditComProfilesFragment extends DialogFragment {

    /**
     * These request codes let onActivityResult tell gallery, camera and crop results apart, so
     * each must stay distinct.
     */
    private static final int REQUEST_PICK_IMAGE = 0x00;
    private static final int REQUEST_CAPTURE_IMAGE = 0x01;
    private static final int REQUEST_CROP_IMAGE = 0x02;
    /**
     * Camera photos go to this fixed file in the external storage root, and cropped results are
     * written to TEMP_IMAGE_NAME, so each new pick overwrites the previous files.
     */
    private static final String FACE_IMAGE_NAME = "faceImage.jpg";
    private static final String TEMP_IMAGE_NAME = "tempImage.jpg";

    /**
     * Item order matters: in onAvatarClick's switch, index 0 opens the gallery and index 1 opens
     * the camera.
     */
    private String[] dialogItems = {"选择本地图片", "拍照"};

    @InjectView(R.id.avatar) RoundedImageView avatar;
    @InjectView(R.id.orgName) EditText orgName;
    @InjectView(R.id.email) EditText email;
    @InjectView(R.id.contact) EditText contact;
    @InjectView(R.id.phone) EditText phone;
    @InjectView(R.id.address) EditText address;
    @InjectView(R.id.simpleInfo) TextView simpleInfo;
    @InjectView(R.id.openTime) EditText openTime;

    private ProgressDialog progressDialog;
    private String avatarPath; //裁剪后头像的本地路径,未选择新头像时为null

    public interface OnSaveListener{
        public void onSaved();
    }

    public void setOnSaveListener(OnSaveListener listener){
        this.saveListener = listener;
    }

    private OnSaveListener saveListener ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called in onCreate so the style applies before the dialog is built. The app
        // theme replaces the default dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_com_edit,container,false);
        // Injection must come before populateViews, which writes into the injected fields.
        ButterKnife.inject(this,view);
        progressDialog = new ProgressDialog(getActivity());
        populateViews();
        return view;
    }

    private void populateViews() {
        final Orgnization user = MyApplication.getOrgnization();
        // A null or empty avatar URL shows the default drawable directly. Otherwise Picasso shows
        // that drawable until the remote image loads.
        if (user.getAvatar() != null && !user.getAvatar().equals("")){
            Picasso.with(getActivity())
                .load(user.getAvatar())
                .placeholder(R.drawable.default_avatar_female)
                .into(avatar);
        } else {
            avatar.setImageResource(R.drawable.default_avatar_female);
        }
        orgName.setText(user.getName());
        address.setText(user.getAddress());
        email.setText(user.getEmail());
        contact.setText(user.getOwner_name());
        simpleInfo.setText(user.getIntro());
        phone.setText(user.getOwner_contact());
        openTime.setText(user.getBusiness_time());
    }

    @OnClick(R.id.avatar) public void onAvatarClick(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("设置头像");
        dialog.setItems(dialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //选取本地图片
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        break;
                    case 1: //拍照

                        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // The output file is set only while external storage is mounted.
                        // onActivityResult checks the mount state again before reading that file.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), FACE_IMAGE_NAME)));
                        }
                        startActivityForResult(intentCapture, REQUEST_CAPTURE_IMAGE);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.resetPassword) public void onResetPwdClick(){
        ResetComPwdFragment resetPwdF = new ResetComPwdFragment();
        resetPwdF.show(getActivity().getSupportFragmentManager(),"dialogFragment");
    }

    @OnClick(R.id.intro) public void onIntroClick(){
        EditComIntroFragment introF = new EditComIntroFragment();
        // The intro editor's text lands in simpleInfo, which uploadProfile reads when saving.
        introF.setSaveListener(new EditComIntroFragment.OnSaveListener() {
            @Override
            public void onSave(String data) {
                simpleInfo.setText(data);
            }
        });
        introF.show(getActivity().getSupportFragmentManager(),"dialogFragment");
    }

    /**
     * With a new avatar the save takes two requests, uploadAvatar and then uploadProfile. Without
     * one, uploadProfile runs at once with no avatar value.
     */
    @OnClick(R.id.saveBtn) public void onSaveClick(){
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
        if (avatarPath != null){
            uploadAvatar(new File(avatarPath));
        }else {
            uploadProfile(null);
        }
    }

    /**
     * The parameter shadows the avatarPath field. It carries the value returned by the avatar
     * upload, not the local file path, and it is null when no new avatar was chosen.
     */
    private void uploadProfile(final String avatarPath){
        RetroHelper.OrgnizationApi orgnizationApi = RetroHelper.orgnizationApi();
        UploadOrg uploadOrg = new UploadOrg();
        uploadOrg.setAddress(address.getText().toString().trim());
        uploadOrg.setIntro(simpleInfo.getText().toString().trim());
        uploadOrg.setName(orgName.getText().toString().trim());
        uploadOrg.setOwner_name(contact.getText().toString().trim());
        uploadOrg.setOwner_contact(phone.getText().toString().trim());
        uploadOrg.setBusiness_time(openTime.getText().toString().trim());
        // A null or empty value leaves the request's avatar unset.
        if (avatarPath != null && !avatarPath.equals("")){
            uploadOrg.setAvatar(avatarPath);
        }
        orgnizationApi.resetOrgInfo(MyApplication.getOrgnization().get_id(), uploadOrg, new Callback<Orgnization>() {
            @Override
            public void success(Orgnization org, Response response) {
                // When the fragment is detached, returning here skips the views, the preferences
                // and the progress dialog.
                if (getActivity() == null) return;
                // Only HTTP 200 updates the cache. Any other success status just closes the
                // progress dialog.
                if (response.getStatus() == 200){
                    // The cache is refreshed from the current view text, not from the returned
                    // Orgnization.
                    MyApplication.getOrgnization().setAddress(address.getText().toString().trim());
                    MyApplication.getOrgnization().setIntro(simpleInfo.getText().toString().trim());
                    MyApplication.getOrgnization().setName(orgName.getText().toString().trim());
                    MyApplication.getOrgnization().setOwner_name(contact.getText().toString().trim());
                    MyApplication.getOrgnization().setOwner_contact(phone.getText().toString().trim());
                    MyApplication.getOrgnization().setBusiness_time(openTime.getText().toString().trim());
                    if (avatarPath != null && !avatarPath.equals("")){
                        MyApplication.getOrgnization().setAvatar(avatarPath);
                    }

                    // The whole shared organization object is serialized and stored under
                    // "orgInfo".
                    Gson gson = new Gson();
                    String orgStr = gson.toJson(MyApplication.getOrgnization());
                    MySharePreference.putString(getActivity(), "orgInfo", orgStr);
                    // There is no null check here, so setOnSaveListener must be called before a
                    // save can succeed.
                    saveListener.onSaved();
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.cancel) public void onBackClick(){
        dismiss();
    }

    private void uploadAvatar(File avatar) {
        progressDialog.show();
        // The file is sent as an image/jpeg TypedFile through the user module built for
        // Url.currentUsers.
        RetroHelper.createUser(Url.currentUsers).uploadAvatar(new TypedFile("image/jpeg", avatar), new Callback<AvatarWrap>() {
            @Override
            public void success(AvatarWrap avatarWrap, Response response) {
                if(getActivity()!=null){
                    // Success is judged by the code in the response body's head, not by the HTTP
                    // status. Any other code shows the server message and ends the save.
                    if (avatarWrap.getHead().getCode() == 200) {
                        uploadProfile(avatarWrap.getData());
                    } else {
                        Toast.makeText(getActivity(),
                                avatarWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity()!=null){
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Every result other than RESULT_CANCELED is handled, so cancelling the gallery, camera or
        // crop screen changes nothing.
        if (resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode)
            {
                case REQUEST_PICK_IMAGE: //相册
                    // The picked image's content Uri goes straight into the crop step.
                    cropImage(data.getData());
                    break;
                case REQUEST_CAPTURE_IMAGE: //拍照
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED))
                    {
                        File tempFile = new File(Environment
                                .getExternalStorageDirectory(), FACE_IMAGE_NAME);
                        // Cropping reads the photo back from the file the camera was asked to
                        // write in onAvatarClick.
                        cropImage(Uri.fromFile(tempFile));
                    } else
                    {
                        Tools.showToast(getActivity(), "未找到存储卡，无法存储照片！");
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null)
                    {
                        handleCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 剪切图片 */
    private void cropImage(Uri uri)
    {
        // This asks for a square crop scaled to 320 by 320. Through return-data it also asks for
        // the bitmap to come back in the result extras under "data", which handleCropResult reads.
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

    /** 处理剪切结果 */
    private void handleCropResult(Intent data)
    {
        Bundle extras = data.getExtras();
        if (extras != null)
        {
            Bitmap bmp = extras.getParcelable("data");
            String saveFilePathName = saveTempImage(bmp);

            // This is assigned even when saving failed and the path is null, so a later save then
            // sends only the profile fields.
            avatarPath = saveFilePathName;

            // The preview is decoded from the saved file, so it shows the same JPEG that a save
            // will upload.
            if (saveFilePathName != null && !saveFilePathName.isEmpty())
               avatar.setImageBitmap(BitmapFactory.decodeFile(saveFilePathName)); //显示头像View
        }
    }


    /**
     * Compresses the bitmap as JPEG at quality 80 into the fixed temp file, overwriting any
     * earlier one, and returns its absolute path, or null if an IOException occurs.
     */
    private String saveTempImage(Bitmap bitmap)
    {
        String saveFilePathName = null;
        File tempFile = new File(Environment.getExternalStorageDirectory(),
                TEMP_IMAGE_NAME);
        // The file is registered for deletion when the VM exits normally, and the write below goes
        // to this same path.
        tempFile.deleteOnExit();

        File file = new File(Environment.getExternalStorageDirectory(),
                TEMP_IMAGE_NAME);
        try
        {
            // createNewFile returns false when the file already exists, and the stream opened next
            // truncates it either way.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            saveFilePathName = file.getAbsolutePath();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return saveFilePathName;
    }
}
