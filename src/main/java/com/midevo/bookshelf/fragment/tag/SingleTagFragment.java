/*
 * Shows and edits one user's remark on one book, made of its tags, free text and a list of image
 * URLs, inside a full dialog fragment. setBook or setBid must be called before the fragment is
 * shown, since the bid drives both loading and saving. onCreateView binds the views, then posts
 * fetchTagsAndRemark, which loads the user's full tag list and the remark. Until the remark
 * arrives, every editing handler returns early. Text edits, image deletions and image uploads set
 * tagsChanged, which enables the save button and makes the back button ask before closing.
 * saveRemark copies the view state into the remark and sends it with updateRemark.
 */
package com.midevo.bookshelf.fragment.tag;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.RemarkImageViews;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.Enterbook.PickFragment;
import com.midevo.bookshelf.model.BookRemark;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.BookRemarkWrap;
import com.midevo.bookshelf.model.wrapper.BookTagListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.opencv.core.Mat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.Subscriber;
import rx.Subscription;

public class SingleTagFragment extends DialogFragment {

    /**
     * These fields are filled by the view injector during onCreateView and set back to null by its
     * reset.
     */
    @InjectView(R.id.bookNameTextView) TextView bookNameTextView;
    @InjectView(R.id.bookAuthorTextView) TextView bookAuthorTextView;
    @InjectView(R.id.tagNameTextView) TextView tagNameTextView;
    @InjectView(R.id.markEditText)  EditText remarkEditText;
    @InjectView(R.id.remarkImageViews) RemarkImageViews remarkImageViews;
    @InjectView(R.id.saveTextView) TextView saveTextView;

    private RetroHelper.BookTagModule bookTagModule;
    private DefaultBook book;
    private BookRemark remark;
    /**
     * Every tag the user owns, handed to the tag picker as its source list; it stays empty if
     * loading fails or does not return code 200.
     */
    private List<BookTag> allTags;
    /**
     * Book id sent with every remark request, set by setBid or taken from the book in setBook.
     */
    private String bid;
    private ProgressDialog progressDialog;
    private Subscription remarkSubscription;

    /**
     * Request codes that let onActivityResult tell a gallery pick apart from a camera capture.
     */
    public final int pickRequestCode = 1;
    public final int captureRequestCode = 2;
    /**
     * File URI the camera was asked to write to; openCamera sets it, and the capture branch of
     * onActivityResult reads it back because that result carries no data URI.
     */
    private Uri imageUri;
    /**
     * Drives the save button's enabled state and the back prompt; edits set it to true, and only a
     * save that the server accepts with code 200 sets it back to false.
     */
    private boolean tagsChanged = false;

    /**
     * Makes sure the remark-input event is recorded at most once per fragment instance.
     */
    private boolean remarkTracked = false;

    public SingleTagFragment() {
        // Starts with an empty list so the tag picker always gets a non-null source, even before
        // or without a successful load.
        allTags = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the app theme makes the dialog draw with the app's own styling rather
        // than a dialog theme.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout's own root layout parameters are not applied against a
        // parent.
        View view = inflater.inflate(R.layout.fragment_singletag,null);
        ButterKnife.inject(this,view);

        // The module must exist before the fetch that setupViews posts actually runs.
        bookTagModule = RetroHelper.createBookTagModule();
        setupViews();
        initProgressDialog();
        watchRemarkInput();
        return view;
    }

