/*
 * Shown as a dialog page with two modes, chosen by whether setImageUri got a photo. The caller
 * fills the state through the setters before showing it, and onCreateView reads that state once to
 * fill the cover, count, text and share box. Publishing chains two Retrofit calls, the photo
 * upload and then modifyShowOff with the returned picture URL, and one progress dialog stays up
 * across both unless the upload fails. Editing sends a single modifyShowOff with only the floor
 * id, user id and text. All six callbacks return early once the fragment has lost its activity.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.ShowOff;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.wrapper.FloorWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Last step of a shelf show-off (晒书). From EditPhotoFragment it publishes: the filtered photo is
 * uploaded, then the show-off floor (made disabled by InsterActivity) is saved enabled with the
 * photo, the description, the tagged books and their dots, and ShowOffList opens on it. From
 * ShowOffList it edits the description of a published show-off and reports it through
 * OnSaveListener.
 */
public class PublishShowOff extends BaseDialogFragment {

    /**
     * Views are looked up in onCreateView and are null before it runs.
     */
    private ImageView coverImageView;
    private TextView bookCountTextView;
    private EditText descEditText;
    private CheckBox shareCheckBox;
    /**
     * Made non-cancelable in onCreateView, so the user cannot close it while a request is running.
     */
    private ProgressDialog progressDialog;

    /** Publish mode: the local photo and the show-off EditPhotoFragment built. */
    private Uri imageUri;
    /**
     * Must already hold a floor id when publish is pressed, or publishing stops with a toast.
     */
    private ShowOff showOff;
    /**
     * Copied into theme_id when publishing; left null, the show-off's theme id is not touched.
     */
    private String extraText;
    private String slashText;
    /**
     * When null, the share box is hidden and no sharing is tried.
     */
    private UMSocialService socialService;

    /** Edit mode: the published show-off. */
    private String floorId;
    /**
     * Cover shown in edit mode, when there is no local photo.
     */
    private String coverUrl;
    /**
     * Takes precedence over slashText when filling the text box.
     */
    private String originalDesc;
    private OnSaveListener saveListener;

    /**
     * Starts at 0. setBookCount and both setBooks overloads all write it, and the last call wins.
     */
    private int bookCount = 0;

