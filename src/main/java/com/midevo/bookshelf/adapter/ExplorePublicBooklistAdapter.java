/*
 * Lists the books recommended on a floor: each row shows the cover, the recommender's name, avatar
 * and remark, with the cover's pale palette color painted behind the book. Rows are bound by
 * position from the FloorItem list, while the Explore passed to the constructor identifies the
 * floor and its owner for every click. Tapping the avatar opens that recommender's
 * PersonalInfoActivity, and tapping the book area opens BookList at the tapped position. Each
 * ViewHolder keeps the inflated background of its book area, so a recycled row without a cover can
 * be returned to it.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.ModelConvertUtil;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExplorePublicBooklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private Explore explore;
    private List<FloorItem> floorItems;
    private boolean enabled = false;

    public ExplorePublicBooklistAdapter(Context context, Explore explore, List<FloorItem> floorItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.explore = explore;
        this.floorItems = floorItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                inflater.inflate(R.layout.item_explore_booklist_public_book, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int p) {
        if (holder instanceof ViewHolder) {
            final int position = p;
            final ViewHolder viewHolder = (ViewHolder) holder;
            final FloorItem floorItem = floorItems.get(p);
            // bookLayout's background is tinted when a cover loads, and restored to the layout's
            // own background when the item has no cover.
            if (floorItem.getCover() != null
                    && !floorItem.getCover().isEmpty())
                Picasso.with(context).load(floorItem.getCover())
                        .placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.book, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The cast requires Picasso's drawable to be a BitmapDrawable;
                        // getPaletteColorPale reduces the loaded bitmap to one color that replaces
                        // the book area's background.
                        Bitmap bitmap = ((BitmapDrawable)viewHolder.book.getDrawable()).getBitmap();
                        int pale = SimpleUtils.getPaletteColorPale(bitmap);
                        viewHolder.bookLayout.setBackgroundColor(pale);
                    }

                    @Override
                    public void onError() {

                    }
                });

            else {
                // Cancelling stops an earlier load on this recycled holder from later overwriting
                // the default cover or repainting the background in its success callback.
                Picasso.with(context).cancelRequest(viewHolder.book);
                viewHolder.book.setImageResource(R.drawable.icon_defaultebookcover);
                // newDrawable builds a fresh drawable for this view from the state saved in the
                // constructor; a layout with no background gets null, which clears the tint.
                viewHolder.bookLayout.setBackgroundDrawable(viewHolder.defaultBackground != null
                        ? viewHolder.defaultBackground.newDrawable() : null);
            }

            viewHolder.nameTextView.setText(floorItem.getRecommender_name());
            viewHolder.remarkTextView.setText(floorItem.getRemark());

            // Same fallback rule as the cover: a null or empty avatar URL shows
            // default_avatar_female directly, and a real URL shows it while loading.
            if (floorItem.getRecommender_avatar() != null
                    && !floorItem.getRecommender_avatar().isEmpty())
                Picasso.with(context).load(floorItem.getRecommender_avatar())
                        .placeholder(R.drawable.default_avatar_female).into(viewHolder.avatarImageView);
            else
                viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_female);

            viewHolder.avatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent followIntent = new Intent(context, PersonalInfoActivity.class);
                    // DataAssembleHelper.putUserExtras packs the recommender's id, name and avatar
                    // from this row's FloorItem, not the Explore owner's, into the intent.
                    DataAssembleHelper.putUserExtras(followIntent,
                            floorItem.getRecommender(), floorItem.getRecommender_name(), floorItem.getRecommender_avatar());
                    context.startActivity(followIntent);
                }
            });


            viewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BookList.class);
                    // The floor extra is the Explore converted by ModelConvertUtil.convertExplore
                    // and then wrapped as a parcel by Tools.toFloorParcel.
                    intent.putExtra("floor", Tools.toFloorParcel(ModelConvertUtil.convertExplore(explore)));
                    // When the viewer is not the floor's owner, the owner's name, avatar and id
                    // travel with the intent, with isMe false and fromMessage true; for the owner
                    // none of these extras are added.
                    if (!MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                        intent.putExtra("isMe", false);
                        intent.putExtra("fromMessage", true);
                        intent.putExtra("user_name", explore.getUser_name());
                        intent.putExtra("avatar", explore.getAvatar());
                        intent.putExtra("user_id", explore.getUser_id());
                    }
                    // context must be an Activity, since the result request with code 1 is started
                    // through a cast.
                    intent.putExtra("scrollToPosition", position);
                    ((Activity)context).startActivityForResult(intent, 1);


                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return floorItems.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.book)
        ImageView book;
        @InjectView(R.id.avatarImageView)
        ImageView avatarImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.bookLayout)
        View bookLayout;

        @InjectView(R.id.remarkTextView)
        TextView remarkTextView;

        Drawable.ConstantState defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Runs after inject so bookLayout is set, and in the constructor so the saved state is
            // the layout's untinted background from before any bind changes it; a missing
            // background is kept as null.
            Drawable background = bookLayout.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

}
