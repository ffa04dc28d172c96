/*
 * Shows a location message as a text line inside the base bubble. bind writes the location
 * message's text, and a tap on it posts a LocationItemClickEvent carrying the holder's message
 * field to the default EventBus, leaving what to do with the location to the subscriber.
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

public class SingleChatItemLocationHolder extends SingleChatItemHolder {

    protected TextView locationTextView;

    public SingleChatItemLocationHolder(Context context, ViewGroup root, boolean isLeft, int type) {
        super(context, root, isLeft, type);
    }

    @Override
    public void initViews() {
        super.initViews();
        contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_location, null));
        locationTextView = (TextView) itemView.findViewById(R.id.locationView);
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationItemClickEvent locationItemClickEvent = new LocationItemClickEvent();
                // The handler is set once, so it reads the message field at tap time.
                locationItemClickEvent.message = message;
                EventBus.getDefault().post(locationItemClickEvent);
            }
        });

    }

    @Override
    public void bind(Object data) {
        super.bind(data);
        AVIMMessage message = (AVIMMessage) data;
        // Other message types leave the text from the previous bind in place.
        if(message instanceof AVIMLocationMessage){
            locationTextView.setText(((AVIMLocationMessage) message).getText());
        }
    }

}
