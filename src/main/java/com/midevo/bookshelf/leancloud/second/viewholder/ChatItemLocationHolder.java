/*
 * Shows a location chat message as a text label inside the base holder's bubble. A tap does not
 * navigate directly; it posts a LocationItemClickEvent carrying the holder's current message on
 * the default EventBus, and whichever subscriber is registered decides what to do.
 */
package com.midevo.bookshelf.leancloud.second.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.event.LocationItemClickEvent;

import de.greenrobot.event.EventBus;

public class ChatItemLocationHolder extends ChatItemHolder {

  protected TextView locationView;

  public ChatItemLocationHolder(Context context, ViewGroup root, boolean isLeft, int type) {
    super(context, root, isLeft, type);
  }

  @Override
  public void initViews() {
    super.initViews();
    contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_location, null));
    locationView = (TextView) itemView.findViewById(R.id.locationView);
    locationView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The event holds the message as it is at click time, so a rebound row reports its newest
        // message.
        LocationItemClickEvent event = new LocationItemClickEvent();
        event.message = message;
        EventBus.getDefault().post(event);
      }
    });
  }

  @Override
  public void bindData(Object o) {
    super.bindData(o);
    AVIMMessage imMessage = (AVIMMessage) o;
    if (imMessage instanceof AVIMLocationMessage) {
      // Only location messages fill the label; any other message type leaves the text from the
      // previous bind.
      locationView.setText(((AVIMLocationMessage) imMessage).getText());
    }
  }
}
