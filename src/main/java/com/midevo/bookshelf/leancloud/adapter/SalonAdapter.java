package com.midevo.bookshelf.leancloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.controller.RoomsTable;
import com.midevo.bookshelf.leancloud.second.model.Room;
import com.midevo.bookshelf.leancloud.second.model.SalonConversation;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SalonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SalonConversation> conversations;
    private SimpleDateFormat dateFormat;
    private RetroHelper.UserModule userModule;
    private List<Room> rooms;

    public SalonAdapter(Context context, List<SalonConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
        dateFormat = new SimpleDateFormat("MM月dd日  HH:mm");
        userModule = RetroHelper.createUser(Url.currentUsers);
        rooms = RoomsTable.getTable(context, ChatManager.getInstance().getClient().getClientId()).getRooms();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_salon, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            bindConversation(holder, position);
        }
    }

    private void bindConversation(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        SalonConversation conversation = conversations.get(position);
        final AVIMConversation conv = conversation.getConversation();

        final Room room = findRoom(conv.getConversationId());
        final Room clickRelatedRoom;
        if (conversation.getRelatedConversation() != null) {
            clickRelatedRoom = findRoom(conversation.getRelatedConversation().getConversationId());
        } else {
            clickRelatedRoom = null;
        }
        int followCount = 0;
        if (room != null) {
            followCount += room.getUnreadCount();
        }
        if (clickRelatedRoom != null) {
            followCount += clickRelatedRoom.getUnreadCount();
        }
        if (followCount > 0) {
            itemHolder.unreadImageView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.unreadImageView.setVisibility(View.GONE);
        }

        Object cover = conv.getAttribute("cover");
        itemHolder.nameTextView.setText(conv.getName());
        if (cover != null && cover.toString() != null && !cover.toString().isEmpty()) {
            Picasso.with(context).load(cover.toString()).into(itemHolder.coverImageView);
        } else {
            itemHolder.coverImageView.setImageResource(R.drawable.salon_cover);
        }
        Object startTime = conv.getAttribute("startTime");
        Object endTime = conv.getAttribute("endTime");
        if (startTime != null && endTime != null) {
            long time = Long.parseLong(startTime.toString());
            Date startDate = new Date(time);
            itemHolder.startTimeTextView.setText(dateFormat.format(startDate));
            long endTimelong = Long.parseLong(endTime.toString());
            if (endTimelong < System.currentTimeMillis()) {
                itemHolder.statusTextView.setBackgroundColor(context.getResources().getColor(R.color.warmGrey));
                itemHolder.statusTextView.setText(R.string.salon_ended);
            } else {
                itemHolder.statusTextView.setBackgroundColor(context.getResources().getColor(R.color.tomato));
                itemHolder.statusTextView.setText(R.string.salon_coming);
            }
        }

        List<String> members = getMemberIds(conv);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; members != null && i < members.size(); i++) {
            builder.append(members.get(i));
            if (i < members.size() - 1) {
                builder.append(',');
            }
        }
        if (members != null && members.size() > 0) {
            itemHolder.guestTextView.setTag("" + position);
            userModule.getUsers(builder.toString(), MyApplication.getInstance().getToken(), new Callback<RankListWrap>() {
                @Override
                public void success(RankListWrap rankListWrap, Response response) {
                    // Skip the result if the holder has since been bound to another item
                    if (itemHolder.guestTextView.getTag().equals("" + position)) {
                        List<User> users = rankListWrap.getData();
                        if (users != null) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < users.size(); i++) {
                                MyApplication.getInstance().saveUser(users.get(i));
                                builder.append(users.get(i).getUsername());
                                if (i < users.size() - 1) {
                                    builder.append(',');
                                }
                            }
                            itemHolder.guestTextView.setText(builder.toString());
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    itemHolder.guestTextView.setText("");
                }
            });
        } else {
            itemHolder.guestTextView.setText("");
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                    RoomsTable table = RoomsTable.getTable(context, ChatManager.getInstance().getClient().getClientId());
                    if (room != null) {
                        table.clearUnread(room.getConversationId());
                    }
                    if (clickRelatedRoom != null) {
                        table.clearUnread(clickRelatedRoom.getConversationId());
                    }
                    refreshRooms();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public final int viewType = 1;

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public List<String> getMemberIds(AVIMConversation conv) {
        List<String> ids = null;
        Object host = conv.getAttribute("host");
        if (host != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ids = gson.fromJson(host.toString(), listType);
        }
        Object guest = conv.getAttribute("guest");
        if (guest != null && ids != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ids.addAll(gson.<ArrayList<String>>fromJson(guest.toString(), listType));
        }
        return ids;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.coverImageView)
        ImageView coverImageView;
        @InjectView(R.id.unreadImageView)
        ImageView unreadImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.startTimeTextView)
        TextView startTimeTextView;
        @InjectView(R.id.statusTextView)
        TextView statusTextView;
        @InjectView(R.id.guestTextView)
        TextView guestTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public Room findRoom(String conversationId) {
        Room result = null;
        for (int i = 0; i < rooms.size(); i++) {
            if (conversationId.equals(rooms.get(i).getConversationId())) {
                result = rooms.get(i);
            }
        }
        return result;
    }

    public void refreshRooms() {
        rooms = RoomsTable.getTable(context, ChatManager.getInstance().getClient().getClientId()).getRooms();
        this.notifyDataSetChanged();
    }
}
