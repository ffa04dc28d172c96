/*
 * Binds each entry of a reading list to a row that shows its cover, title, joined authors and the
 * days since its read status changed, and handles two actions per row. Tapping the read button
 * opens a dialog and sends a status change to "read". On success the entry is dropped from the
 * list, with a collapse animation if the row view still shows it, and fresh totals are passed to
 * the registered listener. One dialog callback renders an off-screen share layout with category
 * statistics into a JPEG and opens the share screen. Tapping the cover opens a detail screen
 * tinted with a colour taken from the cover.
 */
package com.midevo.bookshelf.fragment.report.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.PercentRatingView;
import com.midevo.bookshelf.CumstomView.ReadingDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.SharePictureActivity;
import com.midevo.bookshelf.model.AllStatus;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.ReadingList;
import com.midevo.bookshelf.model.wrapper.ReportTypeWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Backed directly by readingList's data list, which getCount and getItem read live and which this
 * adapter removes entries from after a successful status change.
 */
public class ReadingAdapter extends BaseAdapter{

    /**
     * Holds the list whose getData() is both the row source and the list that entries are removed
     * from.
     */
    private ReadingList readingList;
    /**
     * Called from the totals callback with the reading and read counts once a status change
     * succeeds.
     */
    private OnUpdatePercent updatePercentListener;
    public interface OnUpdatePercent{
        void onPercentUpdated(int reading, int read);
    }
    private Context context;

    public void setUpdatePercentListener(OnUpdatePercent updatePercentListener){
        this.updatePercentListener = updatePercentListener;
    }

    /**
     * Display size read once in the constructor; its width is the exact width the share layout is
     * measured at in captureView.
     */
    private Point screenSize;
    /**
     * Collection size printed in the share image text; it stays 0 until setBookCount is called.
     */
    private int bookCount;

    /**
     * Views of the share layout inflated most recently in onCancel; updateStatistics reads them,
     * so it must run only after onCancel has assigned them.
     */
    private PercentRatingView percentRatingView;
    private View blueIcon, redIcon, greenIcon, greyIcon;
    private TextView blueText, redText, greenText, greyText;
    private RelativeLayout contentLayout;
    private RelativeLayout topLayout;
    private RelativeLayout geneLayout;
    private RelativeLayout qdLayout;

    public ReadingAdapter(Context context, ReadingList readingList){
        this.context = context;
        this.readingList = readingList;
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }

