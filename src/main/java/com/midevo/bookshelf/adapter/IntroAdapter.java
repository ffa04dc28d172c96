/*
 * Shows a single header row describing a user's shelf: shelf label, intro text, user name,
 * location, avatar, kept-book count and a follow-status button. getView inflates a fresh row on
 * each call, injects its views into the adapter's own fields, and fills them from the strings and
 * BaseUserMsg given at construction. Taps on the status button are forwarded with the row position
 * to the OnStatusClickListener, when one has been set.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BaseUserMsg;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IntroAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    @InjectView(R.id.shelf_name)
    TextView shelfName;
    @InjectView(R.id.intro)
    TextView intro;

    private String shelfLabel;
    private String introText;
    private BaseUserMsg userMsg;
    private OnStatusClickListener listener;


    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.location)
    TextView location;
    @InjectView(R.id.book_count)
    TextView bookCount;
    @InjectView(R.id.addImageButton)
    ImageButton addImageButton;
    @InjectView(R.id.verticl_line)
    View verticlLine;

    public IntroAdapter(Context context,String shelfLabel,String introText, BaseUserMsg userMsg) {
        this.context = context;
        this.shelfLabel=shelfLabel;
        this.introText=introText;
        this.userMsg=userMsg;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The adapter always has exactly one row, so getItem returning null and getItemId
        // returning 0 are the only values ever requested for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and rebinds the adapter fields
        // to it. Those fields therefore point at the most recently returned row.
        View view = inflater.inflate(R.layout.item_otherintro,parent,false);

        ButterKnife.inject(this,view);
        shelfName.setText(shelfLabel);
        intro.setText(introText);
        userName.setText(userMsg.getUsermsg().getUser_name());
        // With no location text, both the location label and its separator line are hidden.
        if(userMsg.getUsermsg().getLocation()!=null&&!userMsg.getUsermsg().getLocation().equals("")){
            location.setText(userMsg.getUsermsg().getLocation());
        }else{
            location.setVisibility(View.GONE);
            verticlLine.setVisibility(View.GONE);
        }
        // A null or empty avatar URL skips the image loader and shows the bundled default avatar
        // instead.
        if(userMsg.getUsermsg().getAvatar()!=null&&!userMsg.getUsermsg().getAvatar().equals("")){
            ImageLoader.getInstance().displayImage(userMsg.getUsermsg().getAvatar(), avatar);
        }else{
            avatar.setImageResource(R.drawable.default_avatar_female);
        }
        // The count sits between the two fixed strings; for example, keep_books 12 yields "藏书12册".
        bookCount.setText("藏书"+userMsg.getUsermsg().getKeep_books()+"册");

        // Follow and followed both true show the mutual icon, and follow alone shows the followed
        // icon. Every other combination, including followed without follow, shows the add icon.
        if (userMsg.getRelation().isFollow() && userMsg.getRelation().isFollowed()) {
            addImageButton.setImageResource(R.drawable.relationship_eachother);
        } else if (userMsg.getRelation().isFollow() && !userMsg.getRelation().isFollowed()) {
            addImageButton.setImageResource(R.drawable.relationship_followed);
        } else {
            addImageButton.setImageResource(R.drawable.relationship_add);
        }
        addImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after getView still
                // receives the tap.
                if (listener != null) {
                    listener.onStatusClick(position);
                }

            }
        });

        return view;
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }


    public interface OnStatusClickListener {
        public void onStatusClick(int position);
    }
}
