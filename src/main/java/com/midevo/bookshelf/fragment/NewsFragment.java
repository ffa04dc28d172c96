package com.midevo.bookshelf.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.fragment.message.MessageBaseFragment;
import com.midevo.bookshelf.fragment.message.MessageCommentFragment;
import com.midevo.bookshelf.fragment.message.adapter.MessageRemindAdapter;
import com.midevo.bookshelf.leancloud.fragment.SalonListFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.controller.ConversationHelper;
import com.midevo.bookshelf.leancloud.second.controller.RoomsTable;
import com.midevo.bookshelf.leancloud.second.event.ConversationItemClickEvent;
import com.midevo.bookshelf.leancloud.second.event.ConversationListRefreshEvent;
import com.midevo.bookshelf.leancloud.second.model.ConversationType;
import com.midevo.bookshelf.leancloud.second.model.Room;
import com.midevo.bookshelf.leancloud.second.model.SalonConversation;
import com.midevo.bookshelf.leancloud.second.viewholder.CommonViewHolder;
import com.midevo.bookshelf.leancloud.second.viewholder.ConversationItemHolder;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.MessageCount;
import com.midevo.bookshelf.model.MessageRemind;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.MessageRemindListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.UrlNavigator;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 消息 tab of NavActivity. Rows open the comments addressed to the user (MessageCommentFragment),
 * the salons (SalonListFragment) and the system broadcasts; below them two tabs show the
 * reminders (follows, likes, system notices: MessageRemindAdapter) and the private conversations
 * (ConversationItemHolder rows). Badges show the unread counts NavActivity keeps.
 */
public class NewsFragment extends BaseFragment {

    private static NewsFragment instance;

    private View commentLayout;
    private TextView commentCountTextView;
    private View salonLayout;
    private TextView salonCountTextView;
    private View systemLayout;
    private TextView remindTabTextView;
    private TextView remindCountTextView;
    private TextView chatTabTextView;
    private TextView chatCountTextView;
    private ListView remindListView;
    private RecyclerView conversationRecyclerView;
    private TextView emptyTextView;

    private List<MessageRemind> reminds = new ArrayList<>();
    private MessageRemindAdapter remindAdapter;
    private List<Room> chatRooms = new ArrayList<>();
    private ConversationAdapter conversationAdapter;
    private boolean showingChats = false;
    private boolean loadingReminds = false;

    public NewsFragment() {
        instance = this;
    }

    /**
     * The tab NavActivity made; the chat screens call notifyDataSetChanged on it after they
     * cleared a conversation's unread count.
     */
    public static NewsFragment getInstance() {
        if (instance == null) {
            instance = new NewsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        commentLayout = view.findViewById(R.id.commentLayout);
        commentCountTextView = (TextView) view.findViewById(R.id.commentCountTextView);
        salonLayout = view.findViewById(R.id.salonLayout);
        salonCountTextView = (TextView) view.findViewById(R.id.salonCountTextView);
        systemLayout = view.findViewById(R.id.systemLayout);
        remindTabTextView = (TextView) view.findViewById(R.id.remindTabTextView);
        remindCountTextView = (TextView) view.findViewById(R.id.remindCountTextView);
        chatTabTextView = (TextView) view.findViewById(R.id.chatTabTextView);
        chatCountTextView = (TextView) view.findViewById(R.id.chatCountTextView);
        remindListView = (ListView) view.findViewById(R.id.remindListView);
        conversationRecyclerView = (RecyclerView) view.findViewById(R.id.conversationRecyclerView);
        emptyTextView = (TextView) view.findViewById(R.id.emptyTextView);

        remindAdapter = new MessageRemindAdapter(getActivity(), reminds);
        remindAdapter.setOnHeadClickListener(new MessageRemindAdapter.OnHeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                openUser(reminds.get(position).getSender());
            }
        });
        remindAdapter.setOnStatusClickListener(new MessageRemindAdapter.OnStatusClickListener() {
            @Override
            public void onStatusClick(int position) {
                toggleFollow(reminds.get(position).getSender());
            }
        });
        remindListView.setAdapter(remindAdapter);

