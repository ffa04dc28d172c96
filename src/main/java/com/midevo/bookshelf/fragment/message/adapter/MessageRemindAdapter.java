/*
 * Binds a list of MessageRemind notices to list rows. Each notice type gets its own layout and
 * view holder: follow, topic like, floor like, post like, two system kinds, and a plain text
 * fallback row for any other type. getView reuses a recycled row only when its tag holds the
 * holder class the current type needs, and for floor likes the same bookList flag; otherwise it
 * inflates a layout and lets ButterKnife fill the holder. Rows build styled "name + action" text
 * with spans and load avatars and covers through Universal Image Loader or Picasso. Clicks go to
 * activities, a dialog fragment or the two listener interfaces. The constructor's Context is also
 * cast to Activity or FragmentActivity when rows are clicked.
 */
package com.midevo.bookshelf.fragment.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShelfManage;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.fragment.Discuss;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.MessageRemind;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.network.model.MsgContext;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * getViewTypeCount is not overridden, so the list treats every row as the same type and may hand
 * any recycled row to any position; each branch of getView guards reuse with an instanceof check
 * on the tag.
 */
public class MessageRemindAdapter extends BaseAdapter{

    /**
     * Used both as a plain Context and, in click handlers, cast to Activity (topic, floor rows) or
     * FragmentActivity (post rows), so the adapter must be built with such an activity for those
     * clicks to work.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference; getCount and getView read it live, so changes made
     * by the owner appear after the usual notifyDataSetChanged.
     */
    private List<MessageRemind> messageReminds;
    /**
     * Receives follow-button clicks; it is read when the button is clicked, not when the row is
     * bound.
     */
    private OnStatusClickListener statusClickListener;
    /**
     * Receives avatar clicks on follow rows; it is read while binding, so only rows bound after it
     * is set get the handler.
     */
    private OnHeadClickListener headClickListener;

