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
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SingleChatItemArticleHolder extends SingleChatItemHolder {

  private ImageView coverView;
  private TextView titleView;
  private TextView contentView;

  /**
   * Holds the article from the most recent successful bind and is read by the click handler; it
   * stays null until a bind finds a non-empty list.
   */
  private MessageArticle article;

  public SingleChatItemArticleHolder(Context context, ViewGroup root, boolean isLeft, int type) {
    super(context, root, isLeft, type);
  }

  @Override
  public void initViews() {
    super.initViews();
    if (isLeft) {
      contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_article_layout_left, null));
    } else {
      contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_article_layout_right, null));
    }
    titleView = (TextView) itemView.findViewById(R.id.titleTextView);
    coverView = (ImageView) itemView.findViewById(R.id.coverImageView);
    contentView = (TextView) itemView.findViewById(R.id.contentTextView);

    contentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tracking event fires on every tap, even when no article is bound and no navigation
        // follows.
        SegmentUtils.trackEvent("X013美读广播－点击文章", null);
        UrlNavigator navigator = new UrlNavigator();
        if(article != null){
          navigator.navigate(Uri.parse("rio://article?object_id=" + article.getId()), getContext());
        }
      }
    });

  }

  @Override
  public void bindData(Object data) {
    super.bindData(data);
    if (data instanceof AVIMArticleMessage) {
      AVIMArticleMessage articleMessage = (AVIMArticleMessage) data;
      // Only a fastjson JSONArray under the "data" key is handled; a missing key or any other type
      // leaves the card unchanged.
      Object articleObject = articleMessage.getAttrs().get("data");
      if (articleObject instanceof JSONArray) {
        JSONArray array = (JSONArray) articleObject;
        // The fastjson array is serialized back to a string so that Gson can map it into typed
        // objects.
        String json = array.toString();
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic element type, so Gson builds MessageArticle
        // items instead of generic maps.
        Type type = new TypeToken<ArrayList<MessageArticle>>() {
        }.getType();
        List<MessageArticle> list = gson.fromJson(json, type);
        // An empty array leaves both the views and the previous article field as they were. With
        // two entries, only the first is shown and used for navigation.
        if(list.size()>0){
          article = list.get(0);
          titleView.setText(article.getTitle());
          // A null or empty cover URL shows the default book cover instead of calling Picasso.
          if(article.getCover() != null && !article.getCover().isEmpty()){
            Picasso.with(getContext()).load(article.getCover()).into(coverView);
          } else{
            coverView.setImageResource(R.drawable.icon_defaultebookcover);
          }

          contentView.setText(article.getSummary());
        }
      }
    }
  }
}
