/*
 * Feeds a ListView with book review rows, or with a single placeholder view when the review list
 * is empty. getView reuses the ViewHolder kept in a row's tag and fills the text, avatar and mood
 * icon from the BookReview at that position. It also makes the avatar open the writer's profile.
 * getMoodResId turns the numeric mood into a drawable, and setEditable only stores a flag.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.BookReview;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookReviewAdapter extends BaseAdapter{
    private Context context;
    private List<BookReview> reviews;
    private LayoutInflater inflater;
    private boolean editable = false;
    class ViewHolder {
        @InjectView(R.id.moodImageView)
        ImageView moodImageView;
        @InjectView(R.id.bookReviewTextView)
        TextView bookReviewTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.commentCountTextView)
        TextView commentCountTextView;
    }
    public BookReviewAdapter(Context context, List<BookReview> reviews){
        this.context = context;
        this.reviews = reviews;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(reviews.size() == 0){
            // No reviews: show a placeholder view instead of a list row
            EmptyView emptyView = new EmptyView(this.context);
            convertView = emptyView;
            // The placeholder sits directly in the list, so it needs AbsListView.LayoutParams. Its
            // height is 250 dp converted to pixels for the current screen.
            emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SimpleUtils.dpToPx(this.context, 250.0F)));
            emptyView.setImageResId(R.drawable.bookreview_empty);
            emptyView.setText(R.string.empty_hint_poi);
        }else{
            ViewHolder holder;
            // A recycled row carries the holder stored with setTag below, so its views are reused
            // without another lookup.
            if(convertView != null){
                holder = (ViewHolder)convertView.getTag();
            }else{
                holder = new ViewHolder();
                // Inflated without a parent, so the layout params declared on the row's root in
                // XML are not applied.
                convertView = inflater.inflate(R.layout.item_bookreview, null);
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            }
            // Declared final so the click listener below can read this row's review.
            final BookReview review = reviews.get(position);
            holder.bookReviewTextView.setText(review.getContent());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(this.context, review.getCreatetime()));
            // Prefixing an empty string turns the count into text. Passing the int directly would
            // make setText treat it as a string resource id.
            holder.commentCountTextView.setText(""+review.getCount());

            // A null or empty avatar URL falls back to the default picture. Setting the image in
            // both branches also replaces a picture left over from a recycled row.
            if(review.getAvatar() != null && !review.getAvatar().isEmpty()){
                ImageLoader.getInstance().displayImage(review.getAvatar(), holder.headImageView);
            }else{
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }

            // The listener is replaced on each bind, so a recycled row opens the profile of the
            // review it now shows. The profile receives user_id, user_name and avatar as extras.
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", review.getUser_id());
                    intent.putExtra("user_name", review.getUser_name());
                    intent.putExtra("avatar", review.getAvatar());
                    context.startActivity(intent);
                }
            });

            holder.moodImageView.setImageResource(getMoodResId(review.getMood()));

        }

        return convertView;

    }

    /**
     * Maps moods 1 to 4 onto the smile, shock, sad and happy icons. For example, mood 3 gives
     * emotion_sad_active, and any other value, such as 0 or 5, leaves resId at 0.
     */
    public int getMoodResId(int mood){
        int resId=0;
        switch (mood){
            case 1:
                resId = R.drawable.emotion_smile_active;
                break;
            case 2:
                resId = R.drawable.emotion_shock_active;
                break;
            case 3:
                resId = R.drawable.emotion_sad_active;
                break;
            case 4:
                resId = R.drawable.emotion_happy_active;
                break;
        }

        return resId;
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }
}