    /**
     * Only stores the context and list and prepares the inflater; no rows are built until the list
     * asks for views.
     */
    public MessageRemindAdapter(Context context,List<MessageRemind> messageReminds) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messageReminds = messageReminds;
    }

    @Override
    public int getCount() {
        return messageReminds.size();
    }

    @Override
    public Object getItem(int position) {
        return messageReminds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        View view=convertView;

        final MessageRemind messageRemind = messageReminds.get(position);
        
        if(messageRemind.getType().equals(MessageRemind.TYPE_FOLLOW_USER)){
            ViewHolderFollow viewHolder;
            // A recycled row is reused only if its tag is already a follow holder; a row built for
            // another type has a different holder in its tag and is replaced.
            if(view!= null&&(view.getTag() instanceof ViewHolderFollow)){
                viewHolder = (ViewHolderFollow)view.getTag();
            }else{
                viewHolder = new ViewHolderFollow();
                // The row is inflated without a parent and the holder is stored as the tag so
                // later calls can recognise and reuse it.
                view=inflater.inflate(R.layout.item_message_remind_follow, null);
                ButterKnife.inject(viewHolder,view);
                view.setTag(viewHolder);
            }
            
            // Only the last row shows its bottom line. With 5 notices, position 4 shows it and
            // positions 0 to 3 hide it. Both cases must be set because a recycled row keeps
            // whatever visibility it had before.
            if(position==messageReminds.size()-1){
            	viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.bottomLine.setVisibility(View.GONE);
            }

            final UserInAddFriend user = messageRemind.getSender();

            // The default avatar is set first so a recycled row does not keep the previous user's
            // picture while the new one loads, or when this user has no avatar.
            viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            if(user.getAvatar()!=null){
                ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.headImageView);
            }
            // Reports only the position; the listener's owner looks the notice up in its own list.
            if(headClickListener!=null){
                viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headClickListener.onHeadClick(position);
                    }
                });
            }


            viewHolder.nameTextView.setText(user.getUser_name());

            // Three button states: both flags true shows the mutual icon and disables the button;
            // following without being followed shows the followed icon; any other case, including
            // followed but not following, shows the add icon. The last two keep the button
            // enabled.
            if(user.isFollow()&&user.isFollowed()){
                viewHolder.addImageButton.setImageResource(R.drawable.relationship_eachother);
                viewHolder.addImageButton.setEnabled(false);
            }else if(user.isFollow()&&!user.isFollowed()){
                viewHolder.addImageButton.setImageResource(R.drawable.relationship_followed);
                viewHolder.addImageButton.setEnabled(true);
            }else{
                viewHolder.addImageButton.setImageResource(R.drawable.relationship_add);
                viewHolder.addImageButton.setEnabled(true);
            }

            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context,messageRemind.getCreatetime()));

            // The status listener is checked when clicked, so a listener set after binding still
            // receives clicks for rows already on screen.
            viewHolder.addImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(statusClickListener!=null){
                        statusClickListener.onStatusClick(position);
                    }
                }
            });

        }else if(messageRemind.getType().equals(MessageRemind.TYPE_TOPIC)){
            // Topic likes use the floor-like layout with the smaller ViewHolderFavourDiscuss
            // holder, which only reads the avatar, date, action and cover views.
            ViewHolderFavourDiscuss viewHolder;
            if(view!= null&&(view.getTag() instanceof ViewHolderFavourDiscuss)){
                viewHolder = (ViewHolderFavourDiscuss)view.getTag();
            }else{
                viewHolder = new ViewHolderFavourDiscuss();
                view=inflater.inflate(R.layout.item_message_remind_favour_floor, null);
                ButterKnife.inject(viewHolder,view);
                view.setTag(viewHolder);
            }
            
            if(position==messageReminds.size()-1){
            	viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.bottomLine.setVisibility(View.GONE);
            }

            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context,messageRemind.getCreatetime()));
            viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            // 点赞者
            final User sender = messageRemind.getSender();

            // Without a sender the avatar stays at the default and no new avatar click handler is
            // attached.
            if(sender!=null){
                if(sender.getAvatar()!=null&&!sender.getAvatar().isEmpty()){
                    ImageLoader.getInstance().displayImage(sender.getAvatar(),viewHolder.headImageView);
                }

                // Declared before the local MsgContext at the next block, so context in this
                // handler still refers to the adapter's Android context field.
                viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SegmentUtils.trackWithContext(context, "消息-点头像",
                                SegmentUtils.withUserId(sender.getUser_id()));

                        Intent intent = new Intent(context,PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intent,sender.getUser_id(),sender.getUser_name(),sender.getAvatar());
                        context.startActivity(intent);
                    }
                });
            }


            // Shadows the Context field; from here on this.context reaches the Android context.
            final MsgContext context = messageRemind.getContext();
            if(context!=null&&sender!=null){
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.textcolor_black));
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(this.context.getResources().getColor(R.color.textcolor_gray2));
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(this.context.getResources().getColor(R.color.textcolor_black));

                String action ="点赞了你的讨论";
                // The text is the user name, a space, then the action. For a user named "Ann" the
                // builder holds 3 + 1 + 7 = 11 characters.
                SpannableStringBuilder builder =new SpannableStringBuilder(sender.getUser_name()
                        +" "+action);

                //设置字体样式
                builder.setSpan(styleSpan,0,sender.getUser_name().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置文中字色
                builder.setSpan(colorSpan, 0, sender.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Covers the space and the action. For "Ann" the gray span runs from 3 to 3 + 7 +
                // 1 = 11, the end of the text, while bold black covers 0 to 3.
                builder.setSpan(colorSpan1, sender.getUser_name().length(), sender.getUser_name().length() + action.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                viewHolder.actionTextView.setText(builder);

                // A non-empty cover URL shows the image with a placeholder while Picasso loads it;
                // otherwise the cover view is hidden so a recycled row does not show a stale
                // cover.
                if(context.getCover()!=null&&!context.getCover().isEmpty()){
                    viewHolder.bookCoverImageView.setVisibility(View.VISIBLE);
                    Picasso.with(this.context).load(context.getCover()).placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.bookCoverImageView);

                    // Logs the image click and opens Discuss with the topic id via
                    // startActivityForResult with request code 1, which needs the context to be an
                    // Activity.
                    viewHolder.bookCoverImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SegmentUtils.trackWithContext(MessageRemindAdapter.this.context, "消息-点击图片",
                                    SegmentUtils.withFloorId(context.get_id()));
                            Intent intent = new Intent(MessageRemindAdapter.this.context, Discuss.class);
                            intent.putExtra("topic_id", context.get_id());
                            ((Activity) MessageRemindAdapter.this.context).startActivityForResult(intent, 1);

                        }
                    });
                }else{
                    viewHolder.bookCoverImageView.setVisibility(View.GONE);
                }


            }

            // The whole row opens the same Discuss screen as the cover, under a different tracking
            // label; with no context object the click does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(context==null){
                        return;
                    }
                    SegmentUtils.trackWithContext(MessageRemindAdapter.this.context, "消息-点击内容块",
                            SegmentUtils.withFloorId(context.get_id()));
                    Intent intent = new Intent(MessageRemindAdapter.this.context, Discuss.class);
                    intent.putExtra("topic_id", context.get_id());
                    ((Activity) MessageRemindAdapter.this.context).startActivityForResult(intent, 1);

                }
            });



        }else if(messageRemind.getType().equals(MessageRemind.TYPE_SYSTEM_SPINE)){
            // SYSTEM_SPINE rows reuse any system-message holder; the avatar view in this layout is
            // never set.
            ViewHolderSysMsg viewHolder;
            if(view!= null&&(view.getTag() instanceof ViewHolderSysMsg)){
                viewHolder = (ViewHolderSysMsg)view.getTag();
            }else{
                viewHolder  = new ViewHolderSysMsg();
                view=inflater.inflate(R.layout.item_message_remind_system, null);
                ButterKnife.inject(viewHolder,view);
                view.setTag(viewHolder);
            }
            
            if(position==messageReminds.size()-1){
            	viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.bottomLine.setVisibility(View.GONE);
            }

            // 系统消息
            // 来自于系统
            Message system_msg=messageRemind.getSystem_msg();


            // Prefixing "" turns the content into a string even when it is null, so a null content
            // shows the text "null".
            viewHolder.contentTextView.setText(""+system_msg.getContent());

            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context,messageRemind.getCreatetime()));

            // Logs the click to both SegmentUtils and MobclickAgent, then opens ShelfManage with
            // isHome set to true.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SegmentUtils.trackWithContext(MessageRemindAdapter.this.context, "消息-书库", null);
                    MobclickAgent.onEvent(MessageRemindAdapter.this.context, "ClickManage");
                    Intent intent = new Intent(MessageRemindAdapter.this.context, ShelfManage.class);
                    intent.putExtra("isHome",true);
                    MessageRemindAdapter.this.context.startActivity(intent);
                }
            });

        } else if(messageRemind.getType().equals(MessageRemind.TYPE_FLOOR)){
            ViewHolderFavourFloor viewHolder;
            // bookList is true only when the notice has a context whose type is TYPE_NORMAL; those
            // rows use a different layout under the same holder class.
            boolean bookList = messageRemind.getContext() != null && messageRemind.getContext().getType().equals(MsgContext.TYPE_NORMAL);
            // Reuse also requires the same bookList flag, so a single-cover floor row is never
            // reused for a book-list notice or the other way round, even though both carry a
            // ViewHolderFavourFloor tag.
            if(view!= null&&(view.getTag() instanceof ViewHolderFavourFloor)&&((ViewHolderFavourFloor)view.getTag()).bookList==bookList){
                viewHolder = (ViewHolderFavourFloor)view.getTag();
            }else{
                viewHolder = new ViewHolderFavourFloor();
                // Stored on the holder so the reuse check above can compare it on the next
                // recycle.
                viewHolder.bookList = bookList;
                // TYPE_NORMAL contexts get the book-list layout with two stacked cover images;
                // every other type gets the single-cover layout.
                if(messageRemind.getContext().getType().equals(MsgContext.TYPE_NORMAL)){
                    view = inflater.inflate(R.layout.item_message_remind_favour_floor_book_list, null);
                }else {
                    view = inflater.inflate(R.layout.item_message_remind_favour_floor, null);
                }
                
                ButterKnife.inject(viewHolder,view);
                view.setTag(viewHolder);
            }
            
            if(position==messageReminds.size()-1){
            	viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.bottomLine.setVisibility(View.GONE);
            }

            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context,messageRemind.getCreatetime()));
            // Reset to the default avatar before the optional image load, as in the other
            // branches.
            viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
                       // 点赞者
            final User sender = messageRemind.getSender();

            if(sender!=null){
                if(sender.getAvatar()!=null&&!sender.getAvatar().isEmpty()){
                ImageLoader.getInstance().displayImage(sender.getAvatar(),viewHolder.headImageView);
                }

                // context here still means the Android context field, because the MsgContext local
                // is declared only after this block.
                viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SegmentUtils.trackWithContext(context, "消息-点头像",
                                SegmentUtils.withUserId(sender.getUser_id()));

                        Intent intent = new Intent(context,PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intent,sender.getUser_id(),sender.getUser_name(),sender.getAvatar());
                        context.startActivity(intent);
                    }
                });
            }


            final MsgContext context = messageRemind.getContext();
            if(context!=null&&sender!=null){
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.textcolor_black));

                // The noun depends on the context type, followed by ": " and the title. For a
                // TYPE_NORMAL context titled "Go" the action is 5 + 2 + 2 + 2 = 11 characters, and
                // a null title would be appended as "null".
                String action ="点赞了你的"+(context.getType().equals(MsgContext.TYPE_NORMAL)?"书单":"晒书")+": "+context.getTitle();
                SpannableStringBuilder builder =new SpannableStringBuilder(sender.getUser_name()+" "+action);

                //设置字体样式
                builder.setSpan(styleSpan,0,sender.getUser_name().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置文中字色
                builder.setSpan(colorSpan,0,sender.getUser_name().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(colorSpan,sender.getUser_name().length(),sender.getUser_name().length()+action.length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.actionTextView.setText(builder);

                // The cover string decides what shows. For book lists it holds comma-separated
                // URLs drawn into the two book images. For other types it is a single URL for the
                // cover view. Empty or null hides both.
                if(context.getCover()!=null&&!context.getCover().isEmpty()){
                    if(context.getType().equals(MsgContext.TYPE_NORMAL)){
                        // Only one of bookLay and bookCoverImageView is visible at a time, and
                        // both are set each bind because recycled rows keep their old visibility.
                        viewHolder.bookLay.setVisibility(View.VISIBLE);
                        viewHolder.bookCoverImageView.setVisibility(View.GONE);

                        // Splitting "a.jpg" gives 1 entry, and "a.jpg," also gives 1 because split
                        // drops trailing empty strings. "a.jpg,b.jpg" gives 2. Entries past the
                        // second are ignored.
                        String[] imgs = messageRemind.getContext().getCover().split(",");

                        if (imgs.length == 1) {
                            String image1 = imgs[0];
                            if (image1 != null) {
                                Picasso.with(MessageRemindAdapter.this.context).load(image1).into(viewHolder.book2);
                                // With one cover only book2 is filled and book1 becomes INVISIBLE,
                                // keeping its space in the layout instead of collapsing it.
                                viewHolder.book1.setVisibility(View.INVISIBLE);
                            } else {
                                viewHolder.book2.setImageResource(R.drawable.icon_defaultebookcover);
                            }
                        } else {
                            // Made visible again because a recycled row may still have book1
                            // hidden from a one-cover notice.
                            viewHolder.book1.setVisibility(View.VISIBLE);
                            String image1 = imgs[0];
                            String image2 = imgs[1];

                            if (image1 != null) {
                                // The first URL goes to book2 and the second to book1, matching
                                // the one-cover case where book2 holds the only image.
                                Picasso.with(MessageRemindAdapter.this.context).load(image1).into(viewHolder.book2);

                            } else {
                                viewHolder.book2.setImageResource(R.drawable.icon_defaultebookcover);
                            }

                            if (image2 != null) {
                                Picasso.with(MessageRemindAdapter.this.context).load(image2).into(viewHolder.book1);
                            } else {
                                viewHolder.book1.setImageResource(R.drawable.icon_defaultebookcover);
                            }

                        }


                        // Tapping the stacked covers opens MeBookList for this floor id with
                        // request code 1, without tracking.
                        viewHolder.bookLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {



                                Intent intent = new Intent(MessageRemindAdapter.this.context, MeBookList.class);
                                intent.putExtra("floor_id", messageRemind.getContext().get_id());
                                ((Activity) MessageRemindAdapter.this.context).startActivityForResult(intent,1);
                            }
                        });


                    }else{


                        // Single-cover floors hide the stacked layout and load their cover with a
                        // placeholder.
                        viewHolder.bookLay.setVisibility(View.GONE);
                        viewHolder.bookCoverImageView.setVisibility(View.VISIBLE);
                        Picasso.with(this.context).load(context.getCover()).placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.bookCoverImageView);

                        viewHolder.bookCoverImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SegmentUtils.trackWithContext(MessageRemindAdapter.this.context, "消息-点击图片",
                                        SegmentUtils.withFloorId(context.get_id()));
                                // Opens ShowOffList for the floor id, with request code 1.
                                Intent intent = new Intent(MessageRemindAdapter.this.context, ShowOffList.class);
                                intent.putExtra("floor_id", messageRemind.getContext().get_id());
                                ((Activity) MessageRemindAdapter.this.context).startActivityForResult(intent,1);

                            }
                        });

                    }
                }else{
                    viewHolder.bookCoverImageView.setVisibility(View.GONE);
                    viewHolder.bookLay.setVisibility(View.GONE);
                }


            }

            // The row click is chosen by context type: book lists open MeBookList without
            // tracking, and other types log a content click and open ShowOffList. Both pass the
            // floor id with request code 1.
            if(context.getType().equals(MsgContext.TYPE_NORMAL)){

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MessageRemindAdapter.this.context, MeBookList.class);
                        intent.putExtra("floor_id", messageRemind.getContext().get_id());
                        ((Activity) MessageRemindAdapter.this.context).startActivityForResult(intent,1);

                    }
                });

            }else{
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        SegmentUtils.trackWithContext(MessageRemindAdapter.this.context, "消息-点击内容块",
                                SegmentUtils.withFloorId(context.get_id()));
                        Intent intent = new Intent(MessageRemindAdapter.this.context, ShowOffList.class);
                        intent.putExtra("floor_id", messageRemind.getContext().get_id());
                        ((Activity) MessageRemindAdapter.this.context).startActivityForResult(intent,1);

                    }
                });

            }



        }else if(messageRemind.getType().equals(MessageRemind.TYPE_SYSTEM_AUDIT)){
            // Audit messages share the system layout and holder with SYSTEM_SPINE rows but read
            // their text from the notice itself rather than from a system message object.
            ViewHolderSysMsg viewHolder;
            if(view!= null&&(view.getTag() instanceof ViewHolderSysMsg)){
                viewHolder = (ViewHolderSysMsg)view.getTag();
            }else{
                viewHolder  = new ViewHolderSysMsg();
                view=inflater.inflate(R.layout.item_message_remind_system, null);
                ButterKnife.inject(viewHolder,view);
                view.setTag(viewHolder);
            }
            
            if(position==messageReminds.size()-1){
            	viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.bottomLine.setVisibility(View.GONE);
            }

            // 系统消息
            // 来自于系统
            viewHolder.contentTextView.setText(""+messageRemind.getContent());


            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context,messageRemind.getCreatetime()));

            // The click only does something when params are present; it then opens POIActivity
            // with the bid from those params.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(messageRemind.getParmas()!=null){
                        Intent intent = new Intent(MessageRemindAdapter.this.context, POIActivity.class);
                        intent.putExtra("bid",messageRemind.getParmas().getBid());
                        MessageRemindAdapter.this.context.startActivity(intent);
                    }
                }
            });

        } else if(messageRemind.getType().equals(MessageRemind.TYPE_POST)){
            ViewHolderFavourFloor viewHolder;
            // Post rows accept a recycled floor holder only when its bookList flag is false, since
            // they always use the single-cover layout.
            if(view!= null&&(view.getTag() instanceof ViewHolderFavourFloor)&&!((ViewHolderFavourFloor)view.getTag()).bookList){
                viewHolder = (ViewHolderFavourFloor)view.getTag();
            }else{
                // A new holder keeps bookList at its default false, matching the single-cover
                // layout inflated here, so floor rows of non-normal type can reuse it later.
                viewHolder = new ViewHolderFavourFloor();
                view=inflater.inflate(R.layout.item_message_remind_favour_floor, null);
                ButterKnife.inject(viewHolder,view);
                view.setTag(viewHolder);
            }
            
            if(position==messageReminds.size()-1){
            	viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.bottomLine.setVisibility(View.GONE);
            }

            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context,messageRemind.getCreatetime()));
            viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            // 点赞者
            final User sender = messageRemind.getSender();

            if(sender!=null){
                if(sender.getAvatar()!=null&&!sender.getAvatar().isEmpty()){
                    ImageLoader.getInstance().displayImage(sender.getAvatar(),viewHolder.headImageView);
                }

                // As in the floor branch, context inside this handler is the Android context field
                // because the MsgContext local comes later.
                viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SegmentUtils.trackWithContext(context, "消息-点头像",
                                SegmentUtils.withUserId(sender.getUser_id()));


                        Intent intent = new Intent(context,PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intent,sender.getUser_id(),sender.getUser_name(),sender.getAvatar());
                        context.startActivity(intent);
                    }
                });
            }


            final MsgContext context = messageRemind.getContext();
            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(this.context,messageRemind.getCreatetime()));
            if(context!=null&&sender!=null){
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.textcolor_black));


                // A null title leaves the action ending in ": " instead of appending "null".
                String action ="点赞了你的话题";
                if(context.getTitle()==null){
                    action+=": ";
                }else{
                    action+=": "+context.getTitle();
                }
                // With no user name the action text is not rewritten, so it keeps whatever it
                // showed before.
                if(sender.getUser_name()!=null){
                    SpannableStringBuilder builder =new SpannableStringBuilder(sender.getUser_name()+" "+action);

                    //设置字体样式
                    builder.setSpan(styleSpan,0,sender.getUser_name().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置文中字色
                    builder.setSpan(colorSpan,0,sender.getUser_name().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(colorSpan,sender.getUser_name().length(),sender.getUser_name().length()+action.length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolder.actionTextView.setText(builder);
                }


                // Post rows never use the stacked book covers; the single cover is shown and then
                // hidden again below if there is no URL.
                viewHolder.bookLay.setVisibility(View.GONE);
                viewHolder.bookCoverImageView.setVisibility(View.VISIBLE);

                // Post covers load through Universal Image Loader without a placeholder, unlike
                // the Picasso loads in the other branches.
                if(context.getCover()!=null&&!context.getCover().isEmpty()&&!context.getCover().equals("")){
                    ImageLoader.getInstance().displayImage(context.getCover(), viewHolder.bookCoverImageView);
                }else {
                    viewHolder.bookCoverImageView.setVisibility(View.GONE);
                }

                // Both the cover and the action text open a PostBoxesFragment dialog for the post
                // id. This requires the context to be a FragmentActivity for its support fragment
                // manager.
                viewHolder.bookCoverImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostBoxesFragment dialog = new PostBoxesFragment();
                        dialog.setPostId(messageRemind.getContext().get_id());
                        dialog.show(((FragmentActivity) MessageRemindAdapter.this.context).getSupportFragmentManager(), "dialogFragment");


                    }
                });

                viewHolder.actionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostBoxesFragment dialog = new PostBoxesFragment();
                        dialog.setPostId(messageRemind.getContext().get_id());
                        dialog.show(((FragmentActivity) MessageRemindAdapter.this.context).getSupportFragmentManager(), "dialogFragment");
                    }
                });
            }
		}else{

            // Unknown types get a new view on every call and convertView is discarded. The new
            // view has no tag, so no typed branch will later mistake it for one of its own rows.
            RelativeLayout relativeLayout = new RelativeLayout(context);

            view = relativeLayout;

            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setText("本版本暂不支持该类型的消息");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 14 dp top margin is converted to pixels for the current screen density.
            params.topMargin= SimpleUtils.dpToPx(context,14.0F);
            textView.setLayoutParams(params);
            relativeLayout.addView(textView);

        }


        
        // Returns the reused or new row; each branch assigns view, so it is the row just bound.
        return view;
    }

    /**
     * Holders are inner classes with package-visible fields so ButterKnife's injector classes in
     * this package can assign the views found in a row.
     */
    class  ViewHolderFollow {

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.addImageButton)
        ImageButton addImageButton;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.bottomLine)
        View bottomLine;

    }

    /**
     * Used for topic-like rows, which inflate the floor-like layout; its fields are a subset of
     * that layout's ids.
     */
    class ViewHolderFavourDiscuss{
        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.actionTextView)
        TextView actionTextView;

        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;

        @InjectView(R.id.bottomLine)
        View bottomLine;
    }

    /**
     * Holds the five views of a like row: avatar, date, action text, cover and bottom line.
     */
    class ViewHolderFavourRecommend{
        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.actionTextView)
        TextView actionTextView;

        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;

        @InjectView(R.id.bottomLine)
        View bottomLine;
    }

    /**
     * Shared by floor and post rows across two layouts, so it declares the stacked book views even
     * when a row only shows the single cover.
     */
    class ViewHolderFavourFloor{
        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.actionTextView)
        TextView actionTextView;

        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;

        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;

        @InjectView(R.id.book1)
        ImageView book1;

        @InjectView(R.id.book2)
        ImageView book2;

        /**
         * Not injected: getView sets it when creating the holder and compares it when reusing, to
         * tell the book-list layout from the single-cover one.
         */
        boolean bookList;

        @InjectView(R.id.bottomLine)
        View bottomLine;
    }

    class ViewHolderFavourShowbook{
        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.actionTextView)
        TextView actionTextView;

        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;

        @InjectView(R.id.bottomLine)
        View bottomLine;
    }

    /**
     * Holds only date and content text plus the bottom line; there is no avatar field.
     */
    class ViewHolderEnterBook{
        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.contentTextView)
        TextView contentTextView;

        @InjectView(R.id.bottomLine)
        View bottomLine;
    }

    /**
     * Used by both system message types; headImageView is filled by injection but never set by
     * getView.
     */
    class ViewHolderSysMsg{
        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.contentTextView)
        TextView contentTextView;

        @InjectView(R.id.bottomLine)
        View bottomLine;
    }
    /**
     * Copies the floor fields of a message into a new ShelfLayerInfo, with the floor id becoming
     * the layer id. The favour value is turned into a string by concatenation, so 12 becomes "12".
     */
    private ShelfLayerInfo  toShelfLayerInfo(Message message){
        ShelfLayerInfo shelfLayerInfo=new ShelfLayerInfo();

        shelfLayerInfo.setBsid(message.getBsid());
        shelfLayerInfo.setDesc(message.getDesc());
        shelfLayerInfo.setId(message.getFloor_id());
        shelfLayerInfo.setName(message.getName());
        shelfLayerInfo.setUserid(message.getUser_id());
        shelfLayerInfo.setFavour(""+message.getFavour());

        return shelfLayerInfo;
    }

    /**
     * Replaces any previous listener; since the follow button reads it at click time, rows already
     * shown use the new one.
     */
    public void setOnStatusClickListener(OnStatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    /**
     * Rows bound before this call keep the handlers they had, so owners set it before the list
     * first draws or refresh afterwards.
     */
    public void setOnHeadClickListener(OnHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    /**
     * Receives the position of the follow row whose add button was tapped.
     */
    public interface OnStatusClickListener{
        public void onStatusClick(int position);
    }

    /**
     * Receives the position of the follow row whose avatar was tapped.
     */
    public interface OnHeadClickListener{
        public void onHeadClick(int position);
    }

}
