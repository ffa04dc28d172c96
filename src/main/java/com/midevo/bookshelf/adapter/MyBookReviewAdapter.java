/*
 * Shows book reviews as rows with a cover image, the review content and its creation time as
 * relative text. getItem returns the BookReview and getItemId its position. getView binds a
 * ViewHolder to the row's views through ButterKnife and loads covers through Universal Image
 * Loader's shared instance, which must be initialized before the first row is drawn.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookReview;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyBookReviewAdapter extends  BaseAdapter{



    private Context context;
    private LayoutInflater inflater;

    private List<BookReview> reviews;

    public MyBookReviewAdapter(Context context,List<BookReview> reviews){
        this.context =context;
        this.reviews =reviews;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookReview review =reviews.get(position);
        ViewHolder holder;
        // A view is reused only when its tag holds a ViewHolder; otherwise a new row is inflated
        // and bound.
        if(convertView !=null&& convertView.getTag() instanceof ViewHolder){
            holder =(ViewHolder)convertView.getTag();
        }else{
            holder =new ViewHolder();
            convertView =inflater.inflate(R.layout.item_mybookreview, null,false);
            ButterKnife.inject(holder, convertView);
        }
        // The default cover goes in first so that a review without a cover shows it instead of
        // whatever image the view last held.
        holder.bookCoverImageView.setImageResource(R.drawable.icon_defaultebookcover);
        if (review.getCover() != null && !review.getCover().isEmpty()) {
            ImageLoader.getInstance().displayImage(review.getCover(), holder.bookCoverImageView);
        }
        holder.commentTextView.setText(review.getContent());

        // formatRelativeTime needs the context along with createtime to build the date text.
        holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, review.getCreatetime()));

        return convertView;

    }


    class ViewHolder{
        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;

    }







}
