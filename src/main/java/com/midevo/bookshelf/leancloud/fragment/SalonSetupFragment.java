/*
 * Lets the user edit a salon's settings in a dialog and writes them back to the group conversation
 * held by ChatFragment. When the view is created, it reads the conversation's host and guest id
 * lists, trims them to memberList, fills the form from the conversation attributes and asks the
 * user service for participant names. Picking a cover runs through ChangeCoverFragment, the
 * gallery, loadBitmap, saveBitmapToFile and uploadCover, which leaves the uploaded URL in
 * coverUrl. onNext then saves the name, the description and that URL on the conversation and, on
 * success, notifies the listener, posts a notification message and dismisses. The static instance
 * and getRole let other code query the trimmed role lists.
 */
package com.midevo.bookshelf.leancloud.fragment;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.second.ChatFragment;
import com.midevo.bookshelf.leancloud.second.utils.Utils;
import com.midevo.bookshelf.model.UploadFileWrap;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.opencv.core.Mat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SalonSetupFragment extends DialogFragment {

    @InjectView(R.id.nameEditText)
    EditText nameEditText;
    @InjectView(R.id.startTimeTextView)
    TextView startTimeTextView;
    @InjectView(R.id.salonCoverImageView)
    ImageView salonCoverImageView;
    @InjectView(R.id.guestTextView)
    TextView guestTextView;
    @InjectView(R.id.nextTextView)
    TextView nextTextView;
    @InjectView(R.id.descEditText)
    EditText descEditText;
    @InjectView(R.id.descCountTextView)
    TextView descCountTextView;

    private RetroHelper.EnterBookModule enterBookModule;
    /**
     * URL of the last cover uploaded from this dialog. It is null until an upload succeeds and is
     * reset to null when one fails, so onNext then leaves the conversation's cover attribute as it
     * was.
     */
    private String coverUrl;
    private OnSalonAnnounceChageListener announceChangeListener;
    /**
     * Parsed from the conversation in onCreateView, then replaced by retainMembers with only the
     * ids present in memberList. It stays null when the attribute is absent, and getRole reads it.
     */
    private List<String> guests;
    private List<String> hosts;
    /**
     * Must be set through setMemberList before the view is created whenever the conversation has a
     * guest or host attribute, because retainMembers calls contains on it.
     */
    private ArrayList<String> memberList;
    ProgressDialog progressDialog;
    /**
     * Holds the most recent fragment whose view was created; getInstance returns null before that.
     */
    private static SalonSetupFragment instance;

    /**
     * Ties the gallery result in onActivityResult back to the pick started by pickCover.
     */
    static final int PICK_COVER_REQUEST_CODE = 9;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_salonsetup, null);

        ButterKnife.inject(this, view);
        enterBookModule = RetroHelper.createEnterBookModule();
        instance = this;
        // guest and host ids are stored on the conversation as JSON arrays
        Object guestObject = ChatFragment.getInstance().getGroupCoversation().getAttribute("guest");
        // A missing attribute leaves guests null, which retainMembers skips and getRole treats as
        // no guests.
        if (guestObject != null) {
            guests = new Gson().fromJson(guestObject.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        Object hostObject = ChatFragment.getInstance().getGroupCoversation().getAttribute("host");
        if (hostObject != null) {
            hosts = new Gson().fromJson(hostObject.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
        }

        // The window pans instead of resizing when the keyboard appears, and the keyboard starts
        // hidden.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run after both lists are parsed, since it replaces them with filtered copies.
        retainMembers();
        showSalonInfo();
        progressDialog = new ProgressDialog(getActivity());
        return view;
    }

    /**
     * Fills the form from the conversation's name and its startTime, desc and cover attributes,
     * then looks up participant names. The text watchers are attached last, so the setText calls
     * above do not enable the next button.
     */
    private void showSalonInfo() {
        AVIMConversation conversation=ChatFragment.getInstance().getGroupCoversation();
        nameEditText.setText(conversation.getName());
        Object timeObject=conversation.getAttribute("startTime");
        if(timeObject!=null) {
            // The startTime attribute must hold a numeric string; Long.parseLong throws on
            // anything else.
            startTimeTextView.setText(Utils.formatTime(Long.parseLong(timeObject.toString())));
        }
        Object descObject=conversation.getAttribute("desc");
        if(descObject!=null&&descObject.toString()!=null) {
            descEditText.setText(descObject.toString());
            // Shows the length against the 500 limit, so a 42-character description reads 42/500.
            // The desc watcher below keeps the counter in the same form.
            descCountTextView.setText(descObject.toString().length() + "/500");
        }
        Object coverObject=conversation.getAttribute("cover");
        // A missing or empty cover falls back to the bundled salon_cover drawable; otherwise
        // Picasso loads the URL into the view asynchronously.
        if(coverObject!=null&&coverObject.toString()!=null&&!coverObject.toString().isEmpty()){
            Picasso.with(getActivity()).load(coverObject.toString()).into(salonCoverImageView);
        }else {
            salonCoverImageView.setImageResource(R.drawable.salon_cover);
        }
        // Built from the raw host and guest attributes, not from the trimmed fields, so ids no
        // longer in memberList are still looked up.
        List<String> participants=getAllParticipants();
        if(participants!=null) {
            RetroHelper.UserModule userModule=RetroHelper.createUser(Url.currentUsers);
            StringBuilder sb=new StringBuilder();
            // Joins the ids with commas for a single request, so [a, b, c] becomes a,b,c.
            for(int i=0;i<participants.size();i++){
                sb.append(participants.get(i));
                if(i<participants.size()-1){
                    sb.append(',');
                }
            }
            // An empty list skips the request and clears the guest text, while a null list leaves
            // the text untouched.
            if(participants.size()>0) {
                userModule.getUsers(sb.toString(), MyApplication.getInstance().getToken(), new retrofit.Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        showGuests((RankListWrap) o, response);
                    }

                    public void showGuests(RankListWrap wrap, Response response) {
                        // The callback can arrive after the fragment has been detached, so views
                        // are touched only while an activity is attached.
                        if (getActivity() != null) {
                            List<User> list = wrap.getData();
                            if (list != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    // Each returned user is passed to saveUser before its name is
                                    // added.
                                    MyApplication.getInstance().saveUser(list.get(i));
                                    stringBuilder.append(list.get(i).getUsername());
                                    if (i < list.size() - 1) {
                                        // Names are joined by the ideographic comma, e.g. Ann、Bob,
                                        // unlike the ASCII commas used in the request.
                                        stringBuilder.append('、');
                                    }

                                }
                                guestTextView.setText(stringBuilder);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            }else {
                guestTextView.setText("");
            }
        }
        // Any edit to the name or the description enables the next button.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextTextView.setEnabled(true);
            }
        });
        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextTextView.setEnabled(true);
                descCountTextView.setText(s.length() + "/500");
            }
        });
    }

    public void setMemberList(ArrayList<String> memberList) {
        this.memberList = memberList;
    }

    @OnClick(R.id.nextTextView)
    public void onNext() {
        // Only an empty name is rejected; the text is not trimmed, so a name of spaces passes.
        if (!nameEditText.getText().toString().isEmpty()) {
            progressDialog.show();
            String name = nameEditText.getText().toString();
            String desc = descEditText.getText().toString();

            AVIMConversation conversation = ChatFragment.getInstance().getGroupCoversation();
            // The name and attributes are changed locally first and then sent together by
            // updateInfoInBackground.
            conversation.setName(name);
            conversation.setAttribute("desc", desc);
            if (coverUrl != null) {
                conversation.setAttribute("cover", coverUrl);
            }
            conversation.updateInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    // On success the listener, the setup_guest notification and
                    // ChatFragment.updateRole all run before the dialog closes. On failure only
                    // the progress dialog is dismissed, so the form stays open for another try.
                    if (e == null) {
                        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                        if (announceChangeListener != null) {
                            announceChangeListener.onAnnounceChanged();
                        }
                        sendSetupGuestNotification();
                        ChatFragment.getInstance().updateRole();
                        progressDialog.dismiss();
                        dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            Toast.makeText(getActivity(), "沙龙名称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps, in their order, only the guest and host ids that appear in memberList. For example,
     * guests [a, b, c] with members [b, c, d] become [b, c]. Null lists stay null.
     */
    public void retainMembers() {
        if (guests != null) {
            List<String> newGuests = new ArrayList<>();
            for (int i = 0; i < guests.size(); i++) {
                if (memberList.contains(guests.get(i))) {
                    newGuests.add(guests.get(i));//把新的成员放在一个列表中
                }
            }
            guests = newGuests;
        }

        if (hosts != null) {
            List<String> newHosts = new ArrayList<>();
            for (int i = 0; i < hosts.size(); i++) {
                if (memberList.contains(hosts.get(i))) {
                    newHosts.add(hosts.get(i));//把新的成员放在一个列表中
                }
            }
            hosts = newHosts;
        }
    }

    /**
     * 发送类型为 notification 消息
     */
    public void sendSetupGuestNotification() {
        // Builds a message with empty text and type and notification attrs, sends it through the
        // chat fragment's group send, and then asks the chat fragment to refresh its item adapter.
        ChatFragment chatFragment = ChatFragment.getInstance();
        AVIMTextMessage message = new AVIMTextMessage();
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("type", "notification");
        attr.put("notification", "setup_guest");
        message.setAttrs(attr);
        message.setText("");
        chatFragment.sendGroupMessage(message);
        chatFragment.setDataForItemAdapter();
    }

    public void setAnnounceChangeListener(OnSalonAnnounceChageListener listener) {
        this.announceChangeListener = listener;
    }

    @OnClick(R.id.salonCoverLayout)
    public void pickCover() {
        // The cover chooser opens the system gallery only when its pick callback fires; the chosen
        // image comes back to onActivityResult.
        ChangeCoverFragment fragment = new ChangeCoverFragment();
        fragment.setOnPickCoverListener(new ChangeCoverFragment.OnPickCoverListener() {
            @Override
            public void onPickCover() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from this fragment, so the result reaches this fragment's
                // onActivityResult with PICK_COVER_REQUEST_CODE.
                startActivityForResult(intent, PICK_COVER_REQUEST_CODE);
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == PICK_COVER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Bitmap bitmap = loadBitmap(uri);
            // loadBitmap returns null when decoding fails; the preview and coverUrl then stay
            // unchanged.
            if (bitmap == null) {
                return;
            }
            String coverFile = saveBitmapToFile(bitmap);//保存到本地是为了将文件传给服务器
            // The preview shows the picked image at once, before the upload finishes.
            salonCoverImageView.setImageBitmap(bitmap);
            uploadCover(coverFile);
        }
    }

    /**
     * Sends the JPEG file with the user's token. A response whose head code is 200 stores its data
     * as coverUrl and enables the next button, while any other code or a network failure shows an
     * error toast. The progress dialog is dismissed on every path.
     */
    public void uploadCover(String filePath) {
        progressDialog.show();
        enterBookModule.uploadFile(new TypedFile("image/jpeg", new File(filePath)), MyApplication.getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleUploadResult((UploadFileWrap) o, response);
            }

            public void handleUploadResult(UploadFileWrap wrap, Response response) {
                if (wrap.getHead().getCode() == 200) {
                    coverUrl = wrap.getData();
                    progressDialog.dismiss();
                    nextTextView.setEnabled(true);
                } else {
                    // Clearing coverUrl drops any earlier successful upload, so onNext will not
                    // apply a cover the server did not accept.
                    coverUrl = null;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a BookScan folder on external storage, names
     * the file by System.currentTimeMillis, and returns its path for uploadCover.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        File imagesDir = new File(Environment.getExternalStorageDirectory() + "/BookScan/");
        if (!imagesDir.exists()) {
            // mkdir creates only the BookScan folder itself, not any missing parent folders.
            imagesDir.mkdir();
        }
        String filePath = null;
        try {
            filePath = imagesDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Decodes the image behind the content URI and scales it down so its longer side is 1000
     * pixels, keeping the aspect ratio. Images within 1000 by 1000 are returned as decoded. Any
     * exception, including a null decode, shows a toast and returns the bitmap held at that point,
     * which is null if decoding failed.
     */
    public Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000) {
                Mat mat = new Mat();

                float ratio;
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    // The ratio is the longer side divided by 1000. A 3000x2000 image gives 3.0
                    // and a 1000x666 result, because the int casts truncate 666.67.
                    ratio = bitmap.getWidth() * 1.0f / 1000;
                } else {
                    ratio = bitmap.getHeight() * 1.0f / 1000;
                }

                Bitmap compBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), false);
                // The full-size original is recycled once the scaled copy exists, since only the
                // copy is returned.
                bitmap.recycle();
                bitmap = compBitmap;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
        }

        return bitmap;
    }

    @OnClick(R.id.backImageView)
    public void back() {
        dismiss();
    }

    public interface OnSalonAnnounceChageListener {
        public void onAnnounceChanged();
    }

    public static SalonSetupFragment getInstance() {
        return instance;
    }

    // 2: host, 1: guest, 3: everyone else
    public int getRole(String userId) {
        // Hosts are checked first, so an id in both lists counts as a host; null lists match no
        // one.
        if (hosts != null && hosts.contains(userId)) {
            return Roles.ROLE_2;
        } else if (guests != null && guests.contains(userId)) {
            return Roles.ROLE_1;
        } else {
            return Roles.ROLE_3;
        }
    }

    /**
     * Re-reads the host and guest attributes and returns the hosts followed by the guests, so [h1]
     * and [g1, g2] give [h1, g1, g2]. Without a host attribute it returns null even if guests
     * exist, and duplicates are kept.
     */
    public List<String> getAllParticipants() {
        Object hosts = ChatFragment.getInstance().getGroupCoversation().getAttribute("host");
        List<String> hostList=null;
        if(hosts!=null) {
            hostList= new Gson().fromJson(hosts.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());

        }
        Object guests = ChatFragment.getInstance().getGroupCoversation().getAttribute("guest");
        if (guests != null&&hostList!=null) {
            ArrayList<String> guestList = new Gson().fromJson(guests.toString(), new TypeToken<ArrayList<String>>() {
            }.getType());
            hostList.addAll(guestList);
        }
        return hostList;
    }

}
