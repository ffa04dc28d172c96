/*
 * Renders a shared-article message as a card with a title, a cover and a summary, and opens the
 * article through UrlNavigator when tapped. bindData converts the message's "data" attribute from
 * a fastjson array into MessageArticle objects with Gson and keeps the first one in article, which
 * the click listener reads.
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
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMArticleMessage;
import com.midevo.bookshelf.model.MessageArticle;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChatItemArticleHolder extends ChatItemHolder {

    private TextView titleView, contentView;
    private ImageView coverView;
    private MessageArticle article;

    public ChatItemArticleHolder(Context context, ViewGroup root, boolean isLeft, int viewType) {
        super(context, root, isLeft, viewType);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The side-specific body goes into contentLayout before the findViewById calls below,
        // because the title, cover and content ids exist only in that inflated layout.
        if (isLeft) {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_article_layout_left, null));
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_article_layout_right, null));
        }
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
        coverView = (ImageView) itemView.findViewById(R.id.coverImageView);
        contentView = (TextView) itemView.findViewById(R.id.contentTextView);
        // The listener reads article at tap time, so it opens whatever was bound last; before any
        // successful bind a tap does nothing.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlNavigator navigator = new UrlNavigator();
                if (article != null) {
                    navigator.navigate(Uri.parse("rio://article?object_id=" + article.getId()), getContext());
                }
            }
        });
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o instanceof AVIMArticleMessage) {
            AVIMArticleMessage message = (AVIMArticleMessage) o;
            Object data = message.getAttrs().get("data");
            String str = null;
            // Only a fastjson JSONArray is handled: it is written back to JSON text and parsed
            // again by Gson into MessageArticle objects.
            if (data instanceof JSONArray) {
                Gson gson = new Gson();
                str = ((JSONArray) data).toString();
                List<MessageArticle> articleList = gson.fromJson(str, new TypeToken<ArrayList<MessageArticle>>() {
                }.getType());
                // Only the first article of the list is shown, and an empty list updates nothing.
                if (articleList.size() > 0) {
                    article = articleList.get(0);
                    titleView.setText(article.getTitle());
                    // A null or empty cover URL shows the default book cover instead of starting a
                    // Picasso load.
                    if (article.getCover() != null && !article.getCover().isEmpty()) {
                        Picasso.with(getContext()).load(article.getCover()).into(coverView);
                    } else {
                        coverView.setImageResource(R.drawable.icon_defaultebookcover);
                    }
                    contentView.setText(article.getSummary());
                }
            }
        }
    }

}
