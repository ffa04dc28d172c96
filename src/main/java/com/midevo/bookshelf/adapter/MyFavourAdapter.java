/*
 * Turns a list of Favour records into list rows, choosing a layout by record type and filling it
 * according to the list kind passed to setListType. getView reuses a recycled row only when its
 * tag holds a holder for the same type. Otherwise it inflates the show or bookshelf layout and
 * binds the holder through ButterKnife. Records of any other type get a plain notice TextView.
 * Clicking a row starts ShowOffList or MeBookList for result, passing the record's floor id.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.model.Favour;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyFavourAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Favour> favours;
    /**
     * Compared against the R.id values like_book_list, attention_book_list, own_recommend and
     * show_book_list. It is read on every bind and again at click time. It stays 0 until
     * setListType is called, and 0 matches none of those values.
     */
    private int listType;
    public MyFavourAdapter(Context context, List<Favour> favours) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.favours = favours;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list draws no rows instead of failing.
        return favours == null ? 0 : favours.size();
    }

    @Override
    public Object getItem(int position) {
        return favours.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the record when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Favour favour = favours.get(position);
        if (favour.getType().equals(Favour.TYPE_FLOOR)|| favour.getType().equals(Favour.TYPE_SHOW)) {
            ViewHolderFavourFloor holder;
            // The show and bookshelf layouts differ, so a recycled row is reused only if its
            // holder was built for the same type. A notice TextView carries no holder tag, so it
            // always forces a fresh inflate.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolderFavourFloor)
                    || !favour.getType().equals(((ViewHolderFavourFloor) convertView.getTag()).type)) {
                holder = new ViewHolderFavourFloor();
                holder.type = favour.getType();
                if(favour.getType().equals(Favour.TYPE_SHOW)){
                    convertView = layoutInflater.inflate(R.layout.item_myfavour_myshow, parent, false);
                }
                else{
                    convertView = layoutInflater.inflate(R.layout.item_myfavour_bookshelf, parent, false);
                }
                // Fills the new holder from the inflated row; this throws if the layout lacks any
                // of the required ids.
                ButterKnife.inject(holder, convertView);
            } else {
                holder = (ViewHolderFavourFloor) convertView.getTag();
            }
            holder.bookshelfNameTextView.setText(favour.getName());
            // Liked lists show the owner block (avatar, name, recommendation count) and hide the
            // detail line.
            if(listType == R.id.like_book_list){
                holder.userlay.setVisibility(View.VISIBLE);
                holder.bookDetailTextView.setVisibility(View.GONE);
                holder.booknum.setText(favour.getKeep_books()+"本推荐");
                holder.username.setText(favour.getAim_name());
                if(favour.getAim_avatar()!=null&&!favour.getAim_avatar().equals("")){
                    ImageLoader.getInstance().displayImage(favour.getAim_avatar(), holder.avatar);
                } else {
                    // Cancelling the pending load first stops an image requested for this recycled
                    // view from later replacing the default avatar.
                    ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                    holder.avatar.setImageResource(R.drawable.default_avatar_male);
                }
            }else {
                holder.userlay.setVisibility(View.GONE);
                holder.bookDetailTextView.setVisibility(View.VISIBLE);
                switch (listType){
                    case R.id.attention_book_list:
                        holder.bookDetailTextView.setText(favour.getFavour()+"人关注    "+favour.getKeep_books()+"本推荐");
                        break;
                    case R.id.own_recommend:
                        holder.bookDetailTextView.setText(favour.getKeep_books() + "本推荐");
                        break;
                    case R.id.show_book_list:
                        // Show rows swap the three-cover strip for the single picture.
                        holder.showBookPicture.setVisibility(View.VISIBLE);
                        holder.bookCoverImageView1.setVisibility(View.INVISIBLE);
                        holder.bookCoverImageView2.setVisibility(View.INVISIBLE);
                        holder.bookCoverImageView3.setVisibility(View.INVISIBLE);
                        // createtime is read as milliseconds since the epoch and formatted in the
                        // default time zone. For example, "86400000" becomes 1970-01-02 in UTC.
                        Date date = new Date(Long.parseLong(favour.getCreatetime()));
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        holder.bookDetailTextView.setText(dateString);
                        // In show rows the title slot carries the description, replacing the name
                        // set above.
                        holder.bookshelfNameTextView.setText(favour.getDesc());
                        // Here cover is taken as one URL, drawn at 70dp square over a loading
                        // colour.
                        if(favour.getCover()!=null&&!favour.getCover().equals("")){
                            Picasso.with(context)
                                    .load(favour.getCover())
                                    .placeholder(context.getResources().getDrawable(R.color.show_loading))
                                    .resize(SimpleUtils.dpToPx(context, 70.0F),
                                            SimpleUtils.dpToPx(context, 70.0F))
                                    .into(holder.showBookPicture);
                        }
                        break;
                }
            }
            // Show records never feed the three-cover strip. Their cover reaches showBookPicture
            // only in the show list.
            if (favour.getCover() != null&&!favour.getCover().isEmpty()&&!favour.getType().equals(Favour.TYPE_SHOW)) {
                // Resetting all three slots first means that when a row has fewer URLs than slots,
                // the spare slots show the default cover rather than a recycled one.
                holder.bookCoverImageView1.setImageResource(R.drawable.icon_defaultebookcover);
                holder.bookCoverImageView2.setImageResource(R.drawable.icon_defaultebookcover);
                holder.bookCoverImageView3.setImageResource(R.drawable.icon_defaultebookcover);
                // The cover string is comma separated. For "a,b,c,d" the split gives four URLs:
                // indexes 0 to 2 fill the three slots, and index 3 hits default and is dropped.
                String arr[] = favour.getCover().split(",");
                // Show only three covers
                for (int i = 0; i < arr.length; i++) {
                    switch (i) {
                        case 0:
                            ImageLoader.getInstance().displayImage(arr[i], holder.bookCoverImageView1);
                            break;
                        case 1:
                            ImageLoader.getInstance().displayImage(arr[i], holder.bookCoverImageView2);
                            break;
                        case 2:
                            ImageLoader.getInstance().displayImage(arr[i], holder.bookCoverImageView3);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                holder.bookCoverImageView1.setImageResource(R.drawable.icon_defaultebookcover);
                holder.bookCoverImageView2.setImageResource(R.drawable.icon_defaultebookcover);
                holder.bookCoverImageView3.setImageResource(R.drawable.icon_defaultebookcover);
            }
            // A new listener is attached on every bind and captures this record, so a recycled row
            // opens the record it currently shows.
            holder.bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liked and own-recommend lists open MeBookList, the show list opens
                    // ShowOffList, and any other list kind starts nothing.
                    if (listType!=R.id.like_book_list&&listType!=R.id.own_recommend) {
                        if(listType == R.id.show_book_list){
                            // Both branches cast context to Activity to start for result, so the
                            // adapter must be built with an Activity context.
                            Intent intent = new Intent(context, ShowOffList.class);
                            intent.putExtra("floor_id", favour.getFloor_id());
                            ((Activity)context).startActivityForResult(intent, 1);
                        }
                    }
                    else{
                        Intent intent = new Intent(context, MeBookList.class);
                        intent.putExtra("floor_id", favour.getFloor_id());
                        // isMe is added only when the current user's id equals the record's aim
                        // id.
                        if (MyApplication.getUserProfile().getUserid().equals(favour.getAim_id())) {
                            intent.putExtra("isMe",true);
                        }
                        ((Activity)context).startActivityForResult(intent, 1);
                    }
                }
            });
            // The tag is set after binding so that the reuse check above can find this holder when
            // the row comes back as convertView.
            convertView.setTag(holder);
        }
        else
        {
            // Each call builds a new, untagged TextView instead of reusing convertView.
            TextView notSupport = new TextView(context);
            notSupport.setBackgroundColor(Color.WHITE);
            notSupport.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            notSupport.setText("本版本暂不支持该类型的消息");
            convertView = notSupport;
        }
        return convertView;
    }
    public void setListType(int listType) {
        this.listType = listType;
    }
    /**
     * Stored in the row's tag. type records which layout the row was inflated from, which the
     * reuse check relies on.
     */
    class ViewHolderFavourFloor {
        @InjectView(R.id.bookCoverImageView1) ImageView bookCoverImageView1;
        @InjectView(R.id.bookCoverImageView2) ImageView bookCoverImageView2;
        @InjectView(R.id.bookCoverImageView3) ImageView bookCoverImageView3;
        @InjectView(R.id.bookshelfNameTextView) TextView bookshelfNameTextView;
        @InjectView(R.id.bookDetailTextView) TextView bookDetailTextView;
        @InjectView(R.id.bookLayout) RelativeLayout bookLayout;
        @InjectView(R.id.user_lay) LinearLayout userlay;
        @InjectView(R.id.avatar) RoundedImageView avatar;
        @InjectView(R.id.username) TextView username;
        @InjectView(R.id.booknum) TextView booknum;
        @InjectView(R.id.showBookPicture) ImageView showBookPicture;
        String type;
    }
}