    /**
     * Called only after the server answers code 200, with the trimmed text that was sent.
     */
    public interface OnSaveListener {
        void onSaved(String desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, hence onCreate; it applies the
        // app theme to the dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_showoff, container, false);
        coverImageView = (ImageView) view.findViewById(R.id.coverImageView);
        bookCountTextView = (TextView) view.findViewById(R.id.bookCountTextView);
        descEditText = (EditText) view.findViewById(R.id.descEditText);
        shareCheckBox = (CheckBox) view.findViewById(R.id.shareCheckBox);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // The local photo wins. The remote cover is loaded only when there is no photo and the URL
        // is non-empty, and otherwise the view keeps its layout image.
        if (imageUri != null) {
            Picasso.with(getActivity()).load(imageUri).into(coverImageView);
        } else if (coverUrl != null && !coverUrl.isEmpty()) {
            Picasso.with(getActivity()).load(coverUrl).placeholder(R.drawable.icon_defaultebookcover).into(coverImageView);
        }
        // The label reads "marked N books"; with bookCount 3 it shows 标记了3本书.
        bookCountTextView.setText("标记了" + bookCount + "本书");
        // With originalDesc null and slashText "#T", the box starts as "#T# ".
        if (originalDesc != null) {
            descEditText.setText(originalDesc);
        } else if (slashText != null && !slashText.isEmpty()) {
            // A theme challenge starts the text with its tag (ShowActivity hands on its title with its '#').
            descEditText.setText(slashText + "# ");
        }
        // Moves the cursor past any prefilled text so typing continues after the tag.
        descEditText.setSelection(descEditText.getText().length());
        // Sharing is offered when publishing only.
        shareCheckBox.setVisibility(isPublishMode() && socialService != null ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.cancelTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the page; no request is sent.
                dismiss();
            }
        });
        view.findViewById(R.id.publishTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read at click time from imageUri, not fixed at creation.
                if (isPublishMode()) {
                    publish();
                } else {
                    saveDesc();
                }
            }
        });
        return view;
    }

    /**
     * Publish mode holds exactly when a photo was given; everything else is treated as editing.
     */
    private boolean isPublishMode() {
        return imageUri != null;
    }

    private void publish() {
        // Guards against pressing publish before the caller has a created show-off: it shows
        // "show-off not created yet, try later" and sends nothing.
        if (showOff == null || showOff.getFloor_id() == null) {
            Toast.makeText(getActivity(), "晒书还没有创建好，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tracking event is logged before the upload, so it counts attempts, failed ones
        // included.
        SegmentUtils.trackEvent("F047晒书－发布", null);
        progressDialog.setMessage("正在发布...");
        progressDialog.show();
        // The Uri's path is used as a file path, so imageUri has to point at a local file.
        TypedFile file = new TypedFile("image/jpeg", new File(imageUri.getPath()));
        BookSynHelper.createBook().uploadShowOffPic(file, MyApplication.getInstance().getToken(), new Callback<AvatarWrap>() {
            @Override
            public void success(AvatarWrap avatarWrap, Response response) {
                // A request may answer after the page has gone; without this check the toast and
                // the next call would run against a null activity.
                if (getActivity() == null) {
                    return;
                }
                // Code 200 means the upload worked, and its data is the picture URL. The progress
                // dialog stays up through the second request.
                if (avatarWrap.getHead().getCode() == 200) {
                    saveShowOff(avatarWrap.getData());
                } else {
                    progressDialog.dismiss();
                    // Shows the server's own message for any code other than 200.
                    Toast.makeText(getActivity(), avatarWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveShowOff(final String pictureUrl) {
        // The text is read when the upload answers, not when publish was pressed, so edits made
        // meanwhile are included.
        final String desc = descEditText.getText().toString().trim();
        // Changes the ShowOff given to setShowOff in place, so the caller's object also gets the
        // cover, text and status.
        showOff.setCover(pictureUrl);
        showOff.setDesc(desc);
        // Switching status to enable is the step that makes the show-off public.
        showOff.setStatus("enable");
        // Without a theme id, whatever theme_id the object already had is sent unchanged.
        if (extraText != null) {
            showOff.setTheme_id(extraText);
        }
        BookSynHelper.createBook().modifyShowOff(showOff, MyApplication.getInstance().getToken(), new Callback<FloorWrap>() {
            @Override
            public void success(FloorWrap floorWrap, Response response) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                // On a server error the page stays open; pressing publish again uploads the photo
                // a second time.
                if (floorWrap.getHead().getCode() != 200) {
                    Toast.makeText(getActivity(), floorWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
                // Shares only when the box is ticked, sending the text, the title "我的晒书", the
                // uploaded URL and a bitmap decoded from the local file. The share result is
                // ignored.
                if (shareCheckBox.isChecked() && socialService != null) {
                    ShareUtils.shareToWeixinCircle(getActivity(), socialService, desc, "我的晒书", pictureUrl,
                            new UMImage(getActivity(), BitmapFactory.decodeFile(imageUri.getPath())), new SocializeListeners.SnsPostListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
                                }
                            });
                }
                // ShowOffList is started before this page and its host activity close, and gets
                // the floor id under the extra "floor_id".
                Intent intent = new Intent(getActivity(), ShowOffList.class);
                intent.putExtra("floor_id", showOff.getFloor_id());
                startActivity(intent);
                dismiss();
                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveDesc() {
        // Edit mode without a floor id has nothing to save, so it just closes.
        if (floorId == null) {
            dismiss();
            return;
        }
        final String desc = descEditText.getText().toString().trim();
        // A fresh object carries only floor id, user id and text, so no cover, status or books are
        // sent.
        ShowOff edit = new ShowOff();
        edit.setFloor_id(floorId);
        edit.setUser_id(MyApplication.getUserProfile().getUserid());
        edit.setDesc(desc);
        progressDialog.setMessage("正在保存...");
        progressDialog.show();
        BookSynHelper.createBook().modifyShowOff(edit, MyApplication.getInstance().getToken(), new Callback<FloorWrap>() {
            @Override
            public void success(FloorWrap floorWrap, Response response) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                // On 200 the listener gets the trimmed text and the page closes; any other code
                // leaves it open with the server's message.
                if (floorWrap.getHead().getCode() == 200) {
                    if (saveListener != null) {
                        saveListener.onSaved(desc);
                    }
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), floorWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * onCreateView reads all of these once, so the setters must run before the dialog is shown. A
     * later call changes no view, though mode and save logic still read it.
     */
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /** The theme (challenge) id the show-off joins, if any. */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /** The theme title, put at the start of the description as a tag. */
    public void setSlashText(String slashText) {
        this.slashText = slashText;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public void setSocialService(UMSocialService socialService) {
        this.socialService = socialService;
    }

    public void setShowOff(ShowOff showOff) {
        this.showOff = showOff;
    }

    /**
     * A null list counts as 0 books; only the size is kept, not the books themselves.
     */
    public void setBooks(List<DouBanBook> books) {
        this.bookCount = books == null ? 0 : books.size();
    }

    /**
     * Same effect as setBookCount.
     */
    public void setBooks(int count) {
        this.bookCount = count;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setOriginalDesc(String originalDesc) {
        this.originalDesc = originalDesc;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }
}