    /**
     * RxTextView.textChanges emits the current text as soon as it subscribes, and again on every
     * change. On that first emission the remark is still null, so it returns early. When
     * showRemark later sets the loaded text, the text equals the remark and no change is flagged.
     * The subscription is released in onDestroyView.
     */
    private void watchRemarkInput() {
        remarkSubscription = RxTextView.textChanges(remarkEditText)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        if(!remarkTracked){
                            SegmentUtils.trackEvent("C042备注－输入备注", null);
                            remarkTracked = true;
                        }
                        if (remark == null) {
                            return;
                        }

                        // Enable saving once the text differs from the loaded remark
                        if ((remark.getRemark() != null) &&
                                (!remark.getRemark().equals(remarkEditText.getText().toString())) ||
                                (remark.getRemark() == null) &&
                                        (!remarkEditText.getText().toString().isEmpty())) {
                            tagsChanged = true;
                            saveTextView.setEnabled(tagsChanged);
                        }

                    }
                });
    }

    /**
     * If book is null, the title and author views keep their layout text.
     */
    private void setupViews() {
        if (book != null) {
            bookNameTextView.setText("《" + book.getTitle() + "》");
            StringBuilder builder = new StringBuilder();
            // Joins the author list with commas, so ["A","B"] becomes "A,B"; a null list leaves
            // the builder empty and shows an empty author line.
            for (int i = 0; (book.getAuthor() != null) && i < book.getAuthor().size(); i++) {
                if (i != 0) {
                    builder.append(',');
                }
                builder.append(book.getAuthor().get(i));
            }
            bookAuthorTextView.setText(builder);
        }

        remarkImageViews.setOnImageViewClickListener(new RemarkImageViews.OnImageViewClickListener() {
            @Override
            public void onImageClick(int position) {

                // Taps before the remark has loaded are ignored.
                if (remark == null) {
                    return;
                }

                // Positions past the existing images belong to the "add image" slot
                if (position < remark.getRemark_images().size()) {
                    TagImageViewFragment fragment = new TagImageViewFragment();
                    fragment.setImageUrl(remark.getRemark_images().get(position));
                    fragment.setPosition(position);

                    fragment.setDeleteListener(new TagImageViewFragment.OnDeleteListener() {
                        @Override
                        public void onDelete(int position) {

                            // Deletion only changes the list held by remarkImageViews; saveRemark
                            // later copies that list into the remark.
                            tagsChanged = true;
                            saveTextView.setEnabled(tagsChanged);

                            remarkImageViews.getRemarkUrls().remove(position);
                            remarkImageViews.reload();
                        }
                    });

                    fragment.show(getFragmentManager(), "tagImageViewFragment");
                } else {

                    SegmentUtils.trackEvent("C043备注－添加图片", null);

                    PickFragment dialogFragment = new PickFragment();

                    dialogFragment.setTakePhotoListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCamera();
                        }
                    });

                    dialogFragment.setPictureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The gallery result arrives in onActivityResult with pickRequestCode
                            // and its data URI.
                            startActivityForResult(intent, pickRequestCode);
                        }
                    });

                    dialogFragment.show(getFragmentManager(), "dialogFragment");
                }
            }
        });

        // post queues the fetch on the UI thread, so it runs after onCreateView has returned and
        // the progress dialog and text watcher are ready.
        tagNameTextView.post(new Runnable() {
            @Override
            public void run() {
                fetchTagsAndRemark();
            }
        });


    }
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing unless some activity can handle the capture intent.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File pictureFile = null;

            try {
                pictureFile = createImageFile();
            } catch (IOException ex) {

            }
            if (pictureFile != null) {

                // Kept in a field because the capture result is read from this same file.
                imageUri = Uri.fromFile(pictureFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(pictureFile));
                takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                startActivityForResult(takePictureIntent, captureRequestCode);
            }
        }
    }

    /**
     * Creates an empty, uniquely named JPEG file in the public pictures directory for the camera
     * to fill.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // The prefix is "JPEG_" plus the current time down to the second. createTempFile adds
        // random characters before ".jpg", so two captures in the same second still get different
        // files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!storageDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            storageDir.mkdir();
        }

        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Sends two independent requests whose callbacks can arrive in either order. Each callback
     * returns early once the fragment has no activity, so a closed dialog is not touched. Failures
     * and codes other than 200 are ignored silently, which leaves allTags empty or the remark
     * null.
     */
    private void fetchTagsAndRemark() {
        bookTagModule.getAllMyTags(
                MyApplication.getUserProfile().getUserid(),
                MyApplication.getInstance().getToken(),
                new Callback<BookTagListWrap>() {
                    @Override
                    public void success(BookTagListWrap bookTagListWrap, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (bookTagListWrap.getHead().getCode() == 200) {
                            allTags = bookTagListWrap.getData();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }
                    }
                }
        );

        bookTagModule.getRemark(bid, MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(),
                new Callback<BookRemarkWrap>() {
                    @Override
                    public void success(BookRemarkWrap bookRemarkWrap, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (bookRemarkWrap.getHead().getCode() == 200) {
                            // Setting the remark here is what unlocks the tag, image and
                            // text-change handlers.
                            remark = bookRemarkWrap.getData();
                            showRemark();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }
                    }
                }
        );
    }

    /**
     * Requires a non-null remark with a non-null tag list, because showTags writes into the remark
     * and iterates the list.
     */
    private void showRemark() {
        showTags(remark.getTags());

        remarkEditText.setText(remark.getRemark());
        remarkImageViews.setRemarkUrls(remark.getRemark_images());
    }

    private void initProgressDialog() {
        // Built once with getActivity(), so this needs the fragment to be attached when
        // onCreateView runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A gallery pick supplies its image through the result intent's data URI.
        if ((requestCode == pickRequestCode) && (resultCode == Activity.RESULT_OK)) {
            Uri imageUri = data.getData();
            Bitmap imageBitmap = loadBitmap(imageUri);

            String avatarPath = saveBitmapToFile(imageBitmap);
            if (avatarPath != null && !avatarPath.isEmpty()) {
                // The flag is set as soon as the upload starts, not when it succeeds.
                uploadAvatar(new File(avatarPath));

                tagsChanged = true;
                saveTextView.setEnabled(tagsChanged);
            }
        }

        if ((requestCode == captureRequestCode) && (resultCode == Activity.RESULT_OK)) {

            // The camera wrote to the EXTRA_OUTPUT file, so the image is reloaded from the stored
            // imageUri.
            Bitmap imageBitmap = loadBitmap(imageUri);

            String avatarPath = saveBitmapToFile(imageBitmap);
            if (avatarPath != null && !avatarPath.isEmpty()) {
                uploadAvatar(new File(avatarPath));

                tagsChanged = true;
                saveTextView.setEnabled(tagsChanged);
            }
        }
    }


    /**
     * Decodes the image at u and scales it down so its longer side is at most 1000 pixels. For
     * example, 3000x2000 gives ratio 3.0 and 1000x666, because 2000/3 is truncated. Any exception,
     * including a null decode that fails at getWidth, shows a toast and returns null if no bitmap
     * was decoded yet.
     */
    public Bitmap loadBitmap(Uri u){

        Bitmap src = null;

            try {
                InputStream in = getActivity().getContentResolver().openInputStream(u);
                try {
                    src = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }

                // Scale down so the longer side is at most 1000 pixels
                if(src.getWidth()>1000||src.getHeight()>1000){

                    Mat mat = new Mat();

                    float ratio;

                    if(src.getWidth()>src.getHeight()){
                        ratio =src.getWidth()*1.0f / 1000;
                    }else{
                        ratio= src.getHeight()*1.0f/1000;
                    }


                    int width = (int) ((float) src.getWidth() / ratio);
                    int height = (int) ((float) src.getHeight() / ratio);

                    // Filtering is off, which gives a faster but rougher resize.
                    Bitmap newSrc = Bitmap.createScaledBitmap(src, width, height, false);

                    // The full-size bitmap is recycled right away to free its memory, since only
                    // the scaled copy is returned.
                    src.recycle();
                    src = newSrc;

                }
            }catch(Exception e){

                Toast.makeText(getActivity(),"Failed to load",Toast.LENGTH_SHORT).show();
            }

        return src;
    }


    /**
     * Uploads the file as image/jpeg through the user module. On code 200 it adds the returned URL
     * to the image strip; otherwise it shows the server message. The progress dialog is dismissed
     * in every callback path.
     */
    private void uploadAvatar(File file){

        progressDialog.setMessage("请稍后...");
        progressDialog.show();
        RetroHelper.createUser(Url.currentUsers).uploadAvatar(new TypedFile("image/jpeg", file), new Callback<AvatarWrap>() {
            @Override
            public void success(AvatarWrap avatar, Response response) {
                if (avatar.getHead().getCode() == 200) {
                    progressDialog.dismiss();
                    remarkImageViews.addRemarkUrl(avatar.getData());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), avatar.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Writes the bitmap as an 80-quality JPEG to one fixed file, tempImage.jpg, in the external
     * storage root. Each call overwrites the previous image. It returns the absolute path, or null
     * for a null bitmap or an IOException.
     */
    private String saveBitmapToFile(Bitmap bitmap) {

        String path = null;

        if (bitmap == null) {
            return path;
        }

        File file = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
        try {
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

            fos.flush();
            fos.close();
            path =  file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Opens the tag picker with all tags and the current selection. When the picker saves, the new
     * tags are shown and sent to the server at once, and this dialog stays open.
     */
    @OnClick(R.id.tagView)
    public void onTagClicked() {
        if (remark == null) {
            return;
        }


        SegmentUtils.trackEvent("C041备注－输入标签", null);

        SingleInputTagFragment singleInputTagFragment = new SingleInputTagFragment();
        singleInputTagFragment.setSourceTags(allTags);
        singleInputTagFragment.setSelectedTags(remark.getTags());
        singleInputTagFragment.setSaveListener(new SingleInputTagFragment.SaveListener() {
            @Override
            public void onSave(List<BookTag> selectedTags) {
                remark.setTags(selectedTags);
                showTags(selectedTags);
                saveRemark(false);
            }
        });
        singleInputTagFragment.show(getFragmentManager(), "singleInputTagFragment");
    }

    /**
     * Also writes tags into remark, so remark must already be loaded. Names are joined with
     * commas, so tags named "a" and "b" show as "a,b".
     */
    public void showTags(List<BookTag> tags) {
        remark.setTags(tags);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            if (i != 0) {
                builder.append(',');
            }
            builder.append(tags.get(i).getName());
        }
        tagNameTextView.setText(builder.toString());
    }

    /**
     * Copies the current text, bid, user id and image URLs into the remark, then sends it. After a
     * successful callback, needDismiss closes the dialog whatever the response code; only code 200
     * clears tagsChanged. On a network failure the dialog stays open.
     */
    public void saveRemark(final boolean needDismiss) {
        if (remark == null) {
            return;
        }
        progressDialog.setMessage("请稍后...");
        progressDialog.show();
        remark.setRemark(remarkEditText.getText().toString());
        remark.setBid(bid);
        remark.setUser_id(MyApplication.getUserProfile().getUserid());
        remark.setRemark_images(remarkImageViews.getRemarkUrls());
        bookTagModule.updateRemark(remark, MyApplication.getInstance().getToken(),
                new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Any other code gets no message, but the progress dialog is still closed
                        // below.
                        if (baseWrap.getHead().getCode() == 200) {
                            SegmentUtils.trackEvent("C037备注－保存", null);
                            Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                            tagsChanged = false;
                            saveTextView.setEnabled(tagsChanged);
                        }
                        progressDialog.dismiss();

                        if (needDismiss) {
                            dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }

                        progressDialog.dismiss();

                        Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    @OnClick(R.id.saveTextView)
    public void onSaveClicked() {
        saveRemark(true);
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * With unsaved changes, asks first. Confirm saves and closes after the server replies, and
     * cancel closes without saving. With no changes it closes at once.
     */
    @OnClick(R.id.backImageView)
    public void onBackClicked() {
        if (tagsChanged) {

            final BeautifulDialog dialog = new BeautifulDialog(getActivity());
            dialog.setTitleText("保存本次编辑信息");
            dialog.setMessageText("不保存将不修改备注信息");
            dialog.setCancelText("不保存");
            dialog.setConfirmText("保存");
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    saveRemark(true);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    SingleTagFragment.this.dismiss();
                }
            });
            dialog.show();

        } else {
            dismiss();
        }
    }

    /**
     * Each close path goes through here, so the return event is recorded on every dismiss,
     * including after a save.
     */
    @Override
    public void dismiss() {
        SegmentUtils.trackEvent("C036备注－返回", null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the text watcher so it no longer reacts to the destroyed view.
        if (remarkSubscription != null && !remarkSubscription.isUnsubscribed()) {
            remarkSubscription.unsubscribe();
        }
    }

    /**
     * book must be non-null, and it must be set before onCreateView for its title and authors to
     * be shown.
     */
    public void setBook(DefaultBook book) {
        this.book = book;
        bid = book.getBid();
    }
}
