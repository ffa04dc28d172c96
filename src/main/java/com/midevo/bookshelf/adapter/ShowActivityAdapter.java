/*
 * Lists show-off entries in a RecyclerView beneath one header row. Position 0 is always the
 * header, and every later position p shows explores entry p - 1. The count is therefore size + 1,
 * or 0 while no list has been set. Tapping an item logs a tracking event with the entry's floor id
 * and opens ShowOffList for a result.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This stays null until setExplores is called. getItemCount returns 0 in that state, so no
     * binding reads it.
     */
    private List<Explore> explores;
    private LayoutInflater inflater;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Context context;

    public ShowActivityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public boolean isHeaderPosition(int position){
        return  position == 0 ? true : false;
    }

    public List<Explore> getExplores(){
        return explores;
    }

    public void setExplores(List<Explore> explores) {
        this.explores = explores;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row uses an anonymous subclass because RecyclerView.ViewHolder is abstract.
        // It binds nothing.
        return
                viewType == TYPE_ITEM ? new ItemHolder(inflater.inflate(R.layout.item_showactivty,
                        parent, false)) :
                        new RecyclerView.ViewHolder(inflater.inflate(R.layout
                                .item_showactivity_headerholder, parent, false)) {
                            @Override
                            public String toString() {
                                return super.toString();
                            }
                        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            // position 0 is the header
            int actualPosition = position - 1;
            ItemHolder itemHolder = (ItemHolder) holder;
            // With 3 entries there are 4 rows, and position 2 reads explores entry 1.
            itemHolder.userName.setText(explores.get(actualPosition).getUser_name());
            Picasso.with(context).load(explores.get(actualPosition).getAvatar()).into(itemHolder.avatar);
            Picasso.with(context).load(explores.get(actualPosition).getCover()).into(itemHolder.img);
            itemHolder.favor.setText(explores.get(actualPosition).getFavour()+"");
            itemHolder.comment.setText(explores.get(actualPosition).getCount()+"");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return
                isHeaderPosition(position)?
                        TYPE_HEADER:TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return (explores == null ) ? 0 : (explores.size()+1);
    }

    /**
     * ItemHolder is an inner class, so its click handler can reach explores and context.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.favor)
        TextView favor;
        @InjectView(R.id.comment)
        TextView comment;


        public ItemHolder(final View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Each click reads getLayoutPosition() - 1 at that moment, so the entry matches the
            // row's current place even after the list shifts.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F049晒书挑战－查看晒书详情",
                            SegmentUtils.withFloorId(explores.get(getLayoutPosition() - 1).getFloor_id()));
                    // The context must be an Activity, because the launch below casts it to start
                    // for a result. Request code 1 identifies this launch in onActivityResult.
                    Intent intent = new Intent(context, ShowOffList.class);
                    intent.putExtra("floor_id", explores.get(getLayoutPosition() - 1).getFloor_id());
                    ((Activity)context).startActivityForResult(intent, 1);
                }
            });
        }


    }
}
