/*
 * Adapts a list of Message objects to list rows in two layouts, one for review messages and one
 * for floor messages, plus a plain centred text row for any other type. getView picks the layout
 * from the message type and reuses a recycled row only when its tag holds the matching holder
 * class. It then rewrites every shown field, so nothing from the row's previous message remains.
 * Both layouts show the sender, a relative time and a coloured comment line from buildCommentText.
 * Review rows show one book and open the book screen; floor rows show up to three covers and open
 * a book list for a result, while a tap on the avatar opens the sender's personal info screen.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: getCount and getView read the caller's own list, so changes
     * to it show once the adapter is told with notifyDataSetChanged.
     */
    private List<Message> messages;
    /**
     * Used for inflating, time formatting and starting screens. The floor row's book click casts
     * it to Activity, so it must be one whenever floor rows can appear.
     */
    private Context context;

    public MyCommentAdapter(Context context, List<Message> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        messages = data;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids do not stay with a message when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Message message = messages.get(i);

        View item = null;
        // The type string chooses the layout, and every message must carry a type because equals
        // is called on it.
        if (message.getType().equals(Message.TYPE_REVIEW)) {
            final ViewHolderCommentReview viewHolderCommentReview;
            // A recycled row is reused only when its tag is a review holder. A floor row, or the
            // untagged text row, falls through to a fresh inflate, so a holder is never paired
            // with the wrong layout.
            if (convertView != null && convertView.getTag() instanceof
                    ViewHolderCommentReview) {
                item = convertView;
                viewHolderCommentReview = (ViewHolderCommentReview) convertView.getTag();
            } else {
                viewHolderCommentReview = new ViewHolderCommentReview();
                item = inflater.inflate(R.layout.item_mycomment_review, null);
                ButterKnife.inject(viewHolderCommentReview, item);
            }

            viewHolderCommentReview.nameTextView.setText(message.getSender_name());
            viewHolderCommentReview.dateTextView.setText(
                    SimpleUtils.formatRelativeTime(context,
                            message.getCreatetime()));
            // Both null and empty avatar urls fall back to the default picture. Without the else
            // branch, a recycled row would keep the previous sender's avatar.
            if (message.getSender_avatar() != null && !message
                    .getSender_avatar().isEmpty()) {
                ImageLoader.getInstance().displayImage(message.getSender_avatar(),
                        viewHolderCommentReview.headImageView);
            } else {
                viewHolderCommentReview
                        .headImageView
                        .setImageResource(R.drawable.default_avatar_female);
            }
            // The listener is replaced on every bind, so it captures this call's message and not
            // the one the recycled row showed before.
            viewHolderCommentReview.headImageView.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonalInfoActivity
                            .class);
                    DataAssembleHelper.putUserExtras
                            (intent, message.getSender_id(), message.getSender_name
                                    (), message.getSender_avatar());
                    context.startActivity(intent);
                }
            });


            // A null content clears the text instead of leaving a recycled row's old comment in
            // place.
            if (message.getContent() != null) {

                viewHolderCommentReview.commentTextView.setText(buildCommentText
                        (message));
            } else {
                viewHolderCommentReview.commentTextView.setText("");
            }

            viewHolderCommentReview.bookNameTextView.setText(message
                    .getTitle());
            viewHolderCommentReview.bookDetailTextView.setText(message.getSummary());


            if (message.getCover() != null && !message.getCover().isEmpty()) {
                ImageLoader.getInstance().displayImage(message.getCover(),
                        viewHolderCommentReview.bookCoverImageView);

            } else {
                viewHolderCommentReview
                        .bookCoverImageView
                        .setImageResource(R.drawable.icon_defaultebookcover);
            }

            viewHolderCommentReview
                    .bookCoverImageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageView coverView = viewHolderCommentReview
                                    .bookCoverImageView;
                            Intent intent = new Intent(context,
                                    POIActivity.class);
                            Book book = toBook(message);

                            // The colour is worked out at click time from whatever bitmap the
                            // cover view holds then, either the loaded cover or the default cover
                            // image. It is sent as the color extra next to the book.
                            int color = SimpleUtils
                                    .getPaletteColorLight(
                                            ((BitmapDrawable) coverView.getDrawable())
                                                    .getBitmap());

                            intent.putExtra("book", book);
                            intent.putExtra("color", color);
                            MobclickAgent.onEvent(context,"ClickIntoPOI");
                            context.startActivity(intent);
                        }
                    });

            // Tagging the row with its holder is what lets the instanceof check reuse the row on a
            // later call.
            item.setTag(viewHolderCommentReview);

        } else if (message.getType().equals(Message.TYPE_FLOOR)) {
            final ViewHolderCommentFloor viewHolderCommentFloor;
            if (convertView != null && convertView.getTag() instanceof
                    ViewHolderCommentFloor) {
                item = convertView;
                viewHolderCommentFloor = (ViewHolderCommentFloor) convertView.getTag();
            } else {
                viewHolderCommentFloor = new ViewHolderCommentFloor();
                item = inflater.inflate(R.layout.item_mycomment_floor, null);
                ButterKnife.inject(viewHolderCommentFloor, item);
            }

            viewHolderCommentFloor.nameTextView.setText(message.getSender_name());
            viewHolderCommentFloor.dateTextView.setText
                    (SimpleUtils.formatRelativeTime(context, message.getCreatetime()));
            // The default avatar is set first and replaced only when a url exists. This clears a
            // recycled row's old avatar, as the review branch's else does.
            viewHolderCommentFloor.headImageView.setImageResource(R.drawable.default_avatar_female);

            if (message.getSender_avatar() != null &&
                    !message.getSender_avatar().isEmpty()) {
                ImageLoader.getInstance().displayImage(message.getSender_avatar(),
                        viewHolderCommentFloor.headImageView);
            }

            viewHolderCommentFloor.headImageView.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonalInfoActivity
                            .class);
                    DataAssembleHelper.putUserExtras
                            (intent, message.getSender_id(), message.getSender_name
                                    (), message.getSender_avatar());
                    context.startActivity(intent);
                }
            });


            if (message.getContent() != null) {
                viewHolderCommentFloor.commentTextView.setText(buildCommentText(message));
            } else {
                viewHolderCommentFloor.commentTextView.setText("");
            }


            viewHolderCommentFloor.bookshelfNameTextView.setText(message.getName());
            viewHolderCommentFloor.bookDetailTextView.setText(message.getDesc());
            if (message.getCover() != null &&
                    !message.getCover().isEmpty()) {
                // the cover field holds up to three comma-separated cover urls
                String[] ss = message.getCover().split(",");
                // Slots are filled by index. For a cover of "u1,u2", split gives two urls: slot 0
                // loads u1, card2 is shown with u2 and card3 is hidden. A cover of "u1," counts as
                // one url because split drops trailing empty strings. A cover of only commas
                // splits to no urls, so slot 0 gets the default cover. Visibility is set in both
                // directions because rows are recycled.
                for (int i1 = 0; i1 < 3; i1++) {
                    if (i1 == 0) {
                        if (i1 < ss.length) {
                            ImageLoader.getInstance().displayImage(ss[i1],
                                    viewHolderCommentFloor.bookCoverImageView1);
                        } else {
                            viewHolderCommentFloor.bookCoverImageView1.setImageResource(R
                                    .drawable.icon_defaultebookcover);
                        }
                    } else if (i1 == 1) {
                        if (i1 < ss.length) {
                            viewHolderCommentFloor.card2.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(ss[i1],
                                    viewHolderCommentFloor.bookCoverImageView2);
                        } else {
                            viewHolderCommentFloor.card2.setVisibility(View.INVISIBLE);
                        }


                    } else if (i1 == 2) {
                        if (i1 < ss.length) {
                            viewHolderCommentFloor.card3.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(ss[i1],
                                    viewHolderCommentFloor.bookCoverImageView3);
                        } else {
                            viewHolderCommentFloor.card3.setVisibility(View.INVISIBLE);
                        }

                    }
                }
            } else {
                // With no cover at all only the first slot shows, holding the default cover. The
                // other two cards keep their space but are hidden.
                viewHolderCommentFloor.bookCoverImageView1
                        .setImageResource(R.drawable.icon_defaultebookcover);
                viewHolderCommentFloor.card2.setVisibility(View.INVISIBLE);
                viewHolderCommentFloor.card3.setVisibility(View.INVISIBLE);

            }
            viewHolderCommentFloor
                    .bookLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, BookList
                                    .class);
                            // Starting for a result needs an Activity, hence the cast. The result
                            // comes back with request code 1 to that activity, not to this
                            // adapter.
                            DataAssembleHelper.putMessageExtras(intent,message);
                            ((Activity) context).startActivityForResult(intent,1);
                        }
                    });


            item.setTag(viewHolderCommentFloor);
        } else {
            // Any other type gets a new untagged text row each time, saying that this version does
            // not support the message type. No holder is used, so the branches above never reuse
            // such a row.
            TextView view = new TextView(context);
            item = view;
            view.setBackgroundColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setText("本版本暂不支持该类型的消息");
        }

        return item;
    }

    public SpannableStringBuilder buildCommentText(Message message) {
        ForegroundColorSpan blue = new ForegroundColorSpan(Color.argb(255, 119,
                182, 222));
        ForegroundColorSpan black = new ForegroundColorSpan(Color.argb(255, 17,
                17, 17));
        ForegroundColorSpan grey = new ForegroundColorSpan(Color.argb(255, 187,
                187, 187));
        // A second span object with the same grey is needed because one span instance can be
        // attached to a builder only once. Reusing grey would move its range instead of adding a
        // second one.
        ForegroundColorSpan oldGrey = new ForegroundColorSpan(Color.argb(255,
                187, 187, 187));
        String middle;
        String after;
        // A null style is treated as a reply, not a reminder.
        if (message.getStyle() != null && message.getStyle().equals(Comment
                .STYLE_REMIND)) {
            middle = "@";
            after = ":";
        } else {
            middle = "回复了";
            after = "的评论:";
        }
        String receiver_name = message.getReceiver_name();
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder(middle + receiver_name
                + after + message
                .getContent());
        builder.setSpan(grey, 0, middle.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blue, middle.length(), middle
                .length() + receiver_name.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(oldGrey, middle.length() +
                        receiver_name.length(),
                middle.length()
                        + receiver_name.length() + after.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(black, middle.length() + receiver_name
                .length() + after.length(), builder.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Holds the review row's views, found once at inflate time and kept as the row's tag so that
     * recycled rows skip the lookups.
     */
    class ViewHolderCommentReview {
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;
        @InjectView(R.id.bookNameTextView)
        TextView bookNameTextView;
        @InjectView(R.id.bookDetailTextView)
        TextView bookDetailTextView;
    }

    /**
     * Same role for floor rows. card2 and card3 are the containers that getView shows or hides
     * around the second and third covers.
     */
    class ViewHolderCommentFloor {
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.bookCoverImageView1)
        ImageView bookCoverImageView1;
        @InjectView(R.id.bookCoverImageView2)
        ImageView bookCoverImageView2;
        @InjectView(R.id.bookCoverImageView3)
        ImageView bookCoverImageView3;
        @InjectView(R.id.card1)
        View card1;
        @InjectView(R.id.card2)
        View card2;
        @InjectView(R.id.card3)
        View card3;
        @InjectView(R.id.bookshelfNameTextView)
        TextView bookshelfNameTextView;
        @InjectView(R.id.bookDetailTextView)
        TextView bookDetailTextView;
        @InjectView(R.id.bookLayout)
        RelativeLayout bookLayout;
    }
    /**
     * Copies the message's book fields into a Book for the book screen, joining authors with
     * slashes. ["A","B"] gives "A/B", one author stays as is, and an empty array gives an empty
     * string. The author array must be non-null, and the cover url is copied whole.
     */
    private Book toBook(Message message){
        Book book = new Book();
        book.setBookId(message.getBid());
        book.setPublisher(message.getPublisher());
        StringBuilder s = new StringBuilder();
        for(int i = 0;i < message.getAuthor().length;i++){
            if(i!=0){
                s.append("/");
            }
            s.append(message.getAuthor()[i]);
        }
        book.setAuthor(s.toString());
        book.setCoverUrl(message.getCover());
        book.setTitle(message.getTitle());
        return book;
    }
}
