/*
 * Lets the user edit the first bookshelf's name, introduction and background cover, keeping the
 * local Realm store, the in-memory user profile and the server in step. onCreate binds the views
 * and fills them from the first stored ShelfInfo. Tapping the cover opens a dialog to pick a
 * gallery image or take a photo; either result goes through a 1:1 crop that writes to a temp file,
 * whose path becomes localCoverPath. Saving uploads that file only when localCoverPath differs
 * from the known remote coverPath, then writes Realm and the profile and sends the shelf intro to
 * the server, finishing with result code 4 on success.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.ShelfInfo;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.NetShelfIntro;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ShelfIntro extends Activity {

    /**
     * Request codes that onActivityResult switches on to tell the picker, camera and cropper
     * results apart.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    private static final int REQUEST_UNUSED = 3;
    /**
     * The camera writes its photo to this name in the external storage root, and the crop step
     * reads it back from there.
     */
    private static final String FACE_IMAGE_FILE_NAME = "faceImage.jpg";

    /**
     * Crop output file under the BookShelf directory; its path becomes localCoverPath after a
     * crop.
     */
    private static final String TEMP_COVER_FILE_NAME = "tempCover.jpg";

    @InjectView(R.id.background)
    ImageView background;
    @InjectView(R.id.gallery)
    ImageView gallery;
    @InjectView(R.id.book_shelf)
    EditText bookShelf;
    @InjectView(R.id.save)
    TextView save;
    @InjectView(R.id.intro)
    EditText intro;
    @InjectView(R.id.rootlay)
    LinearLayout rootlay;

    /**
     * Dialog items: index 0 opens the image picker and index 1 the camera, matching the switch in
     * showCoverSourceDialog.
     */
    private String[] imageSourceOptions = {
            "选择本地图片",
            "拍照"
    };
    /**
     * Crop destination; set in onGalleryClicked before the dialog opens, so the crop step has a
     * target when the picker or camera returns.
     */
    private Uri tempCoverUri;
    private Uri imageUri;
    private File tempCoverFile;
    /**
     * Empty means no cover chosen or loaded. It holds either the remote coverPath (after load or
     * upload) or the local crop file path; comparing it with coverPath decides whether an upload
     * is needed.
     */
    private String localCoverPath = "";

    @OnClick(R.id.gallery)
    void onGalleryClicked() {

        // Creates the BookShelf folder on external storage if missing, since the cropper writes
        // its output file there.
        File sdCardDirectory = new File(
                Environment.getExternalStorageDirectory()
                        + "/BookShelf/");
        if (!sdCardDirectory.exists()) { // 判断文件夹是否存在,
            sdCardDirectory.mkdir();
        }

        tempCoverFile = new File(sdCardDirectory.getPath() + "/" + TEMP_COVER_FILE_NAME);
        tempCoverUri = Uri.fromFile(tempCoverFile);
        showCoverSourceDialog();

    }

    @OnClick(R.id.rootlay)
    void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(rootlay.getWindowToken(), 0);
    }

    /**
     * Cover location returned by the upload or read from Realm; Picasso loads it directly, and it
     * is what gets stored and sent with the shelf.
     */
    private String coverPath;
    private ProgressDialog progressDialog;

    @OnClick(R.id.save)
    void onSaveClicked() {
        // Three cases: after loading a remote cover, coverPath equals localCoverPath, so no
        // upload; after a new crop localCoverPath is the temp file path, so it uploads first; with
        // no cover at all it saves straight away without a progress dialog.
        if (!localCoverPath.equals("")) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在保存");
            progressDialog.show();

            if (coverPath != null && coverPath.equals(localCoverPath)) {

                saveShelfInfo();

            } else {
                uploadCoverThenSave();
            }


        } else {
            saveShelfInfo();
        }

    }

    private void saveShelfInfo() {

        // executeTransaction runs synchronously on this thread, so the UI text read inside is
        // current and the profile is updated before the request below reads it.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ShelfInfo shelfInfo = new ShelfInfo();
                // The row reuses the id of the profile's first shelf, so copyToRealmOrUpdate
                // overwrites that row rather than adding a second one.
                shelfInfo.setId(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
                if (coverPath != null) {
                    shelfInfo.setCoverPath(coverPath);
                    MyApplication.getUserProfile().getShelfInfos().get(0).setCoverPath(coverPath);
                }

                shelfInfo.setName(bookShelf.getText().toString());
                shelfInfo.setIntro(intro.getText().toString());
                realm.copyToRealmOrUpdate(shelfInfo);

                MyApplication.getUserProfile().getShelfInfos().get(0).setIntro(intro.getText().toString());
                MyApplication.getUserProfile().getShelfInfos().get(0).setName(bookShelf.getText().toString());
            }
        });
        realm.close();

        // The request is built from the in-memory profile entry just updated in the transaction,
        // not from the views.
        ShelfInfo shelfInfo = MyApplication.getUserProfile().getShelfInfos().get(0);
        NetShelfIntro netShelfIntro = new NetShelfIntro();
        netShelfIntro.setUser_id(MyApplication.getUserProfile().getUserid());
        netShelfIntro.setName(shelfInfo.getName());
        netShelfIntro.setBsid(shelfInfo.getId());
        netShelfIntro.setCover(shelfInfo.getCoverPath());
        netShelfIntro.setDesc(shelfInfo.getIntro());
        BookSynHelper.createBook().changeBookShelfIntro(netShelfIntro, MyApplication.getInstance().getToken(), new retrofit.Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                // Only head code 200 finishes with result code 4. Other codes and failures close
                // the dialog, show a toast and leave the screen open.
                if (baseWrap.getHead().getCode() == 200) {
                    // the dialog is only shown when a cover was chosen
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    setResult(4);
                    finish();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ShelfIntro.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ShelfIntro.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads the local cover as a JPEG. The returned data becomes coverPath, which saveShelfInfo
     * then stores and sends. The temp crop file is deleted only after a successful upload; on
     * failure the dialog is closed and a toast is shown.
     */
    private void uploadCoverThenSave() {
        retrofit.Callback<AvatarWrap> callback = new retrofit.Callback<AvatarWrap>() {
            @Override
            public void success(AvatarWrap avatarWrap, Response response) {
                if (avatarWrap.getHead().getCode() == 200) {
                    // coverPath is set before saveShelfInfo so the new remote location is stored
                    // and sent; localCoverPath is set to match, so a later save skips the upload.
                    coverPath = avatarWrap.getData();
                    localCoverPath = coverPath;
                    saveShelfInfo();
                    if (tempCoverFile.exists()) {
                        tempCoverFile.delete();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ShelfIntro.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ShelfIntro.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        };

        // Sends the crop file at localCoverPath as image/jpeg; the cropper was asked for JPEG
        // output.
        RetroHelper.createUser(Url.currentUsers).uploadAvatar(new TypedFile("image/jpeg", new File(localCoverPath)), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_intro);
        // Must follow setContentView, since the injector looks the views up in the inflated layout
        // and loadShelfInfo writes to them.
        ButterKnife.inject(this);

        loadShelfInfo();


    }

    private void loadShelfInfo() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {

                // Only the first stored ShelfInfo is used, matching how saveShelfInfo writes the
                // profile's first shelf.
                RealmResults<ShelfInfo> results = realm.where(ShelfInfo.class).findAll();

                if (results.size() != 0) {

                    // An empty or missing name leaves the field blank with a hint built from the
                    // username, so saving unedited stores an empty name.
                    if (results.get(0).getName() == null || results.get(0).getName().equals("")) {
                        bookShelf.setHint(MyApplication.getUserProfile().getUsername() + "的书架");
                    } else {

                        bookShelf.setText(results.get(0).getName());
                    }

                    // Setting both paths equal here marks the cover as already uploaded, so
                    // onSaveClicked skips the upload unless a new crop replaces localCoverPath.
                    if (results.get(0).getCoverPath() != null && !results.get(0).getCoverPath().equals("")) {
                        coverPath = results.get(0).getCoverPath();
                        localCoverPath = coverPath;
                        Picasso.with(ShelfIntro.this).load(results.get(0).getCoverPath()).into(background);
                    }

                    // With a stored row, the default phrase goes in as text rather than as a hint,
                    // so saving without editing stores that phrase as the intro.
                    if (results.get(0).getIntro() == null || results.get(0).getIntro().equals("")) {
                        intro.setText("书架这么有逼格，不写几句装装好难受");
                    } else {
                        intro.setText(results.get(0).getIntro());
                    }

                } else {
                    // No stored shelf: only hints and the bundled home image are shown, coverPath
                    // stays null and localCoverPath stays empty.
                    intro.setHint("书架这么有逼格，不写几句装装好难受");
                    bookShelf.setHint(MyApplication.getUserProfile().getUsername() + "的书架");
                    background.setImageResource(R.drawable.home);
                }
            }
        });
        realm.close();

    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning on cancel keeps a cancelled picker, camera or cropper from changing the cover.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // The picker returns the chosen image's content Uri in data, which is then cropped
                // into tempCoverUri.
                cropImage(data.getData());
                break;

            case REQUEST_CAPTURE_IMAGE:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The camera was told to write to this file, so its result is read from disk
                    // rather than from data.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), FACE_IMAGE_FILE_NAME);
                    cropImage(Uri.fromFile(tempFile));
                } else {
                    Tools.showToast(ShelfIntro.this, "未找到存储卡，无法存储照片！");
                }
                break;

            case REQUEST_CROP_IMAGE:
                if (tempCoverUri != null) {
                    // Only the local path is recorded; nothing is uploaded until save.
                    localCoverPath = tempCoverUri.getPath();

                    // NO_CACHE makes Picasso read the file again, since every crop reuses the same
                    // path and a cached bitmap would show the previous crop.
                    Picasso.with(ShelfIntro.this).load(tempCoverUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(background);

                }
        }
    }

    private void showCoverSourceDialog() {
        new AlertDialog.Builder(this).setTitle("设置背景")
                .setItems(imageSourceOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        switch (which) {
                            case 0:
                                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                                break;

                            case 1:
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Without mounted storage no output location is set and the camera
                                // is still started.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // 判断存储卡是否可以用，可用进行存储
                                    File tempFIle = new File(Environment.getExternalStorageDirectory(), FACE_IMAGE_FILE_NAME);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFIle));
                                }
                                startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void cropImage(Uri uri) {
        // Asks a crop activity for a square 1080x1080 JPEG written to tempCoverUri; return-data
        // false means the image comes back as that file, not as a bitmap in the result extras.
        Intent cropImageIntent = new Intent("com.android.camera.action.CROP");

        cropImageIntent.setDataAndType(uri, "image/*");
        cropImageIntent.putExtra("crop", "true");// 发送裁剪信号

        int size = 1080;
        cropImageIntent.putExtra("aspectX", 1); // 1:1的宽高比
        cropImageIntent.putExtra("aspectY", 1);
        cropImageIntent.putExtra("outputX", size); // 裁剪区的宽
        cropImageIntent.putExtra("outputY", size); // 裁剪区的高
        cropImageIntent.putExtra("scale", true);
        cropImageIntent.putExtra("return-data", false);
        cropImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempCoverUri);
        cropImageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(cropImageIntent, REQUEST_CROP_IMAGE);
    }

    /**
     * Shows the bitmap held under the data extra, if the result carries extras.
     */
    private void showCroppedBitmap(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            background.setImageBitmap(photo);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to a file whose path starts with the BookScan
     * directory path, returning its absolute path, or null after an IOException.
     */
    private String saveBitmapAsCover(Bitmap photo) {
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/BookScan/");
        if (!sdCardDirectory.exists()) { // 判断文件夹是否存在,
            sdCardDirectory.mkdir();
        }

        File tempFile = new File(sdCardDirectory.getPath() + "tempCover.jpg");
        try {
            tempFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            photo.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return tempFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
