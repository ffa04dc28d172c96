/*
 * Builds one page per PK card for the dialog's view pager. Each page is inflated fresh, bound into
 * a new ViewHolder and filled according to the card's model. A vip_user card shows a named user
 * with avatar, rating and difficulty bar; random and friend cards show fixed texts and images. The
 * page view itself serves as the pager's key object, so adding, matching and removing pages all
 * work on that view. Taps on a page's PK image go to the listener set by the fragment, which also
 * sets scanPage before attaching the adapter.
 */
package com.midevo.bookshelf.fragment.PKActivity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.CumstomView.RatingView;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.PKCard;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PKActivityViewPagerAdapter extends PagerAdapter {


    private Context context;
    private List<PKCard> cards;
    private OnPKImageClickListener imageClickListener;
    private boolean scanPage;

    public PKActivityViewPagerAdapter(Context context, List<PKCard> cards) {
        this.context = context;
        // The list is held, not copied. getCount reads its size, so it must be non-null while the
        // pager uses this adapter.
        this.cards = cards;
    }


    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // No holder is kept between calls; each page gets its own, bound right after inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pk_activity, null);
        ViewHolder viewHolder = new ViewHolder();
        ButterKnife.inject(viewHolder, view);


        final PKCard card = cards.get(position);
        viewHolder.pkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking events are sent only when a listener is set, and only after it has run.
                // The card model picks the event, and scanPage picks its scan-page variant.
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(position, card.getTo_pk());
                    if(card.getModel().equals("vip_user")) {
                        if (scanPage) {
                            SegmentUtils.trackEvent("Y026扫书页面－点击和大VPK", SegmentUtils.withUserId(card.getTo_pk().getUser_id()));
                        } else {
                            SegmentUtils.trackEvent("Y002点击和大VPK", SegmentUtils.withUserId(card.getTo_pk().getUser_id()));
                        }
                    } else if (card.getModel().equals("random")) {
                        if (scanPage) {
                            SegmentUtils.trackEvent("Y028扫书页面－点击随机书友PK", null);
                        } else {
                            SegmentUtils.trackEvent("Y004点击随机书友PK", null);
                        }
                    } else if (card.getModel().equals("friend")) {
                        if (scanPage) {
                            SegmentUtils.trackEvent("Y027扫书页面－点击随机好友PK", null);
                        } else {
                            SegmentUtils.trackEvent("Y003点击随机好友PK", null);
                        }
                    }
                }
            }
        });

        // A model that matches none of the three branches leaves the layout's default content.
        if (card.getModel().equals("vip_user")) {
            viewHolder.vipImageView.setVisibility(View.VISIBLE);

            User toPk = card.getTo_pk();
            if (toPk.getAvatar() != null && !toPk.getAvatar().isEmpty()) {
                Picasso.with(context).load(toPk.getAvatar()).into(viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.titleTextView.setText(toPk.getUser_name());
            viewHolder.descTextView.setText(toPk.getPk_introduction());

            PKCard.Statistic statistic = card.getPk_statistic();
            // The rating is doubled before display; for example, a pk_rating of 3 becomes 6.
            viewHolder.ratingView.setRating(2 * toPk.getPk_rating());
            viewHolder.ratingView.setVisibility(View.VISIBLE);

            // A null or non-female sex falls through to the second label.
            if (toPk.getSex() != null && toPk.getSex().equals("female")) {
                viewHolder.difficultyTextView.setText("女神指数：");
            }
            else {
                viewHolder.difficultyTextView.setText("男神指数：");
            }
            // The champion rate is used as a percentage of the bar's width; see DifficultyView.
            viewHolder.difficultyView.setExp(statistic.getChampion_rate());

            viewHolder.historyTextView.setText("被匹配" + statistic.getPked_times() + "次");

        }
        else if (card.getModel().equals("random")) {
            viewHolder.headImageView.setImageResource(R.drawable.pk_activity_random_face);
            viewHolder.titleTextView.setText("随机模式");
            viewHolder.descTextView.setText("通过阅读基因的匹配，寻找与你最投缘的灵魂书友。");
            // INVISIBLE rather than GONE keeps the space these views take in the layout. The vip
            // badge is removed outright with GONE.
            viewHolder.difficultyLayout.setVisibility(View.INVISIBLE);
            viewHolder.difficultyView.setVisibility(View.INVISIBLE);
            viewHolder.historyTextView.setVisibility(View.INVISIBLE);
            viewHolder.vipImageView.setVisibility(View.GONE);

        }
        else if (card.getModel().equals("friend")) {
            viewHolder.headImageView.setImageResource(R.drawable.pk_activity_friends_face);
            viewHolder.titleTextView.setText("好友模式");
            viewHolder.descTextView.setText("随机抽取你的好友进行配对，看看你们是否志同道合。");
            viewHolder.difficultyLayout.setVisibility(View.INVISIBLE);
            viewHolder.difficultyView.setVisibility(View.INVISIBLE);
            viewHolder.historyTextView.setVisibility(View.INVISIBLE);
            viewHolder.vipImageView.setVisibility(View.GONE);
        }

        // The page must be added to the container before it is returned; destroyItem later removes
        // the same view.
        container.addView(view);

        return view;
    }

    public class ViewHolder {
        @InjectView(R.id.headImageView) public ImageView headImageView;
        @InjectView(R.id.titleTextView) public TextView titleTextView;
        @InjectView(R.id.descTextView) public TextView descTextView;
        @InjectView(R.id.ratingView) public RatingView ratingView;
        @InjectView(R.id.difficultyView) public DifficultyView difficultyView;
        @InjectView(R.id.historyTextView) public TextView historyTextView;
        @InjectView(R.id.pkImageView) public ImageView pkImageView;
        @InjectView(R.id.vipImageView) public ImageView vipImageView;
        @InjectView(R.id.difficultyTextView) public TextView difficultyTextView;
        @InjectView(R.id.difficultyLayout) public View difficultyLayout;
    }

    public void setScanPage(boolean scanPage) {
        this.scanPage = scanPage;
    }

    public void setOnImageClickListener(OnPKImageClickListener l) {
        this.imageClickListener = l;
    }


    /**
     * expectPosition is the page index, which the fragment uses to track a tap on the first card.
     */
    public interface OnPKImageClickListener {
        void onImageClick(int expectPosition, User user);
    }
}