        conversationAdapter = new ConversationAdapter();
        conversationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationRecyclerView.setAdapter(conversationAdapter);

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComments();
            }
        });
        salonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSalons();
            }
        });
        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("X020消息－系统消息", null);
                new UrlNavigator().navigate(Uri.parse("rio://message/system"), getActivity());
            }
        });
        remindTabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        chatTabTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        showTab(showingChats);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadReminds();
        notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P034消息页", SegmentUtils.withDuration(duration));
    }

    private void showTab(boolean chats) {
        showingChats = chats;
        remindTabTextView.setSelected(!chats);
        chatTabTextView.setSelected(chats);
        remindListView.setVisibility(chats ? View.GONE : View.VISIBLE);
        conversationRecyclerView.setVisibility(chats ? View.VISIBLE : View.GONE);
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean empty = showingChats ? chatRooms.isEmpty() : reminds.isEmpty();
        emptyTextView.setText(showingChats ? "还没有私信" : "还没有新的通知");
        emptyTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the unread badges: comments and reminders from MyApplication's message count, chats
     * and salons from the rooms table. NavActivity calls it whenever its own badge changes.
     */
    public void initCountView() {
        if (getView() == null || getActivity() == null) {
            return;
        }
        MessageCount messageCount = MyApplication.getMessageCount();
        setBadge(commentCountTextView, messageCount.getMessageCount());
        setBadge(remindCountTextView, messageCount.getFollowCount());

        int chatUnread = 0;
        for (int i = 0; i < chatRooms.size(); i++) {
            chatUnread += chatRooms.get(i).getUnreadCount();
        }
        setBadge(chatCountTextView, chatUnread);
        setBadge(salonCountTextView, countSalonUnread());
    }

    private void setBadge(TextView badge, int count) {
        badge.setText("" + count);
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private List<Room> selectRooms() {
        if (ChatManager.getInstance().getSelfId() == null) {
            return new ArrayList<>();
        }
        return RoomsTable.getInstanceByUserId(getActivity(), ChatManager.getInstance().getSelfId()).selectRooms();
    }

    private int countSalonUnread() {
        List<SalonConversation> salons = MyApplication.getInstance().getAllSalons();
        if (salons == null) {
            return 0;
        }
        int count = 0;
        List<Room> rooms = selectRooms();
        for (int i = 0; i < rooms.size(); i++) {
            String id = rooms.get(i).getConversationId();
            for (int j = 0; j < salons.size(); j++) {
                SalonConversation salon = salons.get(j);
                if ((salon.getMainConversation() != null && id.equals(salon.getMainConversation().getConversationId()))
                        || (salon.getSubConversation() != null && id.equals(salon.getSubConversation().getConversationId()))) {
                    count += rooms.get(i).getUnreadCount();
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Reloads the private conversations from the rooms table (each room joined to its
     * conversation) and the badges.
     */
    public void notifyDataSetChanged() {
        if (getView() == null || getActivity() == null) {
            return;
        }
        chatRooms.clear();
        List<AVIMConversation> conversations = MyApplication.getInstance().getConversations();
        if (conversations != null) {
            List<Room> rooms = selectRooms();
            for (int i = 0; i < rooms.size(); i++) {
                Room room = rooms.get(i);
                for (int j = 0; j < conversations.size(); j++) {
                    if (conversations.get(j).getConversationId().equals(room.getConversationId())) {
                        room.setConversation(conversations.get(j));
                        chatRooms.add(room);
                        break;
                    }
                }
            }
        }
        conversationAdapter.notifyDataSetChanged();
        updateEmptyView();
        initCountView();
    }

    /**
     * Loads the reminders; a successful load marks them read, as MessageCommentFragment does for
     * the comments.
     */
    private void loadReminds() {
        if (loadingReminds || MyApplication.getUserProfile() == null) {
            return;
        }
        loadingReminds = true;
        RetroHelper.createOtherModule().getRemindList(MyApplication.getUserProfile().getUserid(), "0", "50",
                MyApplication.getInstance().getToken(), new Callback<MessageRemindListWrap>() {
                    @Override
                    public void success(MessageRemindListWrap wrap, Response response) {
                        loadingReminds = false;
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        if (wrap.getHead().getCode() == 200) {
                            reminds.clear();
                            if (wrap.getData() != null) {
                                reminds.addAll(wrap.getData());
                            }
                            remindAdapter.notifyDataSetChanged();
                            MySharePreference.putInt(getActivity(), "db_notice", 0);
                            MyApplication.getMessageCount().setFollowCount(0);
                            if (NavActivity.getInstance() != null) {
                                NavActivity.getInstance().refreshNewsCount();
                            }
                            updateEmptyView();
                        } else {
                            Toast.makeText(getActivity(), wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingReminds = false;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showComments() {
        SegmentUtils.trackEvent("X010消息－评论", null);
        MessageCommentFragment commentFragment = new MessageCommentFragment();
        commentFragment.setRefreshListener(new MessageBaseFragment.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initCountView();
            }
        });
        commentFragment.show(getFragmentManager(), "dialogFragment");
    }

    private void showSalons() {
        SegmentUtils.trackEvent("X014消息－沙龙", null);
        List<SalonConversation> salons = MyApplication.getInstance().getAllSalons();
        SalonListFragment salonListFragment = new SalonListFragment();
        salonListFragment.setSalonConversations(salons == null ? new ArrayList<SalonConversation>() : salons);
        salonListFragment.show(getFragmentManager(), "dialogFragment");
    }

    private void openUser(UserInAddFriend user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
        DataAssembleHelper.putUserExtras(intent, user.getUser_id(), user.getUser_name(), user.getAvatar());
        startActivity(intent);
    }

    /**
     * Follows back the reader of a follow reminder, or unfollows them when already followed.
     */
    private void toggleFollow(final UserInAddFriend user) {
        if (user == null) {
            return;
        }
        final String me = MyApplication.getUserProfile().getUserid();
        RetroHelper.AddFriendModule module = RetroHelper.createAddFriend();
        Callback<BaseWrap> callback = new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (getActivity() == null) {
                    return;
                }
                if (baseWrap.getHead().getCode() == 200) {
                    user.setFollow(!user.isFollow());
                    remindAdapter.notifyDataSetChanged();
                    if (NavActivity.getInstance() != null) {
                        NavActivity.getInstance().fetchFollowCounts();
                    }
                } else {
                    Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (user.isFollow()) {
            module.unFollow(MyApplication.getInstance().getToken(), me, user.getUser_id(), callback);
        } else {
            module.follow(MyApplication.getInstance().getToken(), new FollowRelationship(me, user.getUser_id()), callback);
        }
    }

    /**
     * A tapped conversation row: private chats open SingleChatFragment, groups their salon.
     */
    public void onEvent(ConversationItemClickEvent event) {
        if (getActivity() == null || event.conversationId == null) {
            return;
        }
        String route = "rio://chat";
        for (int i = 0; i < chatRooms.size(); i++) {
            AVIMConversation conversation = chatRooms.get(i).getConversation();
            if (conversation != null && event.conversationId.equals(conversation.getConversationId())
                    && ConversationHelper.getConversationType(conversation) != ConversationType.Single) {
                route = "rio://salon";
            }
        }
        new UrlNavigator().navigate(Uri.parse(route + "?object_id=" + event.conversationId), getActivity());
    }

    /**
     * A salon left or dissolved (ChatSetupFragment): the conversations are queried anew, so the
     * salon list leaves it out.
     */
    public void onEvent(ConversationListRefreshEvent event) {
        if (NavActivity.getInstance() != null) {
            NavActivity.getInstance().queryConversations();
        }
    }

    /**
     * One ConversationItemHolder per private conversation.
     */
    private class ConversationAdapter extends RecyclerView.Adapter<CommonViewHolder> {

        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ConversationItemHolder.creator.create(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(CommonViewHolder holder, int position) {
            holder.bind(chatRooms.get(position));
        }

        @Override
        public int getItemCount() {
            return chatRooms.size();
        }
    }
}
