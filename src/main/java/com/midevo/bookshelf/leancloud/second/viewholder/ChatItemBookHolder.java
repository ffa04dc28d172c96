/*
 * Renders a shared-book message as a card with a title, a cover and comma-joined authors, and
 * opens the book page through UrlNavigator when tapped. bindData first clears the card, then
 * converts the message's "data" attribute from a fastjson array into MessageBook objects with Gson
 * and keeps the first one in book, which the click listener reads at tap time.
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
import com.midevo.bookshelf.utils.UrlNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChatItemBookHolder extends ChatItemHolder {

    private TextView titleView, contentView;
    private ImageView coverView;
    private MessageBook book;

    public ChatItemBookHolder(Context context, ViewGroup root, boolean isLeft, int viewType) {
        super(context, root, isLeft, viewType);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The side-specific body must be added before the lookups below, which find ids inside it.
        if (isLeft) {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_book_layout_left, null));
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_book_layout_right, null));
        }
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
        coverView = (ImageView) itemView.findViewById(R.id.coverImageView);
        contentView = (TextView) itemView.findViewById(R.id.contentTextView);
        // Tapping opens the book by its bid. The tap does nothing while no book is bound.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlNavigator navigator = new UrlNavigator();
                if (book != null) {
                    navigator.navigate(Uri.parse("rio://poi?object_id=" + book.getBid()), getContext());
                }
            }
        });
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o instanceof AVIMBookMessage) {
            AVIMBookMessage message = (AVIMBookMessage) o;
            // Only a JSON array under "data" is parsed. Any other value leaves the card empty
            // with the default cover.
            book = null;
            // Clearing the texts, the book and the cover before parsing means a rebound row never
            // keeps the previous message's content. Cancelling the Picasso request stops a cover
            // still loading from an earlier bind from landing on this row.
            titleView.setText("");
            contentView.setText("");
            Picasso.with(getContext()).cancelRequest(coverView);
            coverView.setImageResource(R.drawable.icon_defaultebookcover);
            Object data = message.getAttrs().get("data");
            String str = null;
            if (data instanceof JSONArray) {
                Gson gson = new Gson();
                // The fastjson array is written back to JSON text so that Gson can parse it into
                // MessageBook objects.
                str = ((JSONArray) data).toString();
                List<MessageBook> bookList = gson.fromJson(str, new TypeToken<ArrayList<MessageBook>>() {
                }.getType());
                // Only the first book is shown. An empty list leaves the card empty.
                if (bookList.size() > 0) {
                    book = bookList.get(0);
                    titleView.setText(book.getTitle());
                    // A null or empty image URL keeps the default cover.
                    if (book.getImage() != null && !book.getImage().isEmpty()) {
                        Picasso.with(getContext()).load(book.getImage()).into(coverView);
                    } else {
                        coverView.setImageResource
                                (R.drawable.icon_defaultebookcover);
                    }
                    // Authors are joined with commas and no spaces, so authors A, B and C give
                    // "A,B,C"; a null author list leaves the content text empty.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; book.getAuthor() != null
                            && i < book.getAuthor().size(); i++) {
                        builder.append(book.getAuthor().get(i));
                        if (i < book.getAuthor().size() - 1) {
                            builder.append(',');
                        }
                    }
                    contentView.setText(builder.toString());
                }
            }
        }
    }

}
