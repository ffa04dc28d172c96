/*
 * Provides a dialog for composing or editing a topic post: a title entry followed by an ordered
 * list of text, book and image entries held by PostEditAdapter, plus optional hashtags. Images
 * from the camera or gallery picker start uploading to Qiniu as soon as they are added.
 * uploadedCount and uploadTotal track that progress, and uploadFinished gates saving. Saving
 * checks for content and length limits, flattens the entries into a PostBoxWrap and sends it
 * through createPost or modifyPost, depending on editing, then reports to the save listener and
 * closes. Camera, picker and book-list results come back through onActivityResult.
 */
package com.midevo.bookshelf.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.PopUpPickFragment;
import com.midevo.bookshelf.CumstomView.RioPostDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.OwnTouchHelper;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.PostEditAdapter;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentA;
import com.midevo.bookshelf.fragment.Enterbook.PickFragment;
import com.midevo.bookshelf.fragment.shelf.ShelfFragment;
import com.midevo.bookshelf.fragment.tag.PostHashTagFragment;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.model.SendBooks;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;
import com.midevo.bookshelf.widget.recycle_drag_helper.SimpleItemTouchHelperCallback;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发起/编辑话题，标题最多80个字符，正文最多10000个字符
 */
public class PostPostFragment extends BaseDialogFragment implements OnStartDragListener {
    private static final String logTag = "PostPostFragment";

    private static final int defaultColumns = 3;

    @InjectView(R.id.botline)
    View botline;

    @InjectView(R.id.label)
    TextView label;
    @InjectView(R.id.hashtag)
    ImageView hashtag;
    /**
     * 带动画的提示信息
     */
    @InjectView(R.id.scan_header)
    TextView scanHeader;
    /**
     * 话题内容列表
     */
    @InjectView(R.id.publist)
    RecyclerView pubList;
    /**
     * 保存按钮
     */
    @InjectView(R.id.saveTextView)
    TextView save;

    /**
     * True when changing an existing post: saving then uses modifyPost instead of createPost, and
     * camera, picker and scan activities are always started from this fragment rather than its
     * parent.
     */
    private boolean editing = false;

    private String draftText = "";
    private String draftTitle = "";

    /**
     * Only changes which analytics event name the cancel button reports.
     */
    private boolean bookListMode = true;

    private BookListBook bookListBook;
    private DefaultBook book;
    /**
     * Holds the books already in the post; it is used to reject duplicates and to attach full book
     * objects to an updated post. setBooks replaces this list, and later additions go into the
     * replacement.
     */
    private List<DefaultBook> books = new ArrayList<>();
    /**
     * Owns the ordered entries: index 0 is read as the title entry, and the rest are text, book
     * and image entries in display order.
     */
    private PostEditAdapter adapter;
    /**
     * Holds the post being edited, or null for a new one. When set, initList restores entries,
     * books, hashtags and origin fields from it, and buildPostBoxWrap carries its post id.
     */
    private PostBoxWrap postBox = null;
    /**
     * False while an image upload is pending. A save pressed meanwhile shows the progress dialog
     * instead of sending, and the last upload to finish sends the post if that dialog is showing.
     */
    private boolean uploadFinished = true;
    /**
     * Origin tag sent with the post; the values book-detailed-page and organisation-page also make
     * a successful create call the topic list listener.
     */
    private String sourcePage = "discovery-page";
    private String fromBookId = null;
    private String organisationId = null;
    private OnUpdateTopicListListener topicListListener;
    /**
     * Set once the user confirms discarding the post; every upload's cancellation signal returns
     * this value.
     */
    private boolean uploadCancelled = false;
    /**
     * Non-cancelable upload progress dialog, shown when save is pressed before uploads finish.
     * Whether it is showing tells the upload callback whether to send the post once the last image
     * lands.
     */
    private RioPostDialog postDialog;
    /**
     * Tag names chosen for the post, null until picked or restored; sent as they are in the
     * PostBoxWrap.
     */
    private List<String> hashtags;
    private ProgressDialog progressDialog;

    /**
     * These setters only store values, and initList reads several of them while the view is being
     * created, so they have to be called before the dialog is shown.
     */
    public void setTopicListListener(OnUpdateTopicListListener topicListListener) {
        this.topicListListener = topicListListener;
    }

