/*
 * Shows report sections as endlessly looping ViewPager pages, picking a layout and holder from
 * each section's key and filling them with data loaded over the network. instantiateItem maps the
 * virtual page to a section, inflates its layout and sets the section's title and picture. It then
 * either requests that section's data and caches it in a field, or binds the cached copy at once.
 * Each bind method reads only its cached field and does nothing while that field is null. Holders
 * are kept per section index so refreshItem can later call recycle, which the chart holders use to
 * replay their animation.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.fragment.report.ReportDnaArcView;
import com.midevo.bookshelf.fragment.report.ReportDnaHistogramView;
import com.midevo.bookshelf.model.ReportDNA;
import com.midevo.bookshelf.model.ReportDnaDouban;
import com.midevo.bookshelf.model.ReportDnaPoint;
import com.midevo.bookshelf.model.ReportDnaPublisherAndAuthor;
import com.midevo.bookshelf.model.wrapper.ReportDnaDoubanWrap;
import com.midevo.bookshelf.model.wrapper.ReportDnaPublisherAndAuthorWrap;
import com.midevo.bookshelf.model.wrapper.ReportMostWrapV2;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.RetroHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each cached response field stays null until its first successful request. While it is null,
 * every new page of that section sends another request; once it is set, every later page binds
 * from it without a request.
 */
