/*
 * Shows the avatars of users in the floors list, capped at maxCount rows. Each row loads its
 * avatar with Picasso or falls back to a default image. Tapping a row opens TheirListActivity with
 * that row's floor id. The list starts empty and is replaced whole through setFloors.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.TheirListActivity;
import com.midevo.bookshelf.model.FavourFloor;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FavourAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so getItemCount returns 0 and no rows appear until setMaxCount sets a positive
     * limit.
     */
    private int maxCount;

    public  List<FavourFloor> getFloors() {
        return floors;
    }

    public  void setFloors(List<FavourFloor> floors) {
        this.floors = floors;
    }

    private Context context;
    private LayoutInflater inflater;

    private int currentIndex = 0;
    private List<FavourFloor> floors = new ArrayList<FavourFloor>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_showoff_favoruser,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ViewHolder)viewHolder,position);
    }

    public void bindViewHolder(ViewHolder vh, int position) {

        FavourFloor floor =floors.get(position);
        // A null or "" avatar URL shows the default avatar instead of starting a load.
        if(floor.getAvatar()!=null&&!floor.getAvatar().equals("")){
            Picasso.with(context)
                    .load(floor.getAvatar()).into(vh.avatar);
        }else {
            vh.avatar.setImageResource(R.drawable.default_avatar_female);
        }


    }



    @Override
    public int getItemCount() {
        // Shows the smaller of the list size and the cap. With 10 floors and maxCount 6 it shows
        // 6; with 3 floors it shows 3.
        return  floors.size()<=maxCount?floors.size():maxCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.avatar)
        RoundedImageView avatar;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the floor opened matches the row's
                    // current layout position.
                    FavourFloor floor = floors.get(getLayoutPosition());
                    Intent it = new Intent(context, TheirListActivity.class);
                    it.putExtra("floorId",floor.getFloor_id());
                    context.startActivity(it);
                }
            });
        }
    }

    public FavourAdapter(Context context) {
        this.context = context;
        // The inflater comes from the same context that is later used to start TheirListActivity.
        inflater = LayoutInflater.from(this.context);
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
