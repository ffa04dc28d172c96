/*
 * Shows a chat message that carries a book. The base holder builds the bubble and sender row, and
 * this holder inflates a left or right book card into its content area. bind fills the title,
 * cover and authors from the first entry of the message's "data" array. The parsed book is kept in
 * a field so that the card's click handler, set once in initViews, can open the book page by its
 * id. bind resets that field and the views first, so a recycled holder never shows or opens the
 * previous book.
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
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMBookMessage;
import com.midevo.bookshelf.model.MessageBook;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SingleChatItemBookHolder extends SingleChatItemHolder {

    private TextView titleTextView;
    private ImageView coverImageView;
    private TextView contentTextView;

    private MessageBook book;

    public SingleChatItemBookHolder(Context context, ViewGroup root, boolean isLeft, int type) {
        super(context, root, isLeft, type);
    }

    @Override
    public void initViews() {
        super.initViews();
        if (isLeft) {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_book_layout_left, null));
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_book_layout_right, null));

        }
        // The ids are looked up on the whole item view after the card has been added to
        // contentLayout, so they resolve to the card just inflated for this side.
        titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        coverImageView = (ImageView) itemView.findViewById(R.id.coverImageView);
        contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("X012美读广播－点击书籍", null);
                UrlNavigator urlNavigator = new UrlNavigator();
                // book is null unless the last bind parsed a non-empty array, so then a tap only
                // sends the tracking event.
                if(book!= null){
                    urlNavigator.navigate(Uri.parse("rio://poi?object_id="+book.getBid()),getContext());
                }
            }
        });
    }

    @Override
    public void bind(Object data) {
        super.bind(data);
        if (data instanceof AVIMBookMessage) {
            AVIMBookMessage message = (AVIMBookMessage) data;
            // If the "data" attribute is missing or is not a JSONArray, the views are left empty
            // with the default cover.
            book = null;
            titleTextView.setText("");
            contentTextView.setText("");
            // Cancelling any pending Picasso load stops an earlier request for a recycled holder
            // from finishing later and replacing the default cover set on the next line.
            Picasso.with(getContext()).cancelRequest(coverImageView);
            coverImageView.setImageResource(R.drawable.icon_defaultebookcover);
            if (message.getAttrs().get("data") instanceof JSONArray) {
                JSONArray array = (JSONArray) message.getAttrs().get("data");
                Gson gs = new Gson();
                java.lang.reflect.Type tp = new TypeToken<ArrayList<MessageBook>>() {
                }.getType(); // 解析获取泛型的类型
                // Gson rebuilds MessageBook objects from the fastjson array's JSON text, using the
                // ArrayList type token for the element type.
                List<MessageBook> mList = gs.fromJson(array.toString(), tp); // 解析JSON数据
                // Only the first element is shown. An empty array leaves book null and the views
                // empty.
                if(mList.size()>0) {
                    book = mList.get(0);
                    titleTextView.setText(book.getTitle());
                    // Picasso loads only for a non-empty image URL; otherwise the default cover
                    // stays in place.
                    if(book.getImage()!=null && !book.getImage().isEmpty()){
                        Picasso.with(getContext())
                                .load(book.getImage())
                                .into(coverImageView);
                    }else{
                        coverImageView.setImageResource(R.drawable.icon_defaultebookcover);
                    }
                    StringBuilder sb = new StringBuilder();
                    // Joins the authors with commas and no trailing comma: ["A","B","C"] gives
                    // "A,B,C", a single author gives just that name, and a null list leaves the
                    // text empty.
                    for(int i=0; book.getAuthor()!=null&& i<book.getAuthor().size();i++){
                        sb.append(book.getAuthor().get(i));
                        if(i<book.getAuthor().size()-1){
                            sb.append(',');
                        }
                    }
                    contentTextView.setText(sb.toString());

                }
            }
        }
    }
}