    @Override
    public int getCount() {
        return readingList.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return readingList.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when entries before them are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is built in one of three ways: a new inflate when nothing is recycled, a new
        // inflate when the recycled view was marked stale by a collapse, or reuse of the recycled
        // view.
        View v = null;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.item_readinglist_reading, parent, false);
            initViewHolder(v);
        }
        else{
            ViewHolder vh = (ViewHolder) convertView.getTag();
            // A stale view was shrunk by collapseView, which leaves its height changed or its
            // visibility GONE, so a fresh layout is inflated instead of binding to it.
            if (vh.stale){ // consider reusing
                v = LayoutInflater.from(this.context).inflate(
                        R.layout.item_readinglist_reading, parent, false);
                initViewHolder(v);
            }
            else{
                v = convertView;
            }
        }
        // Every path above leaves a ViewHolder in the tag, either from initViewHolder or from an
        // earlier bind.
        ViewHolder holder = (ViewHolder) v.getTag();
        final ReadingList.DataBean dataBean = readingList.getData().get(position);
        // Recording the bean on the holder lets the asynchronous status callback check whether
        // this view still shows the same entry.
        holder.dataBean = dataBean;

        SimpleDateFormat simpleDateFormat = null;
        try {
            // Parses the update time as UTC text with a literal Z suffix; text in any other shape
            // throws ParseException and hides the time.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            if (dataBean.getRead_status_update_time() != null){
                holder.timeView.setVisibility(View.VISIBLE);
                Date date = simpleDateFormat.parse(dataBean.getRead_status_update_time());
                // Whole days are found by integer division, so 36 hours (129,600,000 ms) gives 1
                // and 5 hours gives 0.
                long passedTime = System.currentTimeMillis() - date.getTime();
                long days = passedTime / 1000 / 60 / 60 / 24;
                // A change within the last 24 hours would show 0, so it is raised to 1 and the
                // shortest shown span is one day.
                if (days == 0){
                    days = 1;
                }
                // Shows the day count followed by a day unit.
                holder.timeView.setText(days + "天");
            }
            else {
                holder.timeView.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            // A parse failure is logged and the time is hidden, and the rest of the row is still bound.
            holder.timeView.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // Authors are joined with "/", for example two authors A and B give "A/B"; a null list
        // gives an empty string.
        final StringBuilder authors = new StringBuilder();
        if (dataBean.getAuthor()!= null) {
            for (int i = 0; i < dataBean.getAuthor().size(); i++){
                if (i != 0)
                    authors.append("/");
                authors.append(dataBean.getAuthor().get(i));
            }

        }
        holder.authorView.setText(authors.toString());
        holder.titleView.setText(dataBean.getTitle());

        // Without image info the default cover is set directly; with it, the default cover is the
        // placeholder until Picasso loads the large image.
        if (dataBean.getImages() != null){
            Picasso.with(context).load(Tools.fixDoubanImageHost(dataBean.getImages().getLarge()))
                    .placeholder(R.drawable.icon_defaultebookcover)
                    .into(holder.coverView);
        }
        else{
            holder.coverView.setImageResource(R.drawable.icon_defaultebookcover);
        }
        // The bitmap is read from the cover view when a click happens. The dialog,
        // the share image and the colour lookup on cover click all use that bitmap.
        final ImageView coverView = holder.coverView;
        final View itemView = v;
        // Each bind replaces the click listeners, so they always capture the entry bound last.
        holder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackWithContext(context, "C055藏书－在读清单－点击读完", null);
                // The cover bitmap is taken from whatever drawable the cover view holds at click
                // time.
                BitmapDrawable bd = (BitmapDrawable) coverView.getDrawable();
                //得到bitmap
                final Bitmap cover = bd.getBitmap();
                final ReadingDialog dialog = new ReadingDialog(context);
                dialog.setTitle("《" + dataBean.getTitle() + "》");
                dialog.setCover(cover);
                dialog.setButtonClickListener(new ReadingDialog.ButtonClick() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        final View innerView = LayoutInflater.from(context).inflate(R.layout.reading_share, null);
                        RoundedImageView avatar = ButterKnife.findById(innerView, R.id.avatar);
                        TextView hint = ButterKnife.findById(innerView, R.id.hint);
                        ImageView bookCover = ButterKnife.findById(innerView, R.id.cover);
                        TextView name = ButterKnife.findById(innerView, R.id.title);
                        TextView bookAuthor = ButterKnife.findById(innerView, R.id.author);
                        TextView bookTime = ButterKnife.findById(innerView, R.id.time);
                        TextView analyse = ButterKnife.findById(innerView, R.id.bookAnalyse);
                        percentRatingView = ButterKnife.findById(innerView, R.id.percentRatingView);
                        blueIcon = ButterKnife.findById(innerView, R.id.blueRImageView);
                        blueText = ButterKnife.findById(innerView, R.id.blueBookText);
                        redIcon = ButterKnife.findById(innerView, R.id.redRImageView);
                        redText = ButterKnife.findById(innerView, R.id.redBookText);
                        greenIcon = ButterKnife.findById(innerView, R.id.greenRImageView);
                        greenText = ButterKnife.findById(innerView, R.id.greenBookText);
                        greyIcon = ButterKnife.findById(innerView, R.id.greyRImageView);
                        greyText = ButterKnife.findById(innerView, R.id.greyBookText);
                        contentLayout = ButterKnife.findById(innerView, R.id.content_layout);
                        topLayout = ButterKnife.findById(innerView, R.id.top_lay);
                        geneLayout = ButterKnife.findById(innerView, R.id.gene_lay);
                        qdLayout = ButterKnife.findById(innerView, R.id.qd_layout);
                        // The type list is read from the "report" preferences as JSON; the "[]"
                        // default parses to an empty list, so all four legend slots are hidden and
                        // every count is 0.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("report",Context.MODE_PRIVATE);
                        String typesJson = sharedPreferences.getString("reportTypeList", "[]");
                        List<ReportTypeWrap.Type> types = new Gson().fromJson(typesJson, new TypeToken<ArrayList<ReportTypeWrap.Type>>(){}.getType());

                        // The first request only warms Picasso's cache; the second binds the
                        // avatar with a placeholder.
                        Picasso.with(context)
                                .load(MyApplication.getUserProfile().getAvatar())
                                .fetch();
                        Picasso.with(context)
                                .load(MyApplication.getUserProfile().getAvatar())
                                .placeholder(R.drawable.default_avatar_female)
                                .into(avatar);
                        hint.setText(MyApplication.getUserProfile().getUsername() + "已读完这本书");
                        bookCover.setImageBitmap(cover);
                        // The share image shows today's local date in year.month.day form.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                        bookTime.setText(format.format(new Date(System.currentTimeMillis())));
                        name.setText("《" + dataBean.getTitle() + "》");
                        bookAuthor.setText(authors.toString());
                        analyse.setText(MyApplication.getUserProfile().getUsername() + "总藏书" + bookCount + "本");
                        // Passing false sets the last count directly instead of animating it, so
                        // the view captured on the next line already shows final values.
                        updateStatistics(false, types);
                        // The layout was never attached to a window, so captureView measures and
                        // lays it out itself before drawing it.
                        Bitmap bitmap = captureView(innerView);
                        Canvas canvas = new Canvas();
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                        // The capture is encoded as a JPEG at quality 100 and passed as a byte
                        // array in the "bitmap" extra to the share screen.
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        byte[] result = output.toByteArray();

                        SegmentUtils.trackWithContext(context, "C056藏书－在读清单－点击读完后的分享", null);
                        Intent intent = new Intent(context, SharePictureActivity.class);
                        intent.putExtra("bitmap", result);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onShare() {
                        // This callback only closes the dialog; the status change below is sent
                        // either way.
                        dialog.dismiss();
                    }
                });
                // The status request goes out as soon as the dialog is shown, before either dialog
                // button is pressed.
                dialog.show();
                ReadState readState = new ReadState();
                readState.setRead_status("read");
                final RetroHelper.ReportModule module = RetroHelper.createReportModule();
                module.modifyStatus(readState, dataBean.getBid(), MyApplication.getUserProfile().getUserid(), new Callback() {
                    @Override
                    public void success(Object o, Response response) {onStatusModified((ReadState)o, response);}

                    public void onStatusModified(ReadState readState, Response response) {
                        // The index is looked up again because the list may have changed while the
                        // request was in flight; -1 means the entry is already gone and nothing is
                        // removed.
                        int current = readingList.getData().indexOf(dataBean);
                        if (current >= 0) {
                            // The view is animated only if its holder still refers to this entry;
                            // a view rebound to another entry is left alone and the entry is
                            // removed from the data directly.
                            if (((ViewHolder) itemView.getTag()).dataBean == dataBean) {
                                removeItemWithAnimation(itemView, current);
                            } else {
                                readingList.getData().remove(current);
                                notifyDataSetChanged();
                            }
                        }
                        // After the status change, all statuses are fetched for the current user,
                        // and their reading and read counts go to the listener.
                        module.getAllStatus(MyApplication.getUserProfile().getUserid(), new Callback() {
                            @Override
                            public void success(Object o, Response response) {handleAllStatus((AllStatus) o, response);}

                            public void handleAllStatus(AllStatus allStatus, Response response) {
                                updatePercentListener.onPercentUpdated(allStatus.getData().getReading(), allStatus.getData().getRead());
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed status change leaves the entry in the list and only shows a
                        // network error toast.
                        Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
        (holder.coverView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the Book passed to the detail screen from the bound entry, reusing the
                // joined author string; the cover URL is set only when image info exists.
                Book book = new Book();
                book.setTitle(dataBean.getTitle());
                book.setAuthor(authors.toString());
                book.setBookId(dataBean.getBid());
                book.setPublisher(dataBean.getPublisher());
                if (dataBean.getImages() != null)
                    book.setCoverUrl(dataBean.getImages().getLarge());
                // The main colour comes from the cover bitmap shown at click time.
                int color = SimpleUtils.getPaletteColorLight(((BitmapDrawable) coverView.getDrawable()).getBitmap());
                Intent intent = new Intent(context, POIActivity.class);
                intent.putExtra("color",color);
                intent.putExtra("book", book);
                context.startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Looks up the row's child views once and stores them in a fresh, non-stale holder on the
     * view's tag, so later binds skip the lookups.
     */
    private void initViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.timeView = (TextView) v.findViewById(R.id.time);
        holder.titleView = (TextView) v.findViewById(R.id.bookName);
        holder.coverView = (ImageView) v.findViewById(R.id.book);
        holder.authorView = (TextView) v.findViewById(R.id.author);
        holder.readButton = (TextView) v.findViewById(R.id.read);
        holder.stale = false;
        v.setTag(holder);
    }

    /**
     * Holds one row's child views and bound item, plus the stale flag that getView checks before reusing a row.
     */
    class ViewHolder{
        /**
         * The entry this row was last bound to, compared by reference in the status callback.
         */
        ReadingList.DataBean dataBean;
        TextView timeView;
        TextView titleView;
        ImageView coverView;
        TextView authorView;
        TextView readButton;
        /**
         * Set only after a collapse animation ends; getView inflates a fresh view rather than
         * reusing one with this flag.
         */
        boolean stale;
    }

    /**
     * Must be called before a share image is built for the collection total in its text to be
     * correct.
     */
    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }
    //收起条目的动画结束后，将其从列表中移除
    public void removeItemWithAnimation(final View view, final int position){
        // The entry is captured now so the removal at animation end takes out this object even if
        // positions shift during the 300 ms collapse.
        final Object item = readingList.getData().get(position);
        // The removal and the stale mark wait until the collapse ends, so the view shrinks before
        // the adapter rebinds.
        collapseView(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the collapse to finish, and removes the item that was at the
                // given position when the collapse began. The view is then marked stale so getView
                // will not recycle it.
                readingList.getData().remove(item);
                ((ViewHolder) view.getTag()).stale = true;
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shrinks the view's layout height linearly from its measured height to zero, then hides it on
     * the last frame.
     */
    private void collapseView(final View view, Animation.AnimationListener animationListener) {
        final int initialHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    // With an initial height of 200 px, an interpolated time of 0.25 gives 200 -
                    // 50 = 150 px.
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (animationListener != null){
            a.setAnimationListener(animationListener);}
        // The collapse lasts 300 ms.
        a.setDuration(300);
        view.startAnimation(a);
    }

    /**
     * Renders a view into a bitmap at screen width and the height it asks for, by measuring and
     * laying it out at the origin before drawing it.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The cache is copied as an immutable ARGB_8888 bitmap before destroyDrawingCache releases
        // it.
        Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Turns up to four category percentages into counts out of 16 for the rating view and fills
     * one legend slot per category; a null list changes nothing.
     */
    private void updateStatistics(boolean knowCount, List<ReportTypeWrap.Type> types) {
        if(types != null) {
            final int[] bookCounts = new int[4];
            for (int i = 0; i < 4; i++) {
                if (i < types.size()) {
                    // Each percentage is scaled to a count out of 16 and rounded, for example 37.5
                    // gives 6.0, which is 6, and 40 gives 6.4, which is also 6; slots without a
                    // category get 0.
                    bookCounts[i] = Math.round(types.get(i).getPercent() / 100.0F * 16.0F);
                } else {
                    bookCounts[i] = 0;
                }
            }
            percentRatingView.setBookCounts(bookCounts);
            if (knowCount) {
                // When animated, the fourth count falls from 16 to its final value over 1000 ms.
                ObjectAnimator animator = ObjectAnimator.ofInt(percentRatingView, "bookCountsLast", 16, bookCounts[3]);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}
                    @Override
                    public void onAnimationEnd(Animator animation) {}
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled animation jumps straight to the final fourth count, so the
                        // view never stays at an intermediate value.
                        percentRatingView.setBookCountsLast(bookCounts[3]);
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
                animator.setDuration(1000);
                animator.start();
            } else {
                percentRatingView.setBookCountsLast(bookCounts[3]);
            }
            // Each slot is shown with the category id and percentage only when the list has an
            // entry for it; types past the fourth are ignored.
            if (types.size() > 0) {
                blueIcon.setVisibility(View.VISIBLE);
                blueText.setVisibility(View.VISIBLE);
                blueText.setText(types.get(0).get_id() + " " + types.get(0).getPercent() + "%");
            } else {
                blueIcon.setVisibility(View.GONE);
                blueText.setVisibility(View.GONE);
            }

            if (types.size() > 1) {
                redIcon.setVisibility(View.VISIBLE);
                redText.setVisibility(View.VISIBLE);
                redText.setText(types.get(1).get_id() + " " + types.get(1).getPercent() + "%");
            } else {
                redIcon.setVisibility(View.GONE);
                redText.setVisibility(View.GONE);
            }

            if (types.size() > 2) {
                greenIcon.setVisibility(View.VISIBLE);
                greenText.setVisibility(View.VISIBLE);
                greenText.setText(types.get(2).get_id() + " " + types.get(2).getPercent() + "%");
            } else {
                greenIcon.setVisibility(View.GONE);
                greenText.setVisibility(View.GONE);
            }

            if (types.size() > 3) {
                greyIcon.setVisibility(View.VISIBLE);
                greyText.setVisibility(View.VISIBLE);
                greyText.setText(types.get(3).get_id() + " " + types.get(3).getPercent() + "%");
            } else {
                greyIcon.setVisibility(View.GONE);
                greyText.setVisibility(View.GONE);
            }
        }
    }
}