    public void setFromBookId(String fromBookId) {
        this.fromBookId = fromBookId;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setOrganisationId(String organisationId) {
        this.organisationId = organisationId;
    }

    /**
     * A non-null box switches initList into restore mode, and its origin fields then override
     * those given through setSourcePage, setOrganisationId and setFromBookId.
     */
    public void setPostBox(PostBoxWrap postBox) {
        this.postBox = postBox;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setBooks(List<DefaultBook> books) {
        this.books = books;
    }

    /**
     * The book is recorded in books when the view is created, so it counts as already present.
     */
    public void setBook(DefaultBook book) {
        this.book = book;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);

        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);

        // Created up front so the upload callbacks can check isShowing at any point.
        postDialog = new RioPostDialog(getContext());
        postDialog.setCancelable(false);
        // Rebuilt by the system (after a rotation, say), this editor has lost what its opener set
        // (the post being edited, the book or organisation it is for, its listeners): it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    private ApiService.MagicApi magicApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pairs with the dismiss in onCreate: a restored instance builds no view.
        if (savedInstanceState != null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_post_post, null);
        // Injection must come before initList, which uses pubList and hashtag.
        ButterKnife.inject(this, view);

        initList();

        showGuideIfNeeded();

        progressDialog = new ProgressDialog(getActivity());

        // Asks for the soft keyboard to be shown whenever the dialog window gets focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (editing) {
            SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(duration));
        } else {
            SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(duration));
        }

    }


    private OwnTouchHelper touchHelper;

    /**
     * 初始化列表
     */
    private void initList() {
        // A book from setBook is only recorded in books; no book entry is added to the list for
        // it.
        if (book != null) {
            books.add(book);
        }
        adapter = new PostEditAdapter(getActivity(), this);
        adapter.setEditable(true);
        adapter.setFragmentManager(getFragmentManager());
        // A new post starts as the title entry plus the empty text entry that addPost appends.
        // Those two entries count as no content for hasContent until text is typed.
        if (postBox == null) {
            Post post = new Post();
            post.setType("title");
            addPost(post);
        } else {
            adapter.setPosts(postBox.getPostBoxes());
            // Book entries among the stored boxes are collected into books, so duplicates are
            // rejected and attachBooksToWrap can find them on update.
            for (int i = 0; i < postBox.getBookPostBoxes().size(); i++) {
                if (postBox.getBookPostBoxes().get(i).getType().equals("book")) {
                    books.add(postBox.getBookPostBoxes().get(i).getData().getBook());
                }
            }
            if (postBox.getHashtags() != null && postBox.getHashtags().size() != 0) {
                hashtag.setImageResource(R.drawable.topichastag);
                hashtags = postBox.getHashtags();
            }
            // These restored values override whatever the setters stored.
            sourcePage = postBox.getFrom_source();
            organisationId = postBox.getOrganisation_id();
            fromBookId = postBox.getFrom_book_id();
        }
        pubList.setLayoutManager(new LinearLayoutManager(getActivity()));
        pubList.setAdapter(adapter);
        // Attaches the drag-and-drop touch helper to the list.
        touchHelper = new OwnTouchHelper(new SimpleItemTouchHelperCallback());
        touchHelper.attachToRecyclerView(pubList);

        pubList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }


    public void setBookListBook(BookListBook bookListBook) {
        this.bookListBook = bookListBook;
    }


    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        // Asks for confirmation first. Only the confirm branch closes the editor and sets
        // uploadCancelled, which the cancellation signal of each running upload then reports.
        SegmentUtils.trackEvent("F076发起话题－取消", null);
        //弹出提示框，确认是否放弃
        final BeautifulDialog dialog = new BeautifulDialog(getActivity());
        if (!editing) {
            dialog.setTitleText("");
            dialog.setConfirmText("");
        } else {
            dialog.setTitleText("");
            dialog.setConfirmText("");
        }
        dialog.setMessageText("所填写内容将不会保存");
        dialog.setCancelText("");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                PostPostFragment.this.dismiss();
                uploadCancelled = true;
                SegmentUtils.trackEvent("F078发起话题－取消－放弃创建", null);
            }

            //继续编辑
            @Override
            public void onCancel() {
                dialog.dismiss();
                SegmentUtils.trackEvent("F077发起话题－取消－继续编辑", null);
            }
        });
        // bookListMode only picks the reported event name; the dialog is shown either way.
        if (bookListMode) {
            SegmentUtils.trackWithContext(getActivity(), "F021开书单－取消", null);
        } else {
            SegmentUtils.trackWithContext(getActivity(), "发起求书-取消", null);
        }
        dialog.show();
    }


    @OnClick(R.id.saveTextView)
    public void onSaveClick() {
        // Both failing checks show the sliding hint, whose text hasContent or isContentValid has
        // just set.
        if (hasContent()) {
            if (isContentValid()) {
                // Deferred through the list's message queue, so it runs on the main thread after
                // the current click has been handled.
                pubList.post(new Runnable() {
                    @Override
                    public void run() {
                            // All uploads are done, so the post is sent now behind a
                            // non-cancelable spinner.
                            if(uploadFinished){
                                progressDialog.setCancelable(false);

                                if(!editing){
                                    progressDialog.setMessage("正在创建话题");
                                    progressDialog.show();
                                    submitNewPost();
                                }else{
                                    progressDialog.setMessage("正在修改话题");
                                    progressDialog.show();
                                    updatePost();
                                }
                            }else{
                                // 图片还在上传，显示上传进度
                                postDialog.setMax(uploadTotal);
                                // The dialog starts from the current counts. Each later upload
                                // success calls incrementProgress, and the final one sends the
                                // post because the dialog is showing.
                                postDialog.setCurrentProgress(uploadedCount);
                                postDialog.show();
                            }
                    }
                });
            } else {
                showScanHint();
            }
        } else {
            showScanHint();
        }
    }

    /**
     * Both limits are checked independently, so both can fail; the body message is set last and is
     * the one shown. A title of 81 characters fails and one of 80 passes. The body limit applies
     * to the sum over all text entries: texts of 6000 and 4500 characters give 10500, which fails
     * even though each one is under 10000.
     */
    private boolean isContentValid() {
        boolean valid = true;
        List<Post> data = adapter.getPosts();
        if (!TextUtils.isEmpty(data.get(0).getTitle()) && data.get(0).getTitle().length() > 80) {
            valid = false;
            scanHeader.setText("标题长度已超过80个字符，请修改后再发布");
        }
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType().equals("text") && !TextUtils.isEmpty(data.get(i).getText())) {
                count += data.get(i).getText().length();
            }
        }
        if (count > 10000) {
            valid = false;
            scanHeader.setText("正文长度超过10000个字符，请修改后再发布。");
        }
        return valid;
    }


    /**
     * 创建话题
     */
    private void submitNewPost() {
        // Built from the adapter's current entries, so each image entry carries the URL its upload
        // has set by now.
        PostBoxWrap wrap = buildPostBoxWrap();

        ApiService.MagicApi magicApi= ApiService.MagicApiAdapter(Url.currentMagic);
        // ResultFunc maps the response to the created PostBoxWrap; a failure there or in the
        // network call arrives in onError.
        magicApi.createPost(MyApplication.getUserProfile().getUserid(), wrap)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostBoxWrap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed dismissal is caught and printed, so the toast is still shown.
                        try{

                            progressDialog.dismiss();
                            postDialog.dismiss();
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                        Tools.showToast(getActivity(),
                                "上传出问题了,要不再试一次?");
                    }

                    @Override
                    public void onNext(PostBoxWrap wrap) {
                        try{

                            progressDialog.dismiss();
                            postDialog.dismiss();
                            if (saveListener != null) {
                                // The listener receives the wrap returned by the server, not the
                                // request that was sent.
                                saveListener.onPostSaved(wrap);
                            }
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                        PostPostFragment.this.dismiss();
                        SegmentUtils.trackEvent("F075发起话题－发布", null);
                        // Only these two origins refresh the topic list, so callers opening from
                        // them must set topicListListener first.
                        if (sourcePage.equals("book-detailed-page") || sourcePage.equals("organisation-page")) {
                            //刷新话题列表
                            topicListListener.onTopicListUpdated();
                        }
                    }
                });
    }

    /**
     * Flattens the adapter entries into the request. Entry 0 supplies only the title, a trailing
     * empty text entry is dropped, and each remaining entry becomes a post box whose order is its
     * index minus one. Example: [title, text, image, book, empty text] gives text order 0, image
     * order 1 and book order 2, with image_count 1 and book_count 1.
     */
    private PostBoxWrap buildPostBoxWrap() {
        PostBoxWrap sendPost = new PostBoxWrap();
        sendPost.setFrom_source(sourcePage);
        sendPost.setFrom_book_id(fromBookId);
        sendPost.setOrganisation_id(organisationId);
        // A copy, so dropping the trailing empty entry leaves the adapter's list unchanged.
        List<Post> posts = new ArrayList<>(adapter.getPosts());
        if (!TextUtils.isEmpty(posts.get(0).getTitle())) {
            sendPost.setTitle(posts.get(0).getTitle());
        }
        if (posts.get(posts.size() - 1).getType().equals("text") && TextUtils.isEmpty(posts.get(posts.size() - 1).getText())) {
            posts.remove(posts.size() - 1);
        }
        List<Post> bookPost = new ArrayList<>();
        int image_count = 0;
        int book_count = 0;
        // Starting at 1 skips the title entry.
        for (int i = 1; i < posts.size(); i++) {
            Post post = new Post();
            Post.Data data = new Post.Data();
            switch (posts.get(i).getType()) {
                case "text":
                    post.setType("text");
                    data.setContent(posts.get(i).getText());
                    break;
                // A book entry sends the book id as content plus its remark; attachBooksToWrap
                // later uses that id to find the full book.
                case "book":
                    book_count++;
                    post.setType("book");
                    data.setContent(posts.get(i).getBook().getBid());
                    data.setRemark(posts.get(i).getBook().getRemark());
                    break;
                case "image":
                    // An image entry sends the URL stored on it after upload.
                    image_count++;
                    post.setType("image");
                    data.setContent(posts.get(i).getImgUrl());
                    break;
            }
            post.setData(data);
            post.setOrder(i - 1);
            bookPost.add(post);
        }
        sendPost.setHashtags(hashtags);
        sendPost.setBook_count(book_count);
        sendPost.setImage_count(image_count);
        sendPost.setPostBoxes(bookPost);
        // The post id lets the same builder serve modifyPost.
        if (postBox != null) {
            sendPost.setPost_id(postBox.getPost_id());
        }
        return sendPost;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void setBookListMode(boolean bookListMode) {
        this.bookListMode = bookListMode;
    }


    //------------------------------------------添加图片相关--------------------------------------------------------

    /**
     * 点击添加图片按钮
     */
    @OnClick(R.id.img)
    public void onAddPhotoClick() {
        // Offers camera or gallery through PickFragment. Their results come back under request
        // codes 75 and 74, which onActivityResult handles.
        SegmentUtils.trackWithContext(getContext(),"F061发起话题－添加图片",null);
        PickFragment pickFragment = new PickFragment();
        pickFragment.setType("post");
        pickFragment.setTakePhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(getContext(),"F062发起话题－图片－拍照",null);
                launchCamera(75);
            }
        });
        pickFragment.setPictureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(getActivity(), PhotoPickerActivity.class);
                SegmentUtils.trackWithContext(getContext(),"F063发起话题－图片－从手机相册选择",null);
                // Allows up to 9 photos in a 4-column grid, without the picker's own camera tile.
                PhotoPickerIntent.setPhotoCount(photoPickerIntent,9);
                PhotoPickerIntent.setColumn(photoPickerIntent, 4);
                PhotoPickerIntent.setShowCamera(photoPickerIntent, false);
                // When not editing and nested in a parent fragment, the parent starts the
                // activity, so Android delivers the result to the parent's onActivityResult
                // instead of this one's.
                if(!editing){
                    if(getParentFragment()!=null){
                        getParentFragment().startActivityForResult(photoPickerIntent,74);
                    }else{
                        startActivityForResult(photoPickerIntent,74);
                    }
                }else{
                    startActivityForResult(photoPickerIntent,74);
                }
            }
        });
        pickFragment.show(getFragmentManager(), "dialogFragment");
    }

    /**
     * Holds the camera output location between launchCamera and addImageFromCamera; the photo is
     * read from here, not from the returned intent.
     */
    private Uri imageUri;

    /**
     * Does nothing when no app handles image capture or the output file cannot be created.
     */
    private void launchCamera(final int token) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                imageUri = Uri.fromFile(photoFile);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imageUri);
                getActivity().sendBroadcast(mediaScanIntent);
                // The camera writes the full image to this file, which is why the result intent is
                // not needed afterwards.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                // Same routing rule as the gallery picker: the parent fragment starts the capture
                // only when not editing.
                if(!editing){
                    if(getParentFragment()!=null){
                        getParentFragment().startActivityForResult(intent,token);
                    }else{
                        startActivityForResult(intent,token);
                    }
                }else{
                    startActivityForResult(intent,token);
                }
            }
        }
    }

    /**
     * createTempFile inserts a unique part between the prefix and the suffix, so repeated captures
     * do not overwrite each other. The pictures directory is created first if it is missing.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }


    //-------------------------------------------添加书籍---------------------------------------------------------------

    @OnClick(R.id.addbook)
    public void onAddBookClick() {
        // Builds three actions in the order shelf, scan, search and hands them to
        // PopUpPickFragment. Shelf picks are merged right away, scan results return through
        // onActivityResult, and search adds one book at a time through onBookAdded.
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackWithContext(getContext(), "F066发起话题－书籍－从我的书库添加", null);
                ShelfFragment shelfFragment = new ShelfFragment();
                shelfFragment.setViewMode("select");
                shelfFragment.setOnBookSelectedListener(new ShelfFragment.OnBookSelectedListener() {
                    @Override
                    public void onBookSelected(HashMap<String, DefaultBook> selectedBoos) {
                        if (selectedBoos != null && selectedBoos.size() > 0) {
                            // The empty text tail is removed before books are added and put back
                            // afterwards, so the books sit before the single trailing empty entry.
                            removeTrailingEmptyText();

                            for (DefaultBook book : selectedBoos.values()) {
                                // Duplicates are judged by book id through containsBook.
                                if (!containsBook(book)) {
                                    books.add(book);
                                    Post newPost = new Post();
                                    newPost.setType("book");
                                    newPost.setBook(book);
                                    adapter.getPosts().add(newPost);
                                }
                            }

                            appendEmptyTextPost();
                            adapter.notifyDataSetChanged();
                            pubList.smoothScrollToPosition(adapter.getPosts().size() - 1);
                            showBookGuide();
                        }
                    }
                });
                shelfFragment.show(getFragmentManager(), "");
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackEvent("F067发起话题－书籍－扫描添加", null);
                Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
                scanIntent.putExtra("onlyscan", true);
                scanIntent.putExtra("continue",true);
                scanIntent.putExtra("nolibary",true);
                if (!editing) {
                    if (PostPostFragment.this.getParentFragment() != null) {
                        getParentFragment().startActivityForResult(scanIntent, 1);
                    } else {
                        startActivityForResult(scanIntent, 1);
                    }
                } else {
                    startActivityForResult(scanIntent, 1);
                }
            }
        });

        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackEvent("F068发起话题－书籍－搜索添加", null);
                EnterbookFragmentA fragment = new EnterbookFragmentA();
                fragment.setScanMode(true);
                fragment.setOnCompleteListener(new EnterbookFragmentA.onComplete() {
                    // Records whether any search added a book, so the book guide is offered once
                    // the search dialog finishes.
                    boolean bookAdded;

                    @Override
                    public void onBookAdded(DouBanBook b) {
                        if (b != null) {
                            // This path detects duplicates with the list's equals check rather
                            // than the id comparison in containsBook.
                            if (!books.contains(Tools.doubanToDefaultBook(b))) {
                                books.add(Tools.doubanToDefaultBook(b));
                                Post newPost = new Post();
                                newPost.setType("book");
                                newPost.setBook(Tools.doubanToDefaultBook(b));
                                addPost(newPost);
                                adapter.notifyDataSetChanged();
                                //既然加进去了，则需要再库中删除相应的图书
                                removeBookFromLibrary(b.getBid());

                                pubList.smoothScrollToPosition(adapter.getPosts().size() - 1);
                                bookAdded = true;
                            } else {
                                Tools.showToast(getActivity(), "这本书加过啦");
                            }
                            SegmentUtils.trackEvent("P081发起话题－搜索添加页", null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (bookAdded) {
                            showBookGuide();
                        }
                    }
                });
                fragment.show(getChildFragmentManager(), "dialog");
            }
        });

        PopUpPickFragment popUpPickFragment = new PopUpPickFragment();
        popUpPickFragment.setClickListeners(listeners);
        popUpPickFragment.show(getChildFragmentManager(), "dialog");
    }

    private void removeBookFromLibrary(String bid) {
        // Sends a delete for this one book id under the current user id and token.
        SendBooks books = new SendBooks();
        books.setUser_id(MyApplication.getUserProfile().getUserid());
        List<String> bids = new ArrayList<>();
        bids.add(bid);
        books.setBids(bids);
        BookSynHelper.createLib().deleteBooks(books,
                MyApplication.getInstance().getToken(), new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleResult((StringWrap) o, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }

                    public void handleResult(StringWrap stringWrap, Response response) {
                        if (stringWrap.getHead().getCode() == 200) {
                        }
                    }
                });
    }

    //--------------------------------------------标签------------------------------

    /**
     * 选取标签
     */
    @OnClick(R.id.hashtag)
    void onHashtagClick() {
        // The stored names are turned into BookTag objects to preselect them, and the saved tags
        // are turned back into names.
        PostHashTagFragment hashTagFragment = new PostHashTagFragment();
        List<BookTag> tags = new ArrayList<>();
        if (hashtags != null) {
            for (int i = 0; i < hashtags.size(); i++) {
                BookTag tag = new BookTag();
                tag.setName(hashtags.get(i));
                tags.add(tag);
            }
        }
        hashTagFragment.setSelectedTags(tags);
        hashTagFragment.setSaveListener(new PostHashTagFragment.SaveListener() {
            @Override
            public void onSave(List<BookTag> tags) {
                // A new list replaces the field, so clearing every tag leaves an empty list rather
                // than null.
                List<String> hashtags = new ArrayList<>();
                for (int i = 0; i < tags.size(); i++) {
                    hashtags.add(tags.get(i).getName());
                }
                PostPostFragment.this.hashtags = hashtags;
                // The icon shows whether any tag is chosen.
                if (hashtags.size() == 0) {
                    hashtag.setImageResource(R.drawable.topicaddtag);
                } else {
                    hashtag.setImageResource(R.drawable.topichastag);
                }
            }
        });
        hashTagFragment.show(getFragmentManager(), "dialog");
        SegmentUtils.trackEvent("F070发起话题－选择标签", null);
    }

    /**
     * uploadTotal counts images queued for upload and uploadedCount those finished since the last
     * reset. Both return to 0 when they meet, in uploadImage or dropFailedImages.
     */
    private int uploadedCount;
    private int uploadTotal;


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }

    public void setPhotoMode(boolean photoMode) {
        this.photoMode = photoMode;
    }

    //从相机获取的图片
    public void addImageFromCamera(Intent data, boolean changeTab, int resultCode) {
        Activity activity = getActivity();
        // Takes the photo location from imageUri, set in launchCamera; a cancelled capture adds
        // nothing.
        if (resultCode != Activity.RESULT_CANCELED) {
            Post imagePost = new Post();
            imagePost.setId(UUID.randomUUID().toString());
            imagePost.setType("image");
            imagePost.setImgUri(imageUri);
            addPost(imagePost);
            List<Post> posts=new ArrayList<>();
            posts.add(imagePost);
            // The total grows before the upload starts, so a save pressed now waits for this
            // image.
            uploadTotal += posts.size();
            uploadPosts(posts);
            adapter.notifyDataSetChanged();
            showPostPicGuide();
        }
    }

    public void showPostPicGuide() {
        // Shows the picture guide only once: the flag is stored just before showing it, and
        // posting through hashtag defers it to a later main-thread turn.
        final com.midevo.bookshelf.model.Guide savedGuide = SharedPreferencesUtils.getInstance().getGuide();
        if (!savedGuide.isPostPopPic()) {
            hashtag.post(new Runnable() {
                @Override
                public void run() {
                    savedGuide.setPostPopPic(true);
                    final Guide popGuide = new Guide();
                    popGuide.setLayoutType(5);
                    SharedPreferencesUtils.getInstance().setGuide(savedGuide);
                    popGuide.show(getFragmentManager(), "dialog");
                }
            });
        }
    }


    /**
     * Turns the selected file paths into image entries placed before the trailing empty text
     * entry. All of them are added to uploadTotal and sent to uploadPosts as one batch.
     */
    public void addPhotosFromPicker(Intent data) {
        if (data != null) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            removeTrailingEmptyText();
            List<Post> posts=new ArrayList<>();
            for (int i = 0; i < selectedPhotos.size(); i++) {
                Post post=new Post();
                post.setId(UUID.randomUUID().toString());
                post.setType("image");
                post.setImgUri(Uri.fromFile(new File(selectedPhotos.get(i))));
                posts.add(post);
                adapter.getPosts().add(post);
            }
            appendEmptyTextPost();
            adapter.notifyDataSetChanged();
            //开始上传图片
            uploadTotal += posts.size();
            uploadPosts(posts);
            adapter.notifyDataSetChanged();
            showPostPicGuide();
        }
    }

    private boolean photoMode;

    /**
     * onPostSaved receives the server's wrap after a create, or the request with its books
     * attached after an update.
     */
    public interface OnSaveListener {

        void onPostSaved(PostBoxWrap box);

        void onBookSaved(DefaultBook book);
    }

    public interface OnUpdateTopicListListener {
        void onTopicListUpdated();
    }

    private OnSaveListener saveListener;


    public void setSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }


    /**
     * Adds the returned books that are not already in books, comparing with equals, then scrolls
     * to the last entry and offers the book guide.
     */
    public void addBooksFromResult(Intent data) {
        //把选中的图书加入到列表
        if (data != null) {
            List<DefaultBook> selectedBooks = data.getParcelableArrayListExtra("books");
            if (selectedBooks != null && selectedBooks.size() != 0) {
                removeTrailingEmptyText();
                for (int i = 0; i < selectedBooks.size(); i++) {
                    if (!books.contains(selectedBooks.get(i))) {
                        books.add(selectedBooks.get(i));
                        Post newPost = new Post();
                        newPost.setType("book");
                        newPost.setBook(selectedBooks.get(i));
                        adapter.getPosts().add(newPost);
                    }
                }
            }
            appendEmptyTextPost();
            adapter.notifyDataSetChanged(); //需要重绘制列表
            pubList.smoothScrollToPosition(adapter.getPosts().size() - 1);
            showBookGuide();
        }
    }

    /**
     * Shows the book guide only once, storing the flag just before showing it, in the same way as
     * the picture guide.
     */
    public void showBookGuide() {
        final com.midevo.bookshelf.model.Guide savedGuide = SharedPreferencesUtils.getInstance().getGuide();
        if (!savedGuide.isPostPopBook()) {
            hashtag.post(new Runnable() {
                @Override
                public void run() {
                    savedGuide.setPostPopBook(true);
                    final Guide popGuide = new Guide();
                    popGuide.setLayoutType(4);
                    SharedPreferencesUtils.getInstance().setGuide(savedGuide);
                    popGuide.show(getFragmentManager(), "dialog");
                }
            });
        }
    }



    /**
     * 没有录入内容时不能发布
     */
    private boolean hasContent() {
        // Content is missing when there are at most two entries and entry 1 has no text, as in the
        // fresh [title, empty text] list; a title alone does not count as content.
        boolean has = true;
        List<Post> data = adapter.getPosts();
        if (data.size() <= 2 && TextUtils.isEmpty(data.get(1).getText())) {
            has = false;
            scanHeader.setText("还没有填写内容呢");
        }
        return has;
    }


    /**
     * 修改话题
     */
    private void updatePost() {
        // Sends the rebuilt wrap with the post id from postBox. On success the listener gets that
        // same request with its book entries given full books.
        final PostBoxWrap post = buildPostBoxWrap();
        ApiService.MagicApi magicApi=ApiService.MagicApiAdapter(Url.currentMagic);
        magicApi.modifyPost(MyApplication.getUserProfile().getUserid(), post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only closes both dialogs, so the editor stays open with its
                        // content.
                        progressDialog.dismiss();
                        postDialog.dismiss();
                    }

                    @Override
                    public void onNext(RioResult s) {
                        progressDialog.dismiss();
                        postDialog.dismiss();
                        if (saveListener != null) {
                            saveListener.onPostSaved(attachBooksToWrap(post));
                            dismiss();
                        }
                    }
                });

    }

    /**
     * For each book box, finds the entry in books whose bid equals the box's content and stores
     * that book in the box's data; a box with no match is left without a book. Example: content b2
     * with books [b1, b2] attaches the second book.
     */
    private PostBoxWrap attachBooksToWrap(PostBoxWrap post) {
        for (int i = 0; i < post.getBookPostBoxes().size(); i++) {
            List<Post> postList=post.getBookPostBoxes();
            if (postList.get(i).getType().equals("book")) {
                for (int j = 0; j < books.size(); j++) {
                    if (books.get(j).getBid().equals(postList.get(i).getData().getContent())) {
                        post.getBookPostBoxes().get(i).getData().setBook(books.get(j));
                        break;
                    }
                }
            }
        }
        return post;
    }


    /**
     * Inserts before the trailing empty text entry, then puts a fresh empty text entry back at the
     * end.
     */
    private void addPost(Post post) {
        removeTrailingEmptyText();
        adapter.getPosts().add(post);
        appendEmptyTextPost();
    }

    /**
     * 移除末尾的空文本
     */
    private void removeTrailingEmptyText() {
        int size = adapter.getPosts().size();
        // Only a last entry that is text without characters is removed; text with content stays.
        if (size != 0) {
            Post lastPost = adapter.getPosts().get(size - 1);
            if (lastPost != null && lastPost.getType().equals("text") && TextUtils.isEmpty(lastPost.getText())) {
                adapter.getPosts().remove(size - 1);
            }
        }
    }

    private void appendEmptyTextPost() {
        Post emptyTextPost = new Post();
        emptyTextPost.setType("text");
        emptyTextPost.setText("");
        adapter.getPosts().add(emptyTextPost);
    }


    /**
     * 处理拍照、添加图书的结果信息。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 71 and 72 both add books from the returned intent and differ only in the
        // event tracked.
        switch (resultCode) {
            //"我的书库"返回信息码
            case 71:
                SegmentUtils.trackEvent("P079发起话题－从我的书库添加页", null);
                addBooksFromResult(data);
                break;
            case 72:
                SegmentUtils.trackEvent("P080发起话题－扫描添加页", null);
                addBooksFromResult(data);
                break;
        }
        // A second switch on the request code handles photos: 74 from the gallery picker and 75
        // from the camera, the codes used in onAddPhotoClick and launchCamera.
        switch (requestCode) {
            case 74:
                SegmentUtils.trackEvent("P078发起话题－从手机相册选择页", null);
                if (data != null) {
                    addPhotosFromPicker(data);
                }
                break;

            case 75:
                SegmentUtils.trackEvent("P077发起话题－拍照页", null);
                // The camera path passes resultCode so that a cancelled capture can be ignored.
                addImageFromCamera(data, true, resultCode);
                break;
        }
    }


    /**
     * 上传文件
     */
    private void uploadPosts(final List<Post> posts) {
        // Fetches an upload token, then uploads each given image. A failed token request or a
        // non-200 code drops the whole batch through dropFailedImages.
        uploadFinished = false;
        BookSynHelper.createBook().getQiNiuToken(MyApplication.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StringWrap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dropFailedImages(posts);
                    }

                    @Override
                    public void onNext(final StringWrap stringWrap) {
                        if (stringWrap.getHead().getCode() == 200) {
                            // buffer(1) wraps each image entry in its own one-element list, and
                            // the switchMap turns each into that image's upload.
                            Observable.from(posts)
                            .buffer(1)
                            //将图片转换为url流
                            .switchMap(new Func1<List<Post>, Observable<Post>>() {
                                @Override
                                public Observable<Post> call(List<Post> posts) {
                                    return toPostStream(posts);
                                }

                                public Observable<Post> toPostStream(final List<Post> posts){
                                    // Uploads the single entry of the list from its resolved local
                                    // file path.
                                    return uploadImage(resolveImagePath(posts.get(0).getImgUri(),true), stringWrap.getData(),posts.get(0))
                                    .switchMap(new Func1<String, Observable<Post>>() {
                                        @Override
                                        public Observable<Post> call(String imageUrl) {
                                            return attachUrl(imageUrl);
                                        }

                                        public Observable<Post> attachUrl(String imageUrl){
                                            // The URL is stored on the same entry object the
                                            // adapter holds, so buildPostBoxWrap sends it.
                                            posts.get(0).setImgUrl(imageUrl);
                                            return Observable.just(posts.get(0));
                                        }
                                    });
                                }
                            })
                            .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Post>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d(logTag, "onError: " + e.getMessage());
                                }

                                @Override
                                public void onNext(Post post) {
                                    adapter.getPosts().indexOf(post);
                                }
                            });
                        } else {
                            dropFailedImages(posts);
                        }
                    }
                });
    }

    /**
     * 上传图片,在这里执行动画，
     *
     * @param path  本地地址
     * @param token 鉴权
     * @return 上传后的文件名
     */
    private Observable<String> uploadImage(final String path, final String token, final Post post) {
        // Sets the entry's animate state to 1 when the upload stream is built, and to 2 on success
        // while the progress dialog is hidden, redrawing that row.
        int position = adapter.getPosts().indexOf(post);
        if (position != -1 && position < adapter.getPosts().size()) {
            adapter.getPosts().get(position).setAnimate(1);
        }
        Observable<String> uploadStep1 = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Each upload gets a random .jpg key, which also ends the returned URL.
                final String key = UUID.randomUUID().toString()+".jpg";
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(path,
                        key, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    String result = "http://images.example/" + key; // the public file host, as MatchTask names it
                                    subscriber.onNext(result);
                                    // When the success count meets uploadTotal, both counters
                                    // reset to 0 and uploads are marked finished. If save was
                                    // already pressed (the progress dialog is up), the post is
                                    // sent now. Example: with a total of 3, the third success
                                    // brings the count to 3, resets both counters and sends the
                                    // post.
                                    uploadedCount++;
                                    if (uploadedCount == uploadTotal) {
                                        uploadedCount = 0;
                                        uploadTotal = 0;
                                        uploadFinished = true;
                                        if (postDialog.isShowing()) {
                                            if(!editing){
                                                submitNewPost();
                                            }else{
                                                updatePost();
                                            }
                                        }
                                    }
                                    // The progress dialog advances on every success, whether it is
                                    // shown or not.
                                    postDialog.incrementProgress();
                                    if (!postDialog.isShowing()) {
                                        int position = adapter.getPosts().indexOf(post);
                                        if (position != -1 && position < adapter.getPosts().size()) {
                                            adapter.getPosts().get(position).setAnimate(2);
                                            adapter.notifyItemChanged(position);
                                        }
                                    }
                                } else {
                                    // A failed image is removed from the post, and its stream ends
                                    // with an error.
                                    dropFailedImages(Collections.singletonList(post));
                                    subscriber.onError(new Throwable("upload fail"));
                                }
                            }
                        },
                        new UploadOptions(null,
                                null,
                                false,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                        // Row progress is drawn only while the progress dialog is
                                        // hidden.
                                        if (PostPostFragment.this != null && !postDialog.isShowing()) {
                                            int position = adapter.getPosts().indexOf(post);
                                            if (position != -1 && position < adapter.getPosts().size()) {
                                                if(pubList!=null){
                                                    View itemView = pubList.getChildAt(position);
                                                    if(itemView != null){
                                                        // 按上传进度缩短遮罩宽度
                                                        View mask = ButterKnife.findById(itemView, R.id.loading);
                                                        if(mask!=null){
                                                            // Each call takes the given fraction of the mask's
                                                            // current width off it: a 200 px mask at 0.25
                                                            // becomes 150 px.
                                                            int width = (int) (mask.getWidth() * percent);
                                                            mask.getLayoutParams().width = mask.getWidth() - width;
                                                            mask.requestLayout();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                },
                                new UpCancellationSignal() {
                                    @Override
                                    public boolean isCancelled() {
                                        return uploadCancelled;
                                    }
                                }));
            }
        });
        return uploadStep1;
    }

    /**
     * 图片上传失败：从话题中移除这些图片，不再等它们上传，并提示用户
     */
    private void dropFailedImages(List<Post> failed) {
        // Does nothing once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        // Removes the entries and lowers uploadTotal by their number; if the total then equals
        // uploadedCount, uploads are finished. Example: with a total of 3 and 1 done, one failure
        // gives 2 and keeps waiting; a second failure gives 1, which equals 1 and resets both to
        // 0.
        adapter.getPosts().removeAll(failed);
        adapter.notifyDataSetChanged();
        uploadTotal -= failed.size();
        if (uploadedCount == uploadTotal) {
            uploadedCount = 0;
            uploadTotal = 0;
            uploadFinished = true;
        }
        // The progress dialog is closed even while other uploads continue, so a pending save is
        // not sent automatically and needs another press.
        postDialog.dismiss();
        Tools.showToast(getActivity(), "上传出问题了,要不再试一次?");
    }

    /**
     * file URIs give their path directly, and content URIs are looked up through the media store's
     * DATA column. Other schemes return the initial empty string, and with photoPicker false the
     * URI path is used as it is.
     */
    private String resolveImagePath(Uri imageUri, boolean photoPicker) {
        String imagePath = "";
        if (photoPicker) {
            if (imageUri.getScheme().equals("file")) {
                imagePath = imageUri.getPath();
            } else if (imageUri.getScheme().equals("content")) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MyApplication.getContext().getContentResolver().query(imageUri, filePathColumn, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(columnIndex);
            }
        } else {
            imagePath = imageUri.getPath();
        }
        return imagePath;
    }


    /**
     * 显示带动画的提示条，3秒后收起
     */
    public void showScanHint() {
        // Slides the hint down from 88 dp above over 500 ms, then after 3000 ms slides it back up
        // and hides it. onTick is left empty, so the timer only marks the delay.
        scanHeader.setBackgroundColor(getResources().getColor(R.color.black_color));
        float measuredHeight = SimpleUtils.dpToPx(getActivity(), 88.0F);
        float offset = -measuredHeight;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, offset, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(500);
        scanHeader.startAnimation(translateAnimation);
        scanHeader.setVisibility(View.VISIBLE);
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Stops if the fragment has lost its activity during the delay.
                if (PostPostFragment.this == null || getActivity() == null) {
                    return;
                }
                float measuredHeight = SimpleUtils.dpToPx(getActivity(), 88.0F);
                float offset = -measuredHeight;
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offset);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(500);
                scanHeader.startAnimation(animation);
                scanHeader.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }


    private void showGuideIfNeeded() {
        // Shows the first-use guide once and stores the flag, so later openings skip it.
        com.midevo.bookshelf.model.Guide guide = SharedPreferencesUtils.getInstance().getGuide();
        if (!guide.isPost()) {
            Guide dialog = new Guide();
            dialog.setLayoutType(3);
            dialog.show(getChildFragmentManager(), "dialog");
            guide.setPost(true);
            SharedPreferencesUtils.getInstance().setGuide(guide);
        }
    }

    /**
     * Matches by bid and skips stored books whose bid is null; a candidate whose bid is null
     * matches nothing.
     */
    private boolean containsBook(DefaultBook book) {
        boolean containsId = false;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getBid() != null && books.get(i).getBid().equals(book.getBid())) {
                containsId = true;
                break;
            }
        }
        return containsId;
    }


    /**
     * Adapter over a fixed 30 rows inflated from item_post_text, each holding an EditText. Binding
     * sets nothing, and drag moves are refused by returning false.
     */
    public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements ItemTouchHelperAdapter {
        private Typeface typefaceRegular;
        private Typeface typefaceBold;
        private List<String> items = new ArrayList<>();
        private Context context;

        public TextAdapter(Context context) {
            this.context = context;
        }

        public List<String> getItems() {
            return items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ContentView contentView = new ContentView(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_post_text, parent, false));
            return contentView;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 30;
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            return false;
        }

        @Override
        public void onItemDismiss(int position) {
        }

        /**
         * Holds the row's EditText; the drag selection callbacks do nothing.
         */
        public class ContentView extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

            private EditText editText;

            public ContentView(View itemView) {
                super(itemView);

                editText = (EditText) itemView.findViewById(R.id.text);
            }

            @Override
            public void onItemSelected() {

            }

            @Override
            public void onItemClear() {
            }
        }


    }
}
