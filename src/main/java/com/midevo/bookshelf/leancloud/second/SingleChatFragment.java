/*
 * Shows a one-to-one chat in a DialogFragment for the conversation passed to setImConversation,
 * which must be set before onCreate because onCreate, onCreateView and init all read
 * imConversation. onCreateView binds the views, marks the conversation read, builds the adapter
 * through init and starts fetchMessages, then registers with EventBus. EventBus delivers incoming
 * messages, resend requests and input-bar actions to the onEvent methods, and each one acts only
 * when the event's conversation id matches. messageList keeps every message in order, while the
 * adapter holds only those that checkShouldAddMessage accepts. Text, image, audio and book sends
 * all go through sendMessage, which stamps the sender's name and avatar and shows the message
 * before the server answers.
 */
package com.midevo.bookshelf.leancloud.second;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.fragment.NewsFragment;
import com.midevo.bookshelf.leancloud.fragment.SelectBookFragment;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMArticleMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMBookMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMFloorMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.TypedMessageUtils;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.event.ConversationChangeEvent;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageEvent;
import com.midevo.bookshelf.leancloud.second.event.ImTypeMessageResendEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarRecordEvent;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarTextEvent;
import com.midevo.bookshelf.leancloud.second.utils.NotificationUtils;
import com.midevo.bookshelf.leancloud.second.utils.PathUtils;
import com.midevo.bookshelf.leancloud.second.utils.ProviderPathUtils;
import com.midevo.bookshelf.leancloud.second.viewholder.SingleChatItemHolder;
import com.midevo.bookshelf.model.MessageBook;
import com.midevo.bookshelf.model.User;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleChatFragment extends DialogFragment {
    private final int MIN_INTERVAL_SEND_MESSAGE = 2000;
    /**
     * The fragment whose onCreate ran most recently. getInstance creates a new, unconfigured
     * fragment only when none exists.
     */
    private static SingleChatFragment instance;
    protected SingleChatMultipleItemAdapter itemAdapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Holds the whole history in order, including notification-type messages the adapter hides. It
     * is null until fetchMessages succeeds or the first send creates it.
     */
    protected List<AVIMMessage> messageList;
    /**
     * Must be set before the fragment is created. onEvent(ImTypeMessageEvent) replaces it with the
     * conversation object carried by each matching event.
     */
    protected AVIMConversation imConversation;

    @InjectView(R.id.fragment_chat_rv_chat)
    public RecyclerView recyclerView;

    @InjectView(R.id.fragment_chat_srl_pullrefresh)
    public SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.fragment_chat_inputbottombar)
    public NewInputBottomBar inputBottomBar;
    /**
     * Request codes let onActivityResult tell which picker returned. Both gallery codes end in
     * sendImage, but only GALLERY_KITKAT_REQUEST takes a persistable Uri permission.
     */
    private static final int GALLERY_KITKAT_REQUEST = 999;
    private static final int TAKE_CAMERA_REQUEST = 777;

    @InjectView(R.id.titleTextView)
    public TextView titleTextView;

    @InjectView(R.id.titleLayout)
    public View titleLayout;

    @InjectView(R.id.backView)
    public View backView;

    private static final int GALLERY_REQUEST = 888;
    protected ProgressDialog progressDialog;
    /**
     * Set in init from PathUtils.getCameraDir. It serves both as the camera's output file and as
     * the path sent once TAKE_CAMERA_REQUEST returns.
     */
    protected String localCameraPath;

    int count = 0;

    public SingleChatFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        // Records the open conversation id in MyApplication, and onDestroy sets it back to null.
        // imConversation must already be non-null here.
        instance = this;
        MyApplication.getInstance().setConversationId(imConversation.getConversationId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_chat_single, null);
        // Fills the @InjectView fields; everything below, including init, relies on them.
        ButterKnife.inject(this, view);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        progressDialog.setCancelable(false);

        // The conversation is marked read first, so the NewsFragment refresh and the navigation
        // count update run after the read state has changed.
        ChatManager.getInstance().getConversationController().markRead(imConversation.getConversationId());
        // The news list is refreshed only while that fragment is attached.
        if (NewsFragment.getInstance().isAdded()) {
            NewsFragment.getInstance().notifyDataSetChanged();
        }
        NavActivity.getInstance().refreshNewsCount();
        initView();
        init();

        // Registering after init means handlers find itemAdapter and layoutManager ready.
        // EventBusException, which EventBus throws for example on a second registration of the
        // same subscriber, is swallowed.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            //ignore
        }

        return view;
    }

    private void initView() {

        inputBottomBar.setTextHintId(R.string.chat_single_input_hint);
        // The conversation id goes on the bar as its tag; the input-bar onEvent handlers below
        // accept an event only when its conversationId equals this conversation's id.
        inputBottomBar.setTag(imConversation.getConversationId());
        inputBottomBar.setSupportFragmentManager(getFragmentManager());
    }

    public void init() {

        // Without an attached activity, init returns at once and leaves the adapter, layout
        // manager and camera path unset.
        if (getActivity() == null) {
            return;
        }
        localCameraPath = PathUtils.getCameraDir(getActivity());


        // Pull-to-refresh stays off unless a conversation is known; it is switched on below
        // together with the first fetch.
        refreshLayout.setEnabled(false);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        itemAdapter = new SingleChatMultipleItemAdapter(getActivity());
        itemAdapter.setViewType(2);
        // Clicking a message's view in its holder resends that message through resendMessage.
        itemAdapter.setOnViewClickListener(new SingleChatItemHolder.OnViewClickListener() {
            @Override
            public void onViewClick(AVIMTypedMessage msg) {
                resendMessage(msg);
            }
        });
        itemAdapter.bindRecyclerView(recyclerView);
        itemAdapter.setShowUserName(true);
        recyclerView.setAdapter(itemAdapter);

        String clientId = null;
        // Picks the first member whose id differs from the current client's as the other party;
        // e.g. members [A, B] with current client A gives B. If every member is the current
        // client, clientId stays null.
        for (int i = 0; i < imConversation.getMembers().size(); i++) {
            if (!imConversation.getMembers().get(i).equals(ChatManager.getInstance().getCurrentClient().getClientId())) {
                clientId = imConversation.getMembers().get(i);
                break;
            }
        }
        final User[] user = {MyApplication.getInstance().getUser(clientId)};
        // The title shows the other user's username and stays unchanged when MyApplication knows
        // no such user.
        if (user[0] != null) {
            titleTextView.setText(user[0].getUsername());
        }


        if (imConversation != null) {
            refreshLayout.setEnabled(true);
            fetchMessages();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loads earlier history: the message returned by getLastMessage is the anchor, and
                // its id and timestamp go to queryMessages with a limit of 20. With no message
                // there is nothing to anchor on, so only the spinner is stopped.
                AVIMMessage message = itemAdapter.getLastMessage();
                if (message == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                imConversation.queryMessages(message.getMessageId(), message.getTimestamp(), 20, new AVIMMessagesQueryCallback() {
                    @Override
                    public void done(List<AVIMMessage> messages, AVIMException e) {
                        // The spinner is stopped before the error check, so it ends on failure as
                        // well as on success.
                        refreshLayout.setRefreshing(false);
                        if (SingleChatFragment.this.filterException(e)) {
                            if (null != messages && messages.size() > 0) {
                                // Every returned message goes to the front of messageList,
                                // but notification-type messages are kept out of the adapter.
                                messageList.addAll(0, messages);
                                int index = 0;
                                // Walks the batch backwards because each addMessagesToHead call
                                // inserts at the front; [m1, m2, m3] adds m3, then m2, then m1,
                                // leaving m1, m2, m3 on top in order. index counts only the rows
                                // actually inserted.
                                for (int i = messages.size() - 1; i >= 0; i--) {
                                    if (checkShouldAddMessage(messages.get(i))) {
                                        itemAdapter.addMessagesToHead(
                                                Arrays.asList(messages.get(i)));
                                        index++;
                                    }
                                }
                                itemAdapter.notifyDataSetChanged();
                                // Scrolling to index puts the row that was first before the
                                // refresh back at the top; e.g. 3 inserted rows move it to
                                // position 3.
                                layoutManager.scrollToPositionWithOffset(index, 0);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imConversation != null) {
            // Marks this conversation as the current one only while the fragment is resumed;
            // onPause clears it again.
            NotificationUtils.setCurrentConversation(imConversation.getConversationId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imConversation != null) {
            NotificationUtils.clearCurrentConversation(imConversation.getConversationId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NewsFragment.getInstance().notifyDataSetChanged();
        // Pairs with the EventBus registration in onCreateView, so no events reach this fragment
        // after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().setConversationId(null);
    }


    public void showUserName(boolean isShow) {
        itemAdapter.setShowUserName(isShow);
    }

    private void fetchMessages() {
        // Fetches the latest messages. On error filterException shows a toast and messageList is
        // left as it was.
        imConversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                // messageList is created here on a successful first fetch, unless a send came
                // first; messages sent before the fetch returned stay after the fetched history.
                if (SingleChatFragment.this.filterException(e)) {
                    // E.g. a fetched history [h1, h2] and one message s sent meanwhile gives [h1,
                    // h2, s].
                    List<AVIMMessage> sentBeforeFetch = messageList;
                    messageList = new ArrayList<>();
                    messageList.addAll(list);
                    if (sentBeforeFetch != null) {
                        messageList.addAll(sentBeforeFetch);
                    }
                    setDataForItemAdapter();
                }
            }
        });
    }

    //把消息填入到adapter中
    public void setDataForItemAdapter() {
        // Rebuilds the adapter from scratch: it is emptied, every displayable message in
        // messageList is added again in order, the adapter is reattached and the view jumps to the
        // last row.
        itemAdapter.setItems(new ArrayList<AVIMMessage>());
        for (int i = 0; i < messageList.size(); i++) {
            AVIMMessage message = messageList.get(i);
            if (checkShouldAddMessage(message)) {
                itemAdapter.addMessage(message);
            }

        }
        recyclerView.setAdapter(itemAdapter);
        scrollToBottom();
    }

    public void onEvent(ConversationChangeEvent event) {
        // Only a change to this conversation triggers a refresh of its info. The callback ignores
        // the result, errors included.
        if (imConversation != null && null != event && imConversation.getConversationId().equals(
                event.getConversation().getConversationId())) {
            imConversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {

                }
            });
        }
    }

    //收到新消息的事件
    public void onEvent(ImTypeMessageEvent event) {
        // Events for other conversations are ignored. The message always joins messageList but
        // enters the adapter only if it is displayable.
        if (imConversation != null && event != null
                && event.conversation.getConversationId().equals(imConversation.getConversationId())) {
            messageList.add(event.message);
            imConversation = event.conversation;
            if (checkShouldAddMessage(event.message)) {
                itemAdapter.addMessage(event.message);
                itemAdapter.notifyDataSetChanged();
            }

            // Auto-scrolls only when the user is already near the end; with 50 rows, a last
            // visible position of 47 (>= 47) scrolls, while 30 leaves the view where it is.
            if (layoutManager.findLastVisibleItemPosition() >= itemAdapter.getItemCount() - 3) {
                scrollToBottom();
            }
        }
    }

    public boolean checkShouldAddMessage(AVIMMessage message) {
        // A message is hidden only when its attrs hold a "type" whose text is "notification".
        // Missing attrs, a missing type or any other value such as "single_message" returns true.
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);
        Object type = null;
        if (attrs != null) {
            type = attrs.get("type");
        }
        if (type == null || !type.toString().equals("notification")) {
            return true;
        } else {
            return false;
        }
    }

    //消息重发事件
    public void onEvent(ImTypeMessageResendEvent event) {
        // Only a failed message of this conversation is sent again. The adapter is refreshed right
        // away to show the new status, and again when the server answers, whatever the outcome.
        if (imConversation != null && event != null
                && event.message != null
                && imConversation.getConversationId().equals(event.message.getConversationId())
                && AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == event.message.getMessageStatus()) {
            if (imConversation.getConversationId().equals(event.message.getConversationId())) {

                imConversation.sendMessage(event.message, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        // refresh data
                        itemAdapter.notifyDataSetChanged();
                    }
                });
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    //发送文字的事件
    public void onEvent(InputBottomBarTextEvent event) {
        // Null or empty text is ignored, so an empty send does nothing.
        if (imConversation != null && event != null && !TextUtils.isEmpty(event.text)) {
            if (imConversation.getConversationId().equals(event.conversationId)) {
                sendText(event.text);
            }
        }
    }

    //输入工具栏的事件
    public void onEvent(InputBottomBarEvent event) {
        if (imConversation != null && event != null) {
            if (imConversation.getConversationId().equals(event.conversationId)) {
                // Type 0 opens the gallery, 1 the camera and 5 the book picker; any other type
                // does nothing.
                switch (event.type) {
                    case 0:
                        selectImageFromLocal();
                        break;
                    case 1:
                        selectImageFromCamera();
                        break;
                    case 5:
                        final SelectBookFragment selectBookFragment = new SelectBookFragment();
                        selectBookFragment.setMode("singleChat");
                        // Choosing a book sends it and closes the picker; dismissing the picker
                        // without a choice does nothing.
                        selectBookFragment.setCompleteListener(new SelectBookFragment.onComplete() {
                            @Override
                            public void onBookSelected(MessageBook messageBook) {
                                sendBook(messageBook);
                                selectBookFragment.dismiss();
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        selectBookFragment.show(getFragmentManager(), "");
                    default:
                        break;
                }
            }
        }
    }

    //发送录音的事件
    public void onEvent(InputBottomBarRecordEvent event) {
        // A recording event without a file path is ignored.
        if (imConversation != null && event != null && !TextUtils.isEmpty(event.path)) {
            if (imConversation.getConversationId().equals(event.conversationId)) {
                sendAudio(event.path);
            }
        }
    }

    public void selectImageFromLocal() {
        Intent intent;
        // Before KitKat, ACTION_GET_CONTENT is shown through a chooser; from KitKat on,
        // ACTION_OPEN_DOCUMENT is used so onActivityResult can take a persistable permission on
        // the chosen Uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.chat_activity_select_picture)),
                    GALLERY_REQUEST);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
        }
    }

    public void selectImageFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to localCameraPath through EXTRA_OUTPUT. If no app can
        // handle the intent, nothing starts and nothing is sent.
        Uri imageUri =
                Uri.fromFile(new File(localCameraPath));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, TAKE_CAMERA_REQUEST);
        }
    }


    private void scrollToBottom() {
        // Targets the last row; e.g. 12 rows gives position 11.
        layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
    }

    //检查异常
    protected boolean filterException(Exception e) {
        // Every server callback here uses this as a guard: a null exception means success and
        // returns true, and anything else is printed, shown as a toast and returns false.
        if (e != null) {
            e.printStackTrace();
            toast(e.getMessage());
            return false;
        } else {
            return true;
        }
    }

    protected void toast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_CAMERA_REQUEST) {
                // The camera result carries no image data, so the file written to localCameraPath
                // is sent.
                sendImage(localCameraPath);
            } else if (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST) {
                if (data == null) {
                    toast("return intent is null");
                    return;
                }
                Uri uri = null;
                if (requestCode == GALLERY_REQUEST) {
                    uri = data.getData();
                } else {
                    // 得到图片的uri
                    uri = data.getData();
                    // gain access to the URI
                    int takeFlags = (data.getFlags() &
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    getActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                }
                // Image messages are built from a file path, so the content Uri is turned into a
                // local path first.
                String localSelectPath = ProviderPathUtils.getPath(getActivity(), uri);

                sendImage(localSelectPath);
            }
        }
    }

    //发送书籍消息
    public void sendBook(MessageBook bookObject) {
        // Each send helper tags its message with type "single_message", which
        // checkShouldAddMessage treats as displayable, and creates the attrs map when the message
        // has none.
        AVIMBookMessage message = new AVIMBookMessage(bookObject);
        Map<String, Object> attrs = message.getAttrs();

        if (attrs == null) {
            attrs = new HashMap<>();
        }
        attrs.put("type", "single_message");
        message.setAttrs(attrs);
        sendMessage(message);
    }

    private void sendText(String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        Map<String, Object> attrs = message.getAttrs();
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        attrs.put("type", "single_message");
        message.setAttrs(attrs);
        message.setText(text);
        sendMessage(message);
    }

    private void sendImage(String path) {
        try {
            // Building an image or audio message from a path can throw IOException. In that case
            // the stack trace is printed and nothing is sent or shown.
            AVIMImageMessage message = new AVIMImageMessage(path);
            Map<String, Object> attrs = message.getAttrs();
            if (attrs == null) {
                attrs = new HashMap<>();
            }
            attrs.put("type", "single_message");
            message.setAttrs(attrs);
            sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendAudio(String path) {
        try {
            AVIMAudioMessage message = new AVIMAudioMessage(path);
            Map<String, Object> attrs = message.getAttrs();
            if (attrs == null) {
                attrs = new HashMap<>();
            }
            attrs.put("type", "single_message");
            message.setAttrs(attrs);
            sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(AVIMTypedMessage message) {
        // Stamps the sender's username and avatar into the attrs and marks the conversation as
        // sending. The message is then appended to messageList and the adapter, so it appears
        // before the server answers. The send callback refreshes and scrolls whether the send
        // succeeded or not.
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        ChatManager.getInstance().getConversationController().setSending(imConversation.getConversationId());
        setBaseDataForMesage(message, attrs);
        // messageList is still null when a send comes before the first fetch succeeds.
        // fetchMessages later places these messages after the fetched history.
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        messageList.add(message);
        itemAdapter.addMessage(message);
        itemAdapter.notifyDataSetChanged();
        imConversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                itemAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }


    @OnClick(R.id.backImageView)
    public void back() {
        dismiss();
    }

    public void resendMessage(AVIMTypedMessage message) {
        // Unlike sendMessage, the message is not added again, because it is already in messageList
        // and the adapter. Only its sender data is stamped again before it is sent.
        Map<String, Object> attrs = TypedMessageUtils.getAttrs(message);

        if (attrs == null) {
            attrs = new HashMap<>();
        }
        ChatManager.getInstance().getConversationController().setSending(imConversation.getConversationId());
        setBaseDataForMesage(message, attrs);
        itemAdapter.notifyDataSetChanged();

        imConversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // refresh data
                itemAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    /**
     * Writes the map back with setAttrs by casting to each known message class. For any other
     * class the map is filled but not set on the message.
     */
    public void setBaseDataForMesage(AVIMMessage message, Map<String, Object> attrs) {

        //设置消息基本信息
        attrs.put("username", MyApplication.getUserProfile().getUsername());
        attrs.put("avatar", MyApplication.getUserProfile().getAvatar());

        if (message instanceof AVIMTextMessage) {
            ((AVIMTextMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMImageMessage) {
            ((AVIMImageMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMAudioMessage) {
            ((AVIMAudioMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMArticleMessage) {
            ((AVIMArticleMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMFloorMessage) {
            ((AVIMFloorMessage) message).setAttrs(attrs);
        } else if (message instanceof AVIMBookMessage) {
            ((AVIMBookMessage) message).setAttrs(attrs);
        }
    }


    /**
     * Returns the fragment created most recently. A fragment created here has no conversation
     * until setImConversation is called.
     */
    public static SingleChatFragment getInstance() {
        if (instance == null) {
            instance = new SingleChatFragment();
        }
        return instance;
    }

    public List<AVIMMessage> getMessageList() {
        return messageList;
    }

    public AVIMConversation getImConversation() {
        return imConversation;
    }

    /**
     * Must be called before the fragment is shown, since onCreate reads the conversation id at
     * once.
     */
    public void setImConversation(AVIMConversation imConversation) {
        this.imConversation = imConversation;
    }
}
