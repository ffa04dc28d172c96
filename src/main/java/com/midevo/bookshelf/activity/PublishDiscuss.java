/*
 * Lets the user write a discussion post, or edit one when the starting intent carries "content",
 * with an optional square-cropped picture. Choosing a picture goes from the gallery click through
 * a picker dialog to the gallery or camera, then to a crop step whose result is written to
 * photoUri and previewed in pic. Saving either updates the existing topic or, for a new post,
 * first uploads the picture when pic is visible and then posts the text with the returned URL.
 * pic's visibility, photoUri and tempPhotoFile are the shared state linking these steps, and the
 * progress dialog stays up until a network callback dismisses it.
 */
package com.midevo.bookshelf.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.Discuss;
import com.midevo.bookshelf.model.Topic;
import com.midevo.bookshelf.model.UploadFileWrap;
import com.midevo.bookshelf.model.wrapper.TopicWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class PublishDiscuss extends BaseActivity {


    @InjectView(R.id.saveTextView)
    TextView saveTextView;
    @InjectView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.content)
    EditText content;
    @InjectView(R.id.pic)
    ImageView pic;
    @InjectView(R.id.del_pic)
    ImageView delPic;
    @InjectView(R.id.gallery)
    ImageView gallery;
    /**
     * The order must match the indexes in showPickerDialog: index 0 opens the gallery and index 1
     * opens the camera.
     */
    private String[] pickerItems = {"选择本地图片", "拍照"};
    /**
     * Each request code is distinct, so onActivityResult can tell which step has finished.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_PICK_IMAGE = 3;
    private static final int REQUEST_CROP_IMAGE = 4;
    /**
     * Set on each gallery click to the temp file; the crop step writes its output here, and
     * showPic and the upload both read it back.
     */
    private Uri photoUri;
    private File tempPhotoFile;
    private ProgressDialog progressDialog;
    private String topicId;
    private RetroHelper.DiscussModule discussModule;
    /**
     * Null means a new post. Any value, including an empty string, switches saving to updating
     * topicId.
     */
    private String initialContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_publish_discuss);
        ButterKnife.inject(this);
        initViews();
        discussModule = RetroHelper.createDiscussModule();

    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        // These extras pick the mode: "content" prefills the text for an edit, and "topic_id"
        // names the topic the edit will update.
        initialContent = getIntent().getStringExtra("content");
        topicId = getIntent().getStringExtra("topic_id");
        // When a topic id is present the gallery button is hidden, so no picture can be added
        // while editing.
        if (topicId != null) {
            gallery.setVisibility(View.GONE);
        }
        // A new post starts with save disabled until the watcher sees real text; an edit starts
        // with save enabled.
        if (initialContent == null) {
            saveTextView.setEnabled(false);
        } else {
            content.setText(initialContent);
            saveTextView.setEnabled(true);
        }
        //EditText 监听内容变化
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled only when the text has a non-whitespace character. For example,
                // "  \n" matches \s* and leaves save disabled, while " a" enables it.
                if (TextUtils.isEmpty(s)) {
                    saveTextView.setEnabled(false);
                } else if (s.toString().matches("\\s*")) {
                    saveTextView.setEnabled(false);

                } else {
                    saveTextView.setEnabled(true);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera branch consults resultCode; the others decide from the request code and
        // whether data is present.
        switch (requestCode) {
            // Only the camera branch checks resultCode. A cancelled capture stops here, without
            // cropping.
            case REQUEST_CAPTURE_IMAGE:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The camera was only given the temp file as its output while storage was mounted,
                // so the crop reads that file only under the same condition.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    startCrop(Uri.fromFile(tempPhotoFile));

                } else {
                    Tools.showToast(this, "未找到存储卡，无法存储照片！");
                }

                break;

            // A crop result is shown only when a target URI exists and the crop returned an
            // intent; the image is read from photoUri, not from the intent.
            case REQUEST_CROP_IMAGE:
                if (photoUri != null && data != null) {
                    showPic();
                }
                break;

            // The gallery returns the chosen image's URI in data, and that URI becomes the crop
            // input; the crop output still goes to photoUri.
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    getContentResolver();
                    Uri uri = data.getData();
                    startCrop(uri);
                }
        }

    }

    private void showPic() {
        pic.setVisibility(View.VISIBLE);
        // The same temp path is reused for every picture, so the memory cache is skipped;
        // otherwise a second picture could show the first one's cached bitmap.
        Picasso.with(this).load(photoUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(pic);
        delPic.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.del_pic)
    void removePic() {
        delPic.setVisibility(View.GONE);
        pic.setVisibility(View.GONE);
        // Hiding pic also decides the post: uploadPicAndPost skips the upload when pic is not
        // visible.
        deleteTempFile();
    }

    @OnClick(R.id.gallery)
    void onGalleryClick() {
        // Creates only the last folder level under external storage (mkdir, not mkdirs), and the
        // result is not checked.
        File dir = new File(Environment.getExternalStorageDirectory() + "/BookShelf/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Every pick or capture overwrites this single file, which is both the camera's output and
        // the crop's target.
        tempPhotoFile = new File(dir.getPath() + "/tempphoto.jpeg");
        photoUri = Uri.fromFile(tempPhotoFile);
        showPickerDialog();
    }

    private void showPickerDialog() {
        new AlertDialog.Builder(this).setTitle("选择图片")
                .setItems(pickerItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                                break;
                            case 1:
                                Intent imageCaptureIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera is given the temp file as its output only when
                                // external storage is mounted; otherwise it is started with no
                                // output location.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(tempPhotoFile));
                                }
                                startActivityForResult(imageCaptureIntent, REQUEST_CAPTURE_IMAGE);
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

    /**
     * Asks a crop activity for a 1:1 crop scaled to 1200 by 1200 JPEG. Because return-data is
     * false, the image is written to photoUri rather than returned as a bitmap in the result.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1200);
        intent.putExtra("outputY", 1200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        // finish only schedules the close, so the temp file is still deleted in this same call.
        finish();
        deleteTempFile();
    }

    private void deleteTempFile() {
        if (tempPhotoFile != null) {
            tempPhotoFile.delete();
        }
    }

    @OnClick(R.id.saveTextView)
    void onSaveClick() {
        // In edit mode save is disabled during the request and re-enabled by the callbacks on
        // failure. The new-post path leaves the button as it is.
        if (initialContent != null) {
            SegmentUtils.trackEvent("W024帮助与反馈－发布", null);
            progressDialog.setMessage("正在保存...");
            saveTextView.setEnabled(false);
            updateDiscuss();
        } else {
            progressDialog.setMessage("正在发布...");
            uploadPicAndPost();
        }

        // Shown after the request is queued. Retrofit's async callbacks run later on the main
        // thread, so they dismiss it after this show.
        progressDialog.show();
    }

    private void updateDiscuss() {
        Topic topic = new Topic();
        topic.setTopic_id(topicId);
        topic.setUser_id(MyApplication.getUserProfile().getUserid());
        topic.setContent(content.getText().toString());
        List<String> imgList = new ArrayList<>();
        // Updates are matched by topicId and carry only the new text; images are not sent.
        discussModule.modifyDiscuss(topic, MyApplication.getInstance().getToken(), new Callback<TopicWrap>() {
            @Override
            public void success(TopicWrap topicWrap, Response response) {
                handleUpdateResponse(topicWrap,response);
            }

            public void handleUpdateResponse(TopicWrap topicWrap, Response response) {
                // Code 200 in the response head counts as success. The new text goes back to the
                // caller, with the resource id discuss_modify_content used as the result code. Any
                // other code re-enables save so the user can retry.
                if (topicWrap.getHead().getCode() == 200) {
                    Intent intent = new Intent(PublishDiscuss.this, Discuss.class);
                    intent.putExtra("content", content.getText().toString());
                    setResult(R.id.discuss_modify_content, intent);
                    finish();
                } else {
                    saveTextView.setEnabled(true);
                }
                progressDialog.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                saveTextView.setEnabled(true);
                progressDialog.dismiss();
                System.out.println(error.getMessage());
            }
        });

    }

    private void uploadPicAndPost() {
        // pic is visible only after a crop succeeded and before delete was pressed, so it serves
        // as the flag that photoUri holds a picture to upload.
        if (pic.getVisibility() == View.VISIBLE) {
            // photoUri was built with Uri.fromFile, so its path is the local temp file's path.
            File file = new File(photoUri.getPath());
            discussModule.uploadFile(
                    new TypedFile("image/jpeg", file),
                    MyApplication.getInstance().getToken(),
                    new Callback<UploadFileWrap>() {
                        @Override
                        public void success(UploadFileWrap uploadFileWrap, Response response) {
                            handleUploadResponse(uploadFileWrap, response);
                        }

                        public void handleUploadResponse(UploadFileWrap uploadFileWrap, Response response) {
                            if (uploadFileWrap.getHead() != null) {
                                // The next step starts only on a 200 head with data; the data
                                // string is passed to postDiscuss as the image URL. A non-200 code
                                // ends with the dialog dismissed and nothing posted.
                                if (uploadFileWrap.getHead().getCode() == 200) {
                                    if (uploadFileWrap.getData() != null) {
                                        postDiscuss(uploadFileWrap.getData());
                                    }
                                } else {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            System.out.println(error.getMessage());
                        }
                    }
            );
        } else {
            // No picture is attached, so the text is posted with no image list.
            postDiscuss(null);
        }
    }

    private void postDiscuss(String url) {
        Topic topic = new Topic();
        topic.setUser_id(MyApplication.getUserProfile().getUserid());
        topic.setContent(content.getText().toString());
        List<String> imgList = new ArrayList<>();
        // Images are set only when an upload returned a URL, as a one-element list.
        if (url != null) {
            imgList.add(url);
            topic.setImages(imgList);
        }
        discussModule.postDiscuss(topic, MyApplication.getInstance().getToken(), new Callback<TopicWrap>() {
            @Override
            public void success(TopicWrap topicWrap, Response response) {
                handlePostResponse(topicWrap, response);
            }

            public void handlePostResponse(TopicWrap topicWrap, Response response) {
                // On success the temp picture is deleted before closing; otherwise save is
                // re-enabled so the user can retry.
                if (topicWrap.getHead().getCode() == 200) {
                    deleteTempFile();
                    finish();
                } else {
                    saveTextView.setEnabled(true);
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                saveTextView.setEnabled(true);
                progressDialog.dismiss();
                System.out.println(error.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both events are sent whenever the activity is destroyed, whether it ended by cancel,
        // save or post.
        SegmentUtils.trackSegmentEvent("P046帮助与反馈发帖页", pageSource);
        SegmentUtils.trackEvent("W023书友讨论区添加讨论－取消", null);
        super.onDestroy();
    }
}
