/*
 * Renders a shared book-list message as a card with a title, a cover taken from its first book and
 * a book count, and opens the list through UrlNavigator when tapped. bindData turns the message's
 * "data" fastjson array into MessageFloor objects with Gson and keeps the first one in floor,
 * which the click listener reads.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMFloorMessage;
import com.midevo.bookshelf.model.MessageFloor;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChatItemFloorHolder extends ChatItemHolder {

    private TextView titleView, contentView;
    private ImageView coverView;
    private MessageFloor floor;

    public ChatItemFloorHolder(Context context, ViewGroup root, boolean isLeft, int viewType) {
        super(context, root, isLeft, viewType);
    }

    @Override
    public void initViews() {
        super.initViews();
        if (isLeft) {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_floor_layout_left, null));
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_floor_layout_right, null));
        }
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
        coverView = (ImageView) itemView.findViewById(R.id.coverImageView);
        contentView = (TextView) itemView.findViewById(R.id.contentTextView);
        // A tap opens the book list by the floor id, and does nothing until a floor has been
        // bound.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlNavigator navigator = new UrlNavigator();
                if (floor != null) {
                    navigator.navigate(Uri.parse("rio://booklist?object_id=" + floor.getId()), getContext());
                }
            }
        });
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o instanceof AVIMFloorMessage) {
            AVIMFloorMessage message = (AVIMFloorMessage) o;
            Object data = message.getAttrs().get("data");
            String str = null;
            // Only a fastjson JSONArray is parsed, by writing it back to JSON text for Gson; any
            // other value leaves the card as it was.
            if (data instanceof JSONArray) {
                Gson gson = new Gson();
                str = ((JSONArray) data).toString();
                List<MessageFloor> floorList = gson.fromJson(str, new TypeToken<ArrayList<MessageFloor>>() {
                }.getType());
                // Only the first entry of the list is shown, and an empty list changes nothing.
                if (floorList.size() > 0) {
                    floor = floorList.get(0);
                    titleView.setText(floor.getTitle());
                    String cover = null;
                    // The cover is the small image of the first entry in getBookfuls; a missing
                    // list, an empty list or missing images leave cover null, which selects the
                    // default cover.
                    if (floor.getBookfuls() != null && floor.getBookfuls().size() > 0 &&
                            floor.getBookfuls().get(0).getImages() != null) {
                        cover = floor.getBookfuls().get(0).getImages().getSmall();
                    }
                    if (cover != null && !cover.isEmpty()) {
                        Picasso.with(getContext()).load(cover).into(coverView);
                    } else {
                        coverView.setImageResource
                                (R.drawable.icon_defaultebookcover);
                    }
                    // The count is joined to a fixed suffix, so 12 kept books show as "12本书".
                    contentView.setText(floor.getKeep_books() + "本书");
                }
            }
        }
    }

}
