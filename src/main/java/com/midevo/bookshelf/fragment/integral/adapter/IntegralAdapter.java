/*
 * Feeds a list of UserInIntegral entries into a BaseAdapter, one row per entry, showing each
 * user's avatar, name, total points and up to three point breakdowns. The list is kept by
 * reference, not copied, so getCount and getView read whatever it holds when they are called.
 * getView reuses recycled rows through the IntegralViewHolder stored as the row's tag, which
 * ButterKnife fills when the row is first inflated. Tapping the avatar logs an analytics event
 * with the user's id and opens PersonalInfoActivity for that user.
 */
package com.midevo.bookshelf.fragment.integral.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.UserInIntegral;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

    private List<UserInIntegral> integralList;
    private LayoutInflater inflater;
    private Context context;

    public IntegralAdapter(Context context, List<UserInIntegral> integralList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.integralList = integralList;
    }

    @Override
    public int getCount() {
        return integralList.size();
    }

    @Override
    public Object getItem(int position) {
        return integralList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot and not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInIntegral userInIntegral=integralList.get(position);
        IntegralViewHolder holder;
        // A null convertView means there is no recycled row. A new row is inflated, its holder is
        // bound once and stored as the tag, so later reuse skips the id lookups.
        if (convertView == null){
            holder = new IntegralViewHolder();
            convertView = inflater.inflate(R.layout.item_integraldetail,null);
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        }else {
            holder = (IntegralViewHolder) convertView.getTag();
        }

        // A non-null, non-empty avatar URL is loaded by Picasso, with a placeholder shown until
        // the image arrives. Otherwise a default drawable is set directly. Both paths call
        // getSex().equals, so each entry must have a non-null sex.
        if(userInIntegral.getAvatar()!=null && !userInIntegral.getAvatar().isEmpty()){
            if(userInIntegral.getSex().equals("female")) {
                Picasso.with(context)
                        .load(userInIntegral.getAvatar())
                        .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            }else{
                Picasso.with(context)
                        .load(userInIntegral.getAvatar())
                        .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            }
        }else {
            if(userInIntegral.getSex().equals("female")){
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }else{
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
        }

        holder.nameTextView.setText(userInIntegral.getUsername());

        // Each breakdown row is shown only for a positive value and hidden with GONE otherwise.
        // The else branch matters because a recycled row may still be visible from an earlier
        // entry. For example, invited points of 0 hide the signup row, while 5 shows it with the
        // text "5".
        if(userInIntegral.getInvitated_point()>0){
            holder.signupIntegralTextView.setText(""+userInIntegral.getInvitated_point());
            holder.signupLayout.setVisibility(View.VISIBLE);
        }else{

            holder.signupLayout.setVisibility(View.GONE);
        }
        if(userInIntegral.getLibrary_point()>0){
            holder.enterIntegralTextView.setText(""+userInIntegral.getLibrary_point());
            holder.enterLayout.setVisibility(View.VISIBLE);
        }else{
            holder.enterLayout.setVisibility(View.GONE);
        }
        if(userInIntegral.getInvitation_point()>0){
            holder.inviteIntegralTextView.setText(""+userInIntegral.getInvitation_point());
            holder.inviteLayout.setVisibility(View.VISIBLE);
        }else{
            holder.inviteLayout.setVisibility(View.GONE);
        }
        // The total is always shown, even when it is zero. Joining it to an empty string turns the
        // number into a String, so the CharSequence overload of setText is used.
        holder.sumIntegralTextView.setText(""+userInIntegral.getTotal_point());
        // A new listener is set on every bind, so a recycled row opens the user of its current
        // entry. The final local userInIntegral is the entry the listener captures.
        holder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(
                        context,
                        "M093消息-点头像",
                        SegmentUtils.withUserId(userInIntegral.getUserid()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent, userInIntegral.getUserid(), userInIntegral.getUsername(), userInIntegral.getAvatar());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The fields are package-visible so the injector in this package can assign them.
     */
    public class IntegralViewHolder {
        @InjectView(value = R.id.headImageView)
        ImageView headImageView;
        @InjectView(value = R.id.nameTextView)
        TextView nameTextView;
        @InjectView(value = R.id.sumIntegralTextView)
        TextView sumIntegralTextView;
        @InjectView(value = R.id.signupLayout)
        View signupLayout;
        @InjectView(value = R.id.signupIntegralTextView)
        TextView signupIntegralTextView;
        @InjectView(value = R.id.enterLayout)
        View enterLayout;
        @InjectView(value = R.id.enterIntegralTextView)
        TextView enterIntegralTextView;
        @InjectView(value = R.id.inviteLayout)
        View inviteLayout;
        @InjectView(value = R.id.inviteIntegralTextView)
        TextView inviteIntegralTextView;
    }
}
