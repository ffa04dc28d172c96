/*
 * A footer with two tab labels, comments and favours, above a LinearLayout that shows the rows of
 * the selected tab. Clicking a tab, or the initial posted selection, calls selectTab, which sets
 * the two labels' selected flags and calls refreshContent. refreshContent decides what to show
 * from those flags, clears the container and rebuilds every row through CommentAdapter or
 * FavourAdapter. Rows report clicks back through the two listener fields set on the outer view.
 * Replacing a list through its setter changes nothing on screen until refresh or selectTab runs
 * again.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.OtherShelf;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.FavourFloor;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookshelfFooterView extends RelativeLayout {

    @InjectView(R.id.commentTextView)
    TextView commentTextView;
    @InjectView(R.id.favourTextView)
    TextView favourTextView;
    @InjectView(R.id.contentLinearLayout)
    LinearLayout contentLinearLayout;

    private List<Message> commentList;
    private List<FavourFloor> favourList;

    /**
     * Field initializers run after super(context) returns, so getContext() is already set here and
     * the inflater can be used in the constructor.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    private OnCommentItemClickListener commentItemClickListener;
    private OnStatusClickListener statusClickListener;

    /**
     * Only stores the reference; call refresh() to rebuild the visible rows from it.
     */
    public void setCommentList(List<Message> commentList) {
        this.commentList = commentList;
    }

    public void setFavourList(List<FavourFloor> favourList) {
        this.favourList = favourList;
    }

    public BookshelfFooterView(Context context, List<Message> commentList, List<FavourFloor> favourList) {
        super(context);
        // With this as the root, the footer layout's children are attached under this view. The
        // root is returned, and the next line injects against it.
        View view = inflater.inflate(R.layout.bookshelf_footer, this);
        this.commentList = commentList;
        this.favourList = favourList;
        // Injection has to come before initListeners, which calls methods on the bound tab fields.
        ButterKnife.inject(this, view);
        initListeners();
    }

    private void initListeners() {
        View.OnClickListener clickListener=new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        };
        commentTextView.setOnClickListener(clickListener);
        favourTextView.setOnClickListener(clickListener);
        // The initial comment-tab selection is posted to run once the view is attached and its
        // message queue gets to it, so the first rows appear only after attachment.
        commentTextView.post(new Runnable() {
            @Override
            public void run() {
                selectTab(R.id.commentTextView);
            }
        });
    }

    /**
     * Any id other than the two tab labels is ignored and nothing is redrawn. The selected flags
     * set here are the only state refreshContent reads to choose a tab.
     */
    public void selectTab(int id){
        switch (id){
            case R.id.commentTextView:
                commentTextView.setSelected(true);
                favourTextView.setSelected(false);
                refreshContent();
                break;
            case R.id.favourTextView:
                commentTextView.setSelected(false);
                favourTextView.setSelected(true);
                refreshContent();
                break;
        }
    }

    /**
     * If neither tab is selected yet, for example when refresh() runs before the posted initial
     * selection, the favour branch is taken.
     */
    private void refreshContent(){
        if (commentTextView.isSelected()){
            contentLinearLayout.removeAllViews();
            // Every row is built at once with a null convertView, so each one is freshly inflated.
            // With 3 messages, 3 comment rows are added in list order.
            if(commentList.size()>0){
                CommentAdapter adapter=new CommentAdapter(getContext(),commentList);
                for (int i = 0; i < adapter.getCount(); i++) {
                    contentLinearLayout.addView(adapter.getView(i, null, null));
                }
            }
            else {
                // An empty list shows a single centered text line on a white background instead of
                // rows.
                TextView textView=new TextView(getContext());
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setText("暂时没人评论");
                contentLinearLayout.addView(textView);
            }
        }
        else {
            contentLinearLayout.removeAllViews();
            if (favourList.size()>0){
                FavourAdapter adapter=new FavourAdapter(getContext(),favourList);
                for (int i = 0; i < adapter.getCount(); i++) {
                    contentLinearLayout.addView(adapter.getView(i, null, null));
                }
            }
            else {
                TextView textView=new TextView(getContext());
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setText("暂时没人点赞");
                contentLinearLayout.addView(textView);
            }
        }
    }

    /**
     * Holds one comment row's widgets. It is stored as that row's tag so a reused row can get its
     * widgets back.
     */
    public class CommentViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
    }

    /**
     * Turns the Message list into row views. Here refreshContent calls getView directly instead of
     * attaching the adapter to a list view.
     */
    public class CommentAdapter extends BaseAdapter{

        private List<Message> comments;
        private Context context;
        private LayoutInflater inflater;

        public CommentAdapter(Context context,List<Message> comments){
            this.context=context;
            this.comments=comments;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // Declared final so the click listeners created below can capture this row's message
            // and position.
            final Message message=comments.get(i);
            CommentViewHolder viewHolder=null;
            // A new row is inflated without a parent, injected into a new holder and tagged with
            // it. A passed-in row is reused by reading its holder from the tag.
            if(convertView==null){
                viewHolder=new CommentViewHolder();
                convertView=inflater.inflate(R.layout.item_bookshelf_comment,null);
                ButterKnife.inject(viewHolder,convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder=(CommentViewHolder)convertView.getTag();
            }
            // A null or empty avatar string shows the default drawable. Any other value goes to
            // ImageLoader.
            if (message.getSender_avatar() != null && !message.getSender_avatar().isEmpty()) {
                ImageLoader.getInstance().displayImage(message.getSender_avatar(), viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.headImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OtherShelf.class);
                    DataAssembleHelper.putUserExtras(intent, message.getUser_id(),message.getUser_name(),message.getAvatar());
                    context.startActivity(intent);
                }
            });
            viewHolder.nameTextView.setText(message.getSender_name());
            // The receiver name gets a prefix: "@" when the style is STYLE_REMIND, otherwise the
            // reply string when a receiver id exists, otherwise nothing. For example, a remind to
            // "abc" with content "hi" gives "@abc:hi".
            if (message.getReceiver_name()!=null){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.argb(255, 119, 182, 222));
                String prefix="";
                if (message.getStyle()!=null&&message.getStyle().equals(Comment.STYLE_REMIND)){
                    prefix = "@";
                }
                else if (message.getReceiver_id()!=null){
                    prefix=context.getString(R.string.reply);
                }
                SpannableStringBuilder builder=new SpannableStringBuilder(prefix+message.getReceiver_name()+":"+message.getContent());
                // The span runs from the end of the prefix to the end of the receiver name and is
                // exclusive at both ends. In "@abc:hi" it covers indices 1 to 4, which colors only
                // "abc".
                builder.setSpan(foregroundColorSpan,prefix.length(),prefix.length()+message.getReceiver_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.contentTextView.setText(builder);
            }
            else {
                viewHolder.contentTextView.setText(message.getContent());
            }
            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, message.getCreatetime()));
            // A row click passes this row's position and message to the listener, if one is set.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentItemClickListener!=null){
                        commentItemClickListener.onCommentItemClick(i,message);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one favour row's widgets, stored as the row's tag in the same way as the comment
     * holder.
     */
    class FavourViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.locationTextView)
        TextView locationTextView;
        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.addImageButton)
        ImageButton addImageButton;
    }

    /**
     * Turns the FavourFloor list into row views. Like CommentAdapter, refreshContent calls it
     * directly.
     */
    public class FavourAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater inflater;
        private List<FavourFloor> favours;

        public FavourAdapter(Context context,List<FavourFloor> favours){
            this.context=context;
            this.inflater= LayoutInflater.from(context);
            this.favours=favours;
        }
        @Override
        public int getCount() {
            return favours.size();
        }

        @Override
        public Object getItem(int i) {
            return favours.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final FavourFloor favour=favours.get(i);
            FavourViewHolder viewHolder=null;
            if (convertView==null){
                viewHolder=new FavourViewHolder();
                convertView=inflater.inflate(R.layout.item_bookshelf_favour,null);
                ButterKnife.inject(viewHolder,convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder=(FavourViewHolder)convertView.getTag();
            }
            // Only a null avatar falls back to the default drawable. Any non-null string, empty
            // included, is passed to ImageLoader.
            if (favour.getAvatar()!=null){
                ImageLoader.getInstance().displayImage(favour.getAvatar(),viewHolder.headImageView);
            }
            else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.headImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OtherShelf.class);
                    DataAssembleHelper.putUserExtras(intent,favour.getUser_id(),favour.getUser_name(),favour.getAvatar());
                    context.startActivity(intent);
                }
            });
            // Both flags set shows the mutual icon, and isFollow alone shows the followed icon.
            // Any case where isFollow is false shows the add icon, whatever isFollowed is.
            if (favour.isFollow()&&favour.isFollowed()){
                viewHolder.addImageButton.setImageResource(R.drawable.relationship_eachother);
            }
            else if (favour.isFollow()&&!favour.isFollowed()){
                viewHolder.addImageButton.setImageResource(R.drawable.relationship_followed);
            }
            else {
                viewHolder.addImageButton.setImageResource(R.drawable.relationship_add);
            }
            // The location is shown with a trailing comma, and the book count is shown as the
            // number followed by a unit suffix.
            viewHolder.locationTextView.setText(favour.getLocation()+",");
            viewHolder.bookCountTextView.setText(favour.getKeep_books()+"本");
            viewHolder.nameTextView.setText(favour.getUser_name());
            // Only the position is reported, so the listener has to look the entry up in the list
            // it supplied.
            viewHolder.addImageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (statusClickListener!=null){
                        statusClickListener.onStatusClick(i);
                    }
                }
            });
            return convertView;
        }
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener commentItemClickListener) {
        this.commentItemClickListener = commentItemClickListener;
    }

    public void setOnStatusClickListener(OnStatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    public interface OnCommentItemClickListener{
        public void onCommentItemClick(int position,Message message);
    }

    public interface OnStatusClickListener{
        public void onStatusClick(int position);
    }

    /**
     * Rebuilds the rows of whichever tab is currently selected from the current lists, without
     * changing the selection.
     */
    public void refresh(){
        refreshContent();
    }
}
