/*
 * Shows a chat message that carries a book list. It inflates a left or right card into the base
 * bubble, and bind fills the title, cover and book count from the first entry of the message's
 * "data" array. The parsed entry is stored in a field that the click handler set in initViews
 * reads to open the list by its id. Nothing here is reset at the start of bind, so a message
 * without a usable array leaves the previous entry and views in place.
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

public class SingleChatItemFloorHolder extends SingleChatItemHolder {

    private TextView titleTextView;
    private ImageView coverImageView;
    private TextView contentTextView;

    /**
     * Holds the entry from the latest successful parse. It stays null until there is one, and a
     * tap does nothing while it is null.
     */
    private MessageFloor floor;

    public SingleChatItemFloorHolder(Context context, ViewGroup root, boolean isLeft, int type) {
        super(context, root, isLeft, type);
    }

    @Override
    public void initViews() {
        super.initViews();
        if (isLeft) {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_floor_layout_left, null));
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_floor_layout_right, null));

        }
        titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        coverImageView = (ImageView) itemView.findViewById(R.id.coverImageView);
        contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlNavigator urlNavigator = new UrlNavigator();
                if(floor!= null){
                    urlNavigator.navigate(Uri.parse("rio://booklist?object_id="+ floor.getId()),getContext());
                }

            }
        });
    }

    @Override
    public void bind(Object data) {
        super.bind(data);
        if (data instanceof AVIMFloorMessage) {
            AVIMFloorMessage message = (AVIMFloorMessage) data;
            if (message.getAttrs().get("data") instanceof JSONArray) {
                JSONArray array = (JSONArray) message.getAttrs().get("data");
                Gson gs = new Gson();
                java.lang.reflect.Type tp = new TypeToken<ArrayList<MessageFloor>>() {
                }.getType(); // 解析获取泛型的类型
                List<MessageFloor> mList = gs.fromJson(array.toString(), tp); // 解析JSON数据
                if(mList.size()>0) {
                    floor = mList.get(0);
                    titleTextView.setText(floor.getTitle());
                    String bookCover = null;
                    // The cover is the small image of the list's first book. Each link in the
                    // chain is null-checked, so a list with no books, or a first book without
                    // images, falls back to the default cover.
                    if(floor.getBookfuls()!=null && floor.getBookfuls().size()>0 && floor.getBookfuls().get(0).getImages()!=null){
                        bookCover = floor.getBookfuls().get(0).getImages().getSmall();
                    }
                    if(bookCover!=null && !bookCover.isEmpty()){
                        Picasso.with(getContext())
                                .load(bookCover)
                                .into(coverImageView);
                    }else{
                        coverImageView.setImageResource(R.drawable.icon_defaultebookcover);
                    }
                    // The count is followed by a Chinese unit, so 12 kept books shows as "12本书".
                    contentTextView.setText(floor.getKeep_books()+"本书");

                }
            }
        }
    }
}