public class ReportDnaViewPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate layouts, load images with Picasso, read resources, show toasts and start the
     * book activity.
     */
    private Context context;
    /**
     * Sections in display order. Its size sets the length of the holders array and the modulus
     * that maps pages to sections. It must therefore be non-empty and keep its size after
     * construction.
     */
    private List<ReportDNA> dnaList;

    /**
     * One slot per section index, holding the holder most recently built for that section. A later
     * page of the same section overwrites the slot.
     */
    private ViewHolder holders[];

    /**
     * Cached per-section responses, where null means not loaded yet. Each is written only in its
     * request's success callback and read by the matching bind method.
     */
    private ReportDnaDouban doubanTaste;
    private ReportDnaDouban priceData;
    private ReportDnaDouban intersectionData;
    private ReportDnaDouban pageSizeData;
    private ReportDnaDouban publishTimeData;
    private ReportDnaPublisherAndAuthor publisherAndAuthor;

    /**
     * The most-books list used by the intersection page together with intersectionData. Only its
     * entries at indices 2 and 3 are shown.
     */
    private List<ReportMostWrapV2.Most> mostBooks;

    /**
     * reportModule serves only the most-books request, and reportDnaModule serves all the
     * per-section requests.
     */
    private RetroHelper.ReportModule reportModule;
    private ApiService.ReportDNAModule reportDnaModule;


    /**
     * Creates both request interfaces once, so every page shares them. holders is sized here,
     * which ties it to dnaList's size at construction.
     */
    public ReportDnaViewPagerAdapter(Context context, List<ReportDNA> dnaList) {
        this.context = context;
        this.dnaList = dnaList;
        this.holders = new ViewHolder[dnaList.size()];
        reportModule = RetroHelper.createReportModule();
        reportDnaModule = ApiService.createReportDNAModule();
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the pager scroll on without end, and instantiateItem folds
        // each position back into dnaList. With three sections, page 7 shows section 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added. The holder cached in holders stays in
        // place.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // From here on, position is the section index, used both for the lookup and for the
        // holders slot. With six sections, virtual page 14 becomes index 2.
        position = position % dnaList.size();
        ReportDNA dna = dnaList.get(position);

        View containerView;

        // getKey must not return null, because it is compared with equals. Each branch inflates
        // the section's layout and builds its holder, which injects the views. It then shows dna's
        // title and picture, stores the holder, and binds cached data or requests it. The bound
        // data later replaces the title, label and picture with the server's values.
        if (dna.getKey().equals("publish_time")) {

            // Inflating with a null parent gives a detached view, which container.addView attaches
            // at the end.
            containerView = LayoutInflater.from(context).inflate(R.layout.item_reportdna_publishtime, null);
            final PublishTimeHolder holder = new PublishTimeHolder(containerView);
            holder.titleTextView.setText(dna.getDisplay_title());

            // Picasso is called only with a non-empty URL; otherwise the image view keeps what the
            // layout defines.
            if (dna.getPicture() != null && !dna.getPicture().isEmpty()) {
                Picasso.with(context).load(dna.getPicture()).into(holder.dnaImageView);
            }

            holders[position] = holder;

            // The callback captures this page's holder, so the result fills the page that asked
            // for it even if other pages were built meanwhile. A failure leaves the field null, so
            // the next page of this section asks again.
            if (publishTimeData == null) {
                reportDnaModule.getPublishTime(
                        MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<ReportDnaDoubanWrap>() {
                            @Override
                            public void success(ReportDnaDoubanWrap reportDnaDoubanWrap, Response response) {
                                // Cache the result first so later pages bind without a request,
                                // then fill this page.
                                publishTimeData = reportDnaDoubanWrap.getData();
                                bindPublishTime(holder);
                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
            } else {
                bindPublishTime(holder);
            }

        } else if (dna.getKey().equals("douban")) {
            containerView = LayoutInflater.from(context).inflate(R.layout.item_reportdna_douban, null);
            final DoubanHolder holder = new DoubanHolder(containerView);
            holder.titleTextView.setText(dna.getDisplay_title());

            if (dna.getPicture() != null && !dna.getPicture().isEmpty()) {
                Picasso.with(context).load(dna.getPicture()).into(holder.dnaImageView);
            }

            holders[position] = holder;

            // Same pattern as the publish-time branch, caching into doubanTaste and binding with
            // bindDouban.
            if (doubanTaste == null) {
                reportDnaModule.getTaste(
                        MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<ReportDnaDoubanWrap>() {
                            @Override
                            public void success(ReportDnaDoubanWrap reportDnaDoubanWrap, Response response) {
                                doubanTaste = reportDnaDoubanWrap.getData();
                                bindDouban(holder);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            } else {
                bindDouban(holder);
            }

        } else if (dna.getKey().equals("price")) {
            containerView = LayoutInflater.from(context).inflate(R.layout.item_reportdna_price, null);
            final PriceHolder holder = new PriceHolder(containerView);
            holder.titleTextView.setText(dna.getDisplay_title());

            if (dna.getPicture() != null && !dna.getPicture().isEmpty()) {
                Picasso.with(context).load(dna.getPicture()).into(holder.dnaImageView);
            }

            holders[position] = holder;

            if (priceData == null) {
                reportDnaModule.getPrice(
                        MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<ReportDnaDoubanWrap>() {
                            @Override
                            public void success(ReportDnaDoubanWrap reportDnaDoubanWrap, Response response) {
                                priceData = reportDnaDoubanWrap.getData();
                                bindPrice(holder);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            } else {
                bindPrice(holder);
            }


        } else if (dna.getKey().equals("page_size")) {
            containerView = LayoutInflater.from(context).inflate(R.layout.item_reportdna_pagesize, null);
            final PagesizeHolder holder = new PagesizeHolder(containerView);
            holder.titleTextView.setText(dna.getDisplay_title());

            if (dna.getPicture() != null && !dna.getPicture().isEmpty()) {
                Picasso.with(context).load(dna.getPicture()).into(holder.dnaImageView);
            }

            holders[position] = holder;

            if (pageSizeData == null) {
                reportDnaModule.getPagesize(
                        MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<ReportDnaDoubanWrap>() {
                            @Override
                            public void success(ReportDnaDoubanWrap reportDnaDoubanWrap, Response response) {
                                pageSizeData = reportDnaDoubanWrap.getData();
                                bindPagesize(holder);
                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
            } else {
                bindPagesize(holder);
            }

        } else if (dna.getKey().equals("author_and_publisher")) {
            containerView = LayoutInflater.from(context).inflate(R.layout.item_reportdna_authorandpublisher, null);
            final AuthorAndPublisherHolder holder = new AuthorAndPublisherHolder(containerView);
            holder.titleTextView.setText(dna.getDisplay_title());

            if (dna.getPicture() != null && !dna.getPicture().isEmpty()) {
                Picasso.with(context).load(dna.getPicture()).into(holder.dnaImageView);
            }

            holders[position] = holder;

            // This section has its own wrapper and model types, and bindAuthorAndPublisher binds
            // it.
            if (publisherAndAuthor == null) {
                reportDnaModule.getPublisherAndAuthor(
                        MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<ReportDnaPublisherAndAuthorWrap>() {
                            @Override
                            public void success(ReportDnaPublisherAndAuthorWrap reportDnaPublisherAndAuthorWrap, Response response) {
                                publisherAndAuthor = reportDnaPublisherAndAuthorWrap.getData();
                                bindAuthorAndPublisher(holder);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            } else {
                bindAuthorAndPublisher(holder);
            }

        } else if (dna.getKey().equals("intersection")) {
            // Unlike the other branches, this page needs two responses, the most-books list and
            // intersectionData.
            containerView = LayoutInflater.from(context).inflate(R.layout.item_reportdna_intersection, null);
            final IntersectionHolder holder = new IntersectionHolder(containerView);
            holder.titleTextView.setText(dna.getDisplay_title());

            if (dna.getPicture() != null && !dna.getPicture().isEmpty()) {
                Picasso.with(context).load(dna.getPicture()).into(holder.dnaImageView);
            }

            // Each path, fetched or cached, calls bindIntersection, which fills only the parts
            // already loaded. The page is therefore complete once both responses have arrived, in
            // either order.
            if (mostBooks == null) {
                reportModule.getMostV2(
                        MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<ReportMostWrapV2>() {
                            @Override
                            public void success(ReportMostWrapV2 reportMostWrapV2, Response response) {
                                // Only a head code of 200 counts as success. Any other code shows
                                // the server's message and leaves mostBooks null, so the next
                                // intersection page requests it again.
                                if (reportMostWrapV2.getHead().getCode() == 200) {
                                    mostBooks = reportMostWrapV2.getData();
                                    bindIntersection(holder);
                                } else {
                                    Toast.makeText(context, reportMostWrapV2.getMsg(),
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Unlike the other sections, a failed most-books request is
                                // reported to the user with a toast.
                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                bindIntersection(holder);
            }

            // When both responses are already cached, bindIntersection runs once here and once
            // above, and the second call writes the same values again.
            if (intersectionData == null) {
                reportDnaModule.getIntersection(
                        MyApplication.getUserProfile().getUserid(),
                        MyApplication.getInstance().getToken(),
                        new Callback<ReportDnaDoubanWrap>() {
                            @Override
                            public void success(ReportDnaDoubanWrap reportDnaDoubanWrap, Response response) {

                                intersectionData = reportDnaDoubanWrap.getData();
                                bindIntersection(holder);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            } else {
                bindIntersection(holder);
            }

            // Here the holder is stored after the requests start. Their callbacks use the captured
            // holder rather than this slot, so the order does not affect binding.
            holders[position] = holder;

        } else {
            // Keys not listed above get a placeholder layout and no holder, so their holders slot
            // stays null and refreshItem skips them.
            containerView = LayoutInflater.from(context).inflate(R.layout.item_explore_empty, null);
        }

        // The returned view is also the key object checked by isViewFromObject and removed by
        // destroyItem.
        container.addView(containerView);
        return containerView;
    }

    /**
     * Fills the page from publisherAndAuthor and does nothing while it is null. Each of the two
     * author rows and two publisher rows shows the name and count of the matching list entry, or
     * is hidden when the list is too short.
     */
    private void bindAuthorAndPublisher(AuthorAndPublisherHolder holder) {
        if (publisherAndAuthor != null) {
            holder.titleTextView.setText(publisherAndAuthor.getTitle());
            holder.labelTextView.setText(publisherAndAuthor.getDescriptions());
            if (publisherAndAuthor.getHead_picture_url() != null && !publisherAndAuthor.getHead_picture_url().isEmpty()) {
                Picasso.with(context).load(publisherAndAuthor.getHead_picture_url()).into(holder.dnaImageView);
            }

            List<ReportDnaPoint> topAuthors = publisherAndAuthor.getTopAuthors();
            if (topAuthors.size() > 0) {
                holder.authorTextView1.setText(topAuthors.get(0).getKEY());
                // The count text is VALUE followed directly by the suffix 本, with no space.
                holder.authorCountTextView1.setText(topAuthors.get(0).getVALUE() + "本");
            } else {
                // INVISIBLE keeps the row's space in the layout. Every page inflates a fresh
                // layout, so a row hidden here stays visible on other pages.
                holder.authorLayout1.setVisibility(View.INVISIBLE);
            }

            // With a single author, the first row is filled and this second row is hidden.
            if (topAuthors.size() > 1) {
                holder.authorTextView2.setText(topAuthors.get(1).getKEY());
                holder.authorCountTextView2.setText(topAuthors.get(1).getVALUE() + "本");
            } else {
                holder.authorLayout2.setVisibility(View.INVISIBLE);
            }

            List<ReportDnaPoint> topPublihsers = publisherAndAuthor.getTopPublihsers();
            if (topPublihsers.size() > 0) {
                holder.publishingTextView1.setText(topPublihsers.get(0).getKEY());
                holder.publishingCountTextView1.setText(topPublihsers.get(0).getVALUE() + "本");
            } else {
                holder.publisherLayout1.setVisibility(View.INVISIBLE);
            }

            if (topPublihsers.size() > 1) {
                holder.publishingTextView2.setText(topPublihsers.get(1).getKEY());
                holder.publishingCountTextView2.setText(topPublihsers.get(1).getVALUE() + "本");
            } else {
                holder.publisherLayout2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills the two book slots from mostBooks and the header from intersectionData, each only when
     * its response is cached. This lets it run after either response arrives.
     */
    public void bindIntersection(IntersectionHolder holder) {
        if (mostBooks != null) {
            // The two slots show entries 2 and 3, so mostBooks must hold at least four entries.
            final ReportMostWrapV2.Most firstBook = mostBooks.get(2);
            if (firstBook.getCover() != null) {
                Picasso.with(context).load(firstBook.getCover()).into(holder.bookImageView1);
            }
            // The quantity is turned into a string and formatted into the
            // report_dna_collectionCount resource.
            holder.countTextView1.setText(context.getString(R.string.report_dna_collectionCount, "" + firstBook.getQuantity()));

            final ReportMostWrapV2.Most secondBook = mostBooks.get(3);
            if (secondBook.getCover() != null) {
                Picasso.with(context).load(secondBook.getCover()).into(holder.bookImageView2);
            }
            holder.countTextView2.setText(context.getString(R.string.report_dna_collectionCount, "" + secondBook.getQuantity()));
            // Each listener captures its own Most entry, so tapping a cover opens POIActivity with
            // that entry's bid in the "bid" extra.
            holder.bookImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, POIActivity.class);
                    intent.putExtra("bid", firstBook.getBid());
                    context.startActivity(intent);
                }
            });
            holder.bookImageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, POIActivity.class);
                    intent.putExtra("bid", secondBook.getBid());
                    context.startActivity(intent);
                }
            });
        }

        // Replaces the title, label and picture set from dna with this section's values from the
        // server.
        if (intersectionData != null) {
            holder.titleTextView.setText(intersectionData.getTitle());
            holder.labelTextView.setText(intersectionData.getDescriptions());
            if (intersectionData.getHead_picture_url() != null && !intersectionData.getHead_picture_url().isEmpty()) {
                Picasso.with(context).load(intersectionData.getHead_picture_url()).into(holder.dnaImageView);
            }
        }
    }

    /**
     * Shows the taste data as labelled scores and passes the same values to the arc view. Entry i
     * of the list goes to score view i and array slot i. The list may hold at most four entries,
     * because the array and the score views both have four slots.
     */
    public void bindDouban(DoubanHolder holder) {

        if (doubanTaste != null) {
            holder.titleTextView.setText(doubanTaste.getTitle());
            holder.labelTextView.setText(doubanTaste.getDescriptions());
            if (doubanTaste.getHead_picture_url() != null && !doubanTaste.getHead_picture_url().isEmpty()) {
                Picasso.with(context).load(doubanTaste.getHead_picture_url()).into(holder.dnaImageView);
            }

            // Slots with no matching data point keep Java's default of 0.
            float temp[] = new float[4];

            List<ReportDnaPoint> data = doubanTaste.getData();
            for (int i = 0; i < data.size(); i++) {
                temp[i] = data.get(i).getVALUE();

                // With the key "Fiction", the span starts at index 7, the key's length, so it
                // covers the space, the parentheses and the value.
                String tempScore = data.get(i).getKEY() + " (" + data.get(i).getVALUE() + ")";
                SpannableStringBuilder ssb = new SpannableStringBuilder(tempScore);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),
                        data.get(i).getKEY().length(),
                        tempScore.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 数值部分显示为灰色文字

                holder.scoreTextViews.get(i).setText(ssb);
            }

            // All four slots are passed even when fewer points came back, so the arc view receives
            // zeros for the missing ones.
            holder.reportDnaArcView.setCounts(temp);
        }
    }

    /**
     * Same steps as bindDouban but reads priceData: up to four points fill the score rows and the
     * arc view, and nothing happens while priceData is null.
     */
    public void bindPrice(PriceHolder holder) {

        if (priceData != null) {
            holder.titleTextView.setText(priceData.getTitle());
            holder.labelTextView.setText(priceData.getDescriptions());
            if (priceData.getHead_picture_url() != null && !priceData.getHead_picture_url().isEmpty()) {
                Picasso.with(context).load(priceData.getHead_picture_url()).into(holder.dnaImageView);
            }

            // The loop writes one slot per point, so priceData may carry at most four points.
            float temp[] = new float[4];
            List<ReportDnaPoint> data = priceData.getData();

            for (int i = 0; i < data.size(); i++) {
                temp[i] = data.get(i).getVALUE();


                String tempScore = data.get(i).getKEY() + " (" + data.get(i).getVALUE() + ")";
                SpannableStringBuilder ssb = new SpannableStringBuilder(tempScore);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),
                        data.get(i).getKEY().length(),
                        tempScore.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 数值部分显示为灰色文字

                holder.scoreTextViews.get(i).setText(ssb);
            }

            holder.reportDnaArcView.setCounts(temp);
        }

    }

    /**
     * Same steps as bindPrice but for page sizes: up to five points fill five score rows and the
     * histogram view instead of an arc.
     */
    public void bindPagesize(PagesizeHolder holder) {
        if (pageSizeData != null) {
            holder.titleTextView.setText(pageSizeData.getTitle());
            holder.labelTextView.setText(pageSizeData.getDescriptions());
            if (pageSizeData.getHead_picture_url() != null && !pageSizeData.getHead_picture_url().isEmpty()) {
                Picasso.with(context).load(pageSizeData.getHead_picture_url()).into(holder.dnaImageView);
            }

            // Five slots match the five score views, and any point not returned leaves 0 in the
            // histogram.
            float temp[] = new float[5];
            List<ReportDnaPoint> data = pageSizeData.getData();

            for (int i = 0; i < data.size(); i++) {
                temp[i] = data.get(i).getVALUE();


                String tempScore = data.get(i).getKEY() + " (" + data.get(i).getVALUE() + ")";
                SpannableStringBuilder ssb = new SpannableStringBuilder(tempScore);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),
                        data.get(i).getKEY().length(),
                        tempScore.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 数值部分显示为灰色文字

                holder.scoreTextViews.get(i).setText(ssb);
            }

            holder.reportDnaHistogramView.setCounts(temp);
        }
    }

    /**
     * Same shape as bindPagesize, reading publishTimeData: up to five points fill the score rows
     * and the histogram, and nothing happens while the data is null.
     */
    public void bindPublishTime(PublishTimeHolder holder) {
        if (publishTimeData != null) {
            holder.titleTextView.setText(publishTimeData.getTitle());
            holder.labelTextView.setText(publishTimeData.getDescriptions());
            if (publishTimeData.getHead_picture_url() != null && !publishTimeData.getHead_picture_url().isEmpty()) {
                Picasso.with(context).load(publishTimeData.getHead_picture_url()).into(holder.dnaImageView);
            }

            // Five slots, so publishTimeData may carry at most five points; missing ones stay 0.
            float temp[] = new float[5];
            List<ReportDnaPoint> data = publishTimeData.getData();

            for (int i = 0; i < data.size(); i++) {
                temp[i] = data.get(i).getVALUE();

                String tempScore = data.get(i).getKEY() + " (" + data.get(i).getVALUE() + ")";
                SpannableStringBuilder ssb = new SpannableStringBuilder(tempScore);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),
                        data.get(i).getKEY().length(),
                        tempScore.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 数值部分显示为灰色文字

                holder.scoreTextViews.get(i).setText(ssb);
            }

            holder.reportDnaHistogramView.setCounts(temp);
        }
    }

    /**
     * Takes a pager position, folds it into a section index as instantiateItem does, and calls
     * recycle on the holder last built for that section. Before any page of that section exists
     * the slot is null and nothing happens.
     */
    public void refreshItem(int position) {
        position = position % dnaList.size();
        if (holders[position] != null) {
            holders[position].recycle();
        }
    }

    /**
     * Base type for the holders array. Its recycle does nothing, so the holders without a chart
     * inherit an empty action.
     */
    public class ViewHolder {
        public void recycle() {
        }
    }

    /**
     * Holder for the douban page. ButterKnife fills these fields in the constructor, so they are
     * set once construction returns.
     */
    public class DoubanHolder extends ViewHolder {
        @InjectView(R.id.dnaImageView)
        ImageView dnaImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.labelTextView)
        TextView labelTextView;
        @InjectView(R.id.reportDnaArcView)
        ReportDnaArcView reportDnaArcView;
        @InjectViews({R.id.firstScoresTextView, R.id.secondScoresTextView, R.id.thirdScoresTextView, R.id.fourthScoresTextView})
        List<TextView> scoreTextViews;


        /**
         * Injection needs the inflated page view, and the fields are read immediately afterwards
         * in instantiateItem.
         */
        public DoubanHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @Override
        public void recycle() {
            super.recycle();
            // The animation is posted to the view's queue rather than played at once, so it runs
            // after work already queued on the UI thread.
            reportDnaArcView.post(new Runnable() {
                @Override
                public void run() {
                    reportDnaArcView.playAnimation();
                }
            });
        }
    }

    /**
     * Holder for the price page, with the same fields as DoubanHolder; recycle replays the arc
     * animation through post.
     */
    public class PriceHolder extends ViewHolder {

        @InjectView(R.id.dnaImageView)
        ImageView dnaImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.labelTextView)
        TextView labelTextView;
        @InjectView(R.id.reportDnaArcView)
        ReportDnaArcView reportDnaArcView;
        @InjectViews({R.id.firstScoresTextView, R.id.secondScoresTextView, R.id.thirdScoresTextView, R.id.fourthScoresTextView})
        List<TextView> scoreTextViews;


        public PriceHolder(View view) {
            ButterKnife.inject(this, view);

        }

        @Override
        public void recycle() {
            super.recycle();
            reportDnaArcView.post(new Runnable() {
                @Override
                public void run() {
                    reportDnaArcView.playAnimation();
                }
            });

        }


    }

    /**
     * Holder for the intersection page: two book covers and their count texts, with no chart, so
     * recycle adds nothing to the base.
     */
    public class IntersectionHolder extends ViewHolder {

        @InjectView(R.id.dnaImageView)
        ImageView dnaImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.labelTextView)
        TextView labelTextView;
        @InjectView(R.id.book1)
        ImageView bookImageView1;
        @InjectView(R.id.countTextView1)
        TextView countTextView1;
        @InjectView(R.id.book2)
        ImageView bookImageView2;
        @InjectView(R.id.countTextView2)
        TextView countTextView2;


        public IntersectionHolder(View view) {
            ButterKnife.inject(this, view);

        }

        @Override
        public void recycle() {
            super.recycle();

        }


    }

    /**
     * Holder for the page-size page, with a histogram view and five score views.
     */
    public class PagesizeHolder extends ViewHolder {

        @InjectView(R.id.dnaImageView)
        ImageView dnaImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.labelTextView)
        TextView labelTextView;
        @InjectView(R.id.reportDnaHistogramView)
        ReportDnaHistogramView reportDnaHistogramView;
        @InjectViews({R.id.firstScoresTextView, R.id.secondScoresTextView,
                R.id.thirdScoresTextView, R.id.fourthScoresTextView, R
                .id.fifthScoresTextView})
        List<TextView> scoreTextViews;

        public PagesizeHolder(View view) {
            ButterKnife.inject(this, view);

        }

        @Override
        public void recycle() {
            super.recycle();
            // Unlike the other chart holders, this starts the histogram animation directly rather
            // than through post, so it begins during the refreshItem call.
            reportDnaHistogramView.animateHistogram();


        }


    }

    /**
     * Holder for the publish-time page, with the same fields as PagesizeHolder but its own layout.
     */
    public class PublishTimeHolder extends ViewHolder {
        @InjectView(R.id.dnaImageView)
        ImageView dnaImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.labelTextView)
        TextView labelTextView;
        @InjectView(R.id.reportDnaHistogramView)
        ReportDnaHistogramView reportDnaHistogramView;
        @InjectViews({R.id.firstScoresTextView, R.id.secondScoresTextView,
                R.id.thirdScoresTextView, R.id.fourthScoresTextView, R
                .id.fifthScoresTextView})
        List<TextView> scoreTextViews;

        public PublishTimeHolder(View view) {
            ButterKnife.inject(this, view);

        }

        @Override
        public void recycle() {
            super.recycle();
            // Posted like the arc animations, so it runs after work already queued on the UI
            // thread.
            reportDnaHistogramView.post(new Runnable() {
                @Override
                public void run() {
                    reportDnaHistogramView.animateHistogram();
                }
            });

        }


    }

    /**
     * Holder for the author-and-publisher page: two author rows and two publisher rows, each with
     * a container that bindAuthorAndPublisher hides when the matching entry is missing. It has no
     * animation.
     */
    public class AuthorAndPublisherHolder extends ViewHolder {

        @InjectView(R.id.dnaImageView)
        ImageView dnaImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.labelTextView)
        TextView labelTextView;
        @InjectView(R.id.publisherLayout1)
        View publisherLayout1;
        @InjectView(R.id.publishingTextView1)
        TextView publishingTextView1;
        @InjectView(R.id.publishingCountTextView1)
        TextView publishingCountTextView1;
        @InjectView(R.id.publisherLayout2)
        View publisherLayout2;
        @InjectView(R.id.publishingTextView2)
        TextView publishingTextView2;
        @InjectView(R.id.publishingCountTextView2)
        TextView publishingCountTextView2;
        @InjectView(R.id.authorLayout1)
        View authorLayout1;
        @InjectView(R.id.authorTextView1)
        TextView authorTextView1;
        @InjectView(R.id.authorCountTextView1)
        TextView authorCountTextView1;
        @InjectView(R.id.authorLayout2)
        View authorLayout2;
        @InjectView(R.id.authorTextView2)
        TextView authorTextView2;
        @InjectView(R.id.authorCountTextView2)
        TextView authorCountTextView2;


        public AuthorAndPublisherHolder(View view) {
            ButterKnife.inject(this, view);

        }

        @Override
        public void recycle() {
            super.recycle();


        }


    }
}
