/*
 * Shows a full-screen PK comparison between the signed-in user and one other user: a six-axis DNA
 * chart, a match percentage with a tiered title, book-count and price bars, and favourite author
 * and publisher. The host sets otherUserId, hasPkActivity and fromPkPage through the setters
 * before showing it; onCreateView injects views, builds the API clients and fills in the user
 * header, and each onResume calls loadData. loadData fires five requests, plus a match request
 * chained off the DNA result; the base and favour responses arrive in pairs, and whichever of a
 * pair lands second fills both users' ratio bars. Click handlers log analytics events and open
 * sharing, scanning, the PK activity dialog or the other user's profile.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.SinaShareActivity;
import com.midevo.bookshelf.animator.NumberAnimator;
import com.midevo.bookshelf.fragment.PKActivity.PKActivityFragment;
import com.midevo.bookshelf.fragment.ShareFragment;
import com.midevo.bookshelf.model.ReportDNA;
import com.midevo.bookshelf.model.ShareContent;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.PKDNAWrap;
import com.midevo.bookshelf.model.wrapper.PKMatchWrap;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.model.wrapper.ReportBaseWrap;
import com.midevo.bookshelf.model.wrapper.ReportFavourWrapV2;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PKFragment extends DialogFragment {

    /**
     * Read in setupUserViews and updateBookCountRatio to decide whether the bottom PK or scan bar
     * can appear.
     */
    private boolean hasPkActivity;
    /**
     * Used in every request and in the share URL, so it has to be set before onCreateView runs.
     */
    private String otherUserId;

    private ApiService.MagicApi magicApi;
    private RetroHelper.ReportModule reportModule;

    /**
     * Network results kept across view recreation; each stays null until its request succeeds, and
     * the my/other pairs of base and favour results together trigger the ratio bars.
     */
    private PKDNAWrap.PKDNA pkDna;
    private PKMatchWrap.PKMatch pkMatch;
    private ReportBaseWrap.ReportBase myReportBase;
    private ReportBaseWrap.ReportBase otherReportBase;
    private ReportFavourWrapV2.Favour myFavour;
    private ReportFavourWrapV2.Favour otherFavour;

    /**
     * Filled only by the user lookup in setupUserViews; onOtherAvatarClick needs it to open the
     * profile.
     */
    private User otherUser;

    /**
     * The view fields are package-private so the injector in this package can assign them; they
     * are only valid between onCreateView and onDestroyView.
     */
    @InjectView(R.id.pkActivityView)
    View pkActivityView;
    @InjectView(R.id.PKTextView)
    TextView pkTextView;
    @InjectView(R.id.shareTextView)
    TextView shareTextView;
    @InjectView(R.id.scanView)
    View scanView;
    @InjectView(R.id.pkActivityBottomLine)
    View pkActivityBottomLine;

    @InjectView(R.id.matchTitleTextView)
    TextView matchTitleTextView;
    @InjectView(R.id.matchDescTextView)
    TextView matchDescTextView;
    @InjectView(R.id.contentView)
    View contentView;
    @InjectView(R.id.titleView)
    RelativeLayout titleView;
    @InjectView(R.id.meAvatarImageView)
    ImageView meAvatarImageView;
    @InjectView(R.id.otherUserAvatarImageView)
    ImageView otherUserAvatarImageView;
    @InjectView(R.id.meNameTextView)
    TextView meNameTextView;
    @InjectView(R.id.otherUserNameTextView)
    TextView otherUserNameTextView;
    @InjectView(R.id.matchTextView)
    TextView matchTextView;
    @InjectView(R.id.sexangleView)
    SexangleView sexangleView;
    @InjectView(R.id.dnaImageView1)
    ImageView dnaImageView1;
    @InjectView(R.id.dnaImageView2)
    ImageView dnaImageView2;
    @InjectView(R.id.dnaImageView3)
    ImageView dnaImageView3;
    @InjectView(R.id.dnaImageView4)
    ImageView dnaImageView4;
    @InjectView(R.id.dnaImageView5)
    ImageView dnaImageView5;
    @InjectView(R.id.dnaImageView6)
    ImageView dnaImageView6;
    @InjectView(R.id.dnaTextView1)
    TextView dnaTextView1;
    @InjectView(R.id.dnaTextView2)
    TextView dnaTextView2;
    @InjectView(R.id.dnaTextView3)
    TextView dnaTextView3;
    @InjectView(R.id.dnaTextView4)
    TextView dnaTextView4;
    @InjectView(R.id.dnaTextView5)
    TextView dnaTextView5;
    @InjectView(R.id.dnaTextView6)
    TextView dnaTextView6;
    @InjectView(R.id.meSumBookExpRatingView)
    ExpRatingView meSumBookExpRatingView;
    @InjectView(R.id.meSumBookTextView)
    TextView meSumBookTextView;
    @InjectView(R.id.otherUserSumBookExpRatingView)
    ExpRatingView otherUserSumBookExpRatingView;
    @InjectView(R.id.otherUserSumBookTextView)
    TextView otherUserSumBookTextView;
    @InjectView(R.id.mePriceExpRatingView)
    ExpRatingView mePriceExpRatingView;
    @InjectView(R.id.mePriceTextView)
    TextView mePriceTextView;
    @InjectView(R.id.otherUserPriceExpRatingView)
    ExpRatingView otherUserPriceExpRatingView;
    @InjectView(R.id.otherUserPriceTextView)
    TextView otherUserPriceTextView;
    @InjectView(R.id.meFavourAuthorTextView)
    TextView meFavourAuthorTextView;
    @InjectView(R.id.otherUserFavourAuthorTextView)
    TextView otherUserFavourAuthorTextView;
    @InjectView(R.id.meFavourPublisherTextView)
    TextView meFavourPublisherTextView;
    @InjectView(R.id.otherUserFavourPublisherTextView)
    TextView otherUserFavourPublisherTextView;
    /**
     * Replaced on every shareTo call.
     */
    private UMSocialService shareService;

    /**
     * Chooses which of two analytics event families shareTo logs for each platform.
     */
    private boolean fromPkPage = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // STYLE_NORMAL with AppTheme gives the dialog the app theme instead of a dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the DialogFragment places this root view inside its own
        // dialog window.
        View rootView = inflater.inflate(R.layout.fragment_pk, null);
        // Injection must come first, since setupUserViews and refreshDna both write to the
        // injected view fields.
        ButterKnife.inject(this, rootView);

        initServices();
        setupUserViews();
        // On first creation pkDna is null and this draws nothing; when the view is rebuilt while
        // the fragment keeps its fields, it redraws the chart before the new data arrives.
        refreshDna();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the scanner, a profile or a share screen
        // fetches fresh data and redraws all sections.
        loadData();
    }

    /**
     * Issues all comparison requests at once; apart from the chained match call, they complete in
     * any order, so each callback only fills its own views and leaves combined values to the
     * paired ratio methods.
     */
    private void loadData() {
        magicApi.getPKDNA(MyApplication.getUserProfile().getUserid(), otherUserId, new Callback<PKDNAWrap>() {
            @Override
            public void success(PKDNAWrap pkDNAWrap, Response response) {

                // getActivity() is null once the fragment is detached, and every callback checks
                // it before touching views or fields.
                if (getActivity() != null) {
                    pkDna = pkDNAWrap.getData();
                    showDnaResults();

                    // The match request takes the DNA result as input, so it can only start inside
                    // this success callback.
                    magicApi.match(MyApplication.getUserProfile().getUserid(), pkDna, new Callback<PKMatchWrap>() {
                        @Override
                        public void success(PKMatchWrap pkMatchWrap, Response response) {
                            if (getActivity() == null || pkMatchWrap == null)
                                return;
                            pkMatch = pkMatchWrap.getData();
                            showMatchResult();

                        }

                        // A match failure shows nothing; the match title, description and
                        // percentage keep whatever they showed before.
                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });

        // Results whose head code is not 200 are dropped silently, unlike transport failures,
        // which show a toast.
        reportModule.getBaseV2(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(), new Callback<ReportBaseWrap>() {
            @Override
            public void success(ReportBaseWrap reportBaseWrap, Response response) {
                if (getActivity() == null || reportBaseWrap.getHead().getCode() != 200) {
                    return;
                }
                meSumBookTextView.setText("" + reportBaseWrap.getData().getBook_count());
                myReportBase = reportBaseWrap.getData();
                // Whichever of the two base responses arrives second finds its partner already
                // stored and draws both bars; the first only sets its own count label.
                if (otherReportBase != null) {
                    updateBookCountRatio();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });

        // Mirror of the request above for the other user; it writes the other user's label and
        // field.
        reportModule.getBaseV2(otherUserId, MyApplication.getInstance().getToken(), new Callback<ReportBaseWrap>() {
            @Override
            public void success(ReportBaseWrap reportBaseWrap, Response response) {
                if (getActivity() == null || reportBaseWrap.getHead().getCode() != 200) {
                    return;
                }
                otherUserSumBookTextView.setText("" + reportBaseWrap.getData().getBook_count());
                otherReportBase = reportBaseWrap.getData();
                if (myReportBase != null) {
                    updateBookCountRatio();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });

        // Own favourite data supplies the price bar input plus the author and publisher labels.
        reportModule.getFavourV2(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(), new Callback<ReportFavourWrapV2>() {
            @Override
            public void success(ReportFavourWrapV2 favour, Response response) {
                if (getActivity() == null || favour.getHead().getCode() != 200) {
                    return;
                }
                myFavour = favour.getData();

                // Same pairing rule as the base requests: the second favour response to arrive
                // computes both price bars.
                if (otherFavour != null) {
                    updatePriceRatio();
                }

                // The price is shown as an integer count with a currency prefix.
                mePriceTextView.setText("¥" + favour.getData().getMoney().getCount());

                // A null or empty author falls back to a fixed placeholder string; the publisher
                // below uses the same rule.
                if (favour.getData().getFavour_author() == null || favour.getData().getFavour_author().isEmpty()) {
                    meFavourAuthorTextView.setText("未知");
                } else {
                    meFavourAuthorTextView.setText(favour.getData().getFavour_author());
                }

                if (favour.getData().getFavour_publisher() == null || favour.getData().getFavour_publisher().isEmpty()) {
                    meFavourPublisherTextView.setText("未知");
                } else {
                    meFavourPublisherTextView.setText(favour.getData().getFavour_publisher());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });

        // Mirror of the request above for the other user, filling the right-hand labels.
        reportModule.getFavourV2(otherUserId, MyApplication.getInstance().getToken(), new Callback<ReportFavourWrapV2>() {
            @Override
            public void success(ReportFavourWrapV2 favour, Response response) {
                if (getActivity() == null || favour.getHead().getCode() != 200) {
                    return;
                }
                otherFavour = favour.getData();

                if (myFavour != null) {
                    updatePriceRatio();
                }

                otherUserPriceTextView.setText("¥" + favour.getData().getMoney().getCount());

                if (favour.getData().getFavour_author() == null || favour.getData().getFavour_author().isEmpty()) {
                    otherUserFavourAuthorTextView.setText("未知");
                } else {
                    otherUserFavourAuthorTextView.setText(favour.getData().getFavour_author());
                }

                if (favour.getData().getFavour_publisher() == null || favour.getData().getFavour_publisher().isEmpty()) {
                    otherUserFavourPublisherTextView.setText("未知");
                } else {
                    otherUserFavourPublisherTextView.setText(favour.getData().getFavour_publisher());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks one of five tiers from the percentage: 80 or more, 60, 40, 20, else below 20. For each
     * tier a remotely cached title and description replace the built-in defaults when present.
     * Example: 65 fails the 80 check, passes 60 and uses the PK_MATCH_TITLE_3 and PK_MATCH_DESC_3
     * keys.
     */
    private void showMatchResult() {
        new NumberAnimator(getActivity(), matchTextView, pkMatch.getMatch_percentage()).startAnim();

        if (pkMatch.getMatch_percentage() >= 80) {
            String title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_4");
            String desc = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_DESC_4");
            matchTitleTextView.setText(title == null ? "灵魂伴侣" : title);
            matchDescTextView.setText(desc == null ? "你是我平行宇宙的唯一联系，跟我走吧！" : desc);
        } else if (pkMatch.getMatch_percentage() >= 60) {
            String title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_3");
            String desc = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_DESC_3");
            matchTitleTextView.setText(title == null ? "一见钟情" : title);
            matchDescTextView.setText(desc == null ? "情不知所起，一往而深。" : desc);
        } else if (pkMatch.getMatch_percentage() >= 40) {
            String title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_2");
            String desc = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_DESC_2");
            matchTitleTextView.setText(title == null ? "天付良缘" : title);
            matchDescTextView.setText(desc == null ? "有缘千里来相会，赶紧去勾兑呀！" : desc);
        } else if (pkMatch.getMatch_percentage() >= 20) {
            String title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_1");
            String desc = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_DESC_1");
            matchTitleTextView.setText(title == null ? "萍水相逢" : title);
            matchDescTextView.setText(desc == null ? "只是在人群中多看了彼此一眼。" : desc);
        } else {
            String title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_0");
            String desc = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_DESC_0");
            matchTitleTextView.setText(title == null ? "气场不合" : title);
            matchDescTextView.setText(desc == null ? "还能不能一起愉快地玩耍？" : desc);
        }
    }

    /**
     * Uses the same thresholds, keys and fallbacks as showMatchResult, so the two must change
     * together; it needs pkMatch to be set, which shareTo checks before calling it.
     */
    public String getMatchTitle() {
        String title;
        if (pkMatch.getMatch_percentage() >= 80) {
            title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_4");

            if (title == null)
                title = "灵魂伴侣";
        } else if (pkMatch.getMatch_percentage() >= 60) {
            title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_3");
            if (title == null)
                title = "一见钟情";

        } else if (pkMatch.getMatch_percentage() >= 40) {
            title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_2");
            if (title == null)
                title = "天付良缘";

        } else if (pkMatch.getMatch_percentage() >= 20) {
            title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_1");
            if (title == null)
                title = "萍水相逢";

        } else {
            title = MyApplication.getInstance().getKeyValueCache().get("PK_MATCH_TITLE_0");
            if (title == null)
                title = "气场不合";

        }

        return title;
    }


    /**
     * Turns the two money counts into integer percentages of their sum for the two bars.
     */
    private void updatePriceRatio() {
        if (myFavour == null || otherFavour == null) {
            return;
        }
        int mePrice = myFavour.getMoney().getCount();
        int otherUserPrice = otherFavour.getMoney().getCount();
        // A zero sum gives both bars 0 instead of dividing by zero. Integer division truncates,
        // e.g. 1 and 2 give 33 and 66, totalling 99. Counts must stay below about 21 million for
        // count * 100 to fit in an int.
        int mePriceRatio = (mePrice + otherUserPrice) == 0 ? 0 : mePrice * 100 / (mePrice + otherUserPrice);
        int otherUserPriceRatio = (mePrice + otherUserPrice) == 0 ? 0 : otherUserPrice * 100 / (mePrice + otherUserPrice);

        mePriceExpRatingView.setExp(mePriceRatio);
        otherUserPriceExpRatingView.setExp(otherUserPriceRatio);

    }

    /**
     * Works like updatePriceRatio on book counts, then also decides which bottom bar to show.
     */
    private void updateBookCountRatio() {
        if (myReportBase == null || otherReportBase == null) {
            return;
        }

        int mSumBook = myReportBase.getBook_count();
        int oSumBook = otherReportBase.getBook_count();

        // Example: 30 and 90 books give 30 * 100 / 120 = 25 and 90 * 100 / 120 = 75.
        int mSumBookRatio = (mSumBook + oSumBook) == 0 ? 0 : mSumBook * 100 / (mSumBook + oSumBook);
        int oSumBookRatio = (oSumBook + mSumBook) == 0 ? 0 : oSumBook * 100 / (oSumBook + mSumBook);

        meSumBookExpRatingView.setExp(mSumBookRatio);
        otherUserSumBookExpRatingView.setExp(oSumBookRatio);

        // The bottom bar appears only when hasPkActivity is set; it shows the PK entry when the
        // user owns at least one book and otherwise the scan entry.
        if (hasPkActivity) {
            if (mSumBook > 0) {
                pkActivityBottomLine.setVisibility(View.VISIBLE);
                pkActivityView.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.GONE);

                // The divider is anchored above whichever bar is visible; adding the ABOVE rule
                // again replaces the previous anchor rather than stacking it.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkActivityBottomLine.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.pkActivityView);
                pkActivityBottomLine.setLayoutParams(layoutParams);
            } else {
                // Without books of their own the user is sent to scan instead of the PK activity
                pkActivityView.setVisibility(View.GONE);
                scanView.setVisibility(View.VISIBLE);
                pkActivityBottomLine.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkActivityBottomLine.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.scanView);
                pkActivityBottomLine.setLayoutParams(layoutParams);
            }


        } else {
            // With no PK activity the whole bottom area, divider included, stays hidden.
            pkActivityBottomLine.setVisibility(View.GONE);
            pkActivityView.setVisibility(View.GONE);
            scanView.setVisibility(View.GONE);

        }

    }

    /**
     * Public entry point for redrawing the DNA section from the stored pkDna.
     */
    public void refreshDna() {
        showDnaResults();
    }

    /**
     * Both result lists must hold at least six entries, indexed in the same axis order; fewer
     * throws IndexOutOfBoundsException from get.
     */
    private void showDnaResults() {
        if (pkDna == null) {
            return;
        }
        int[] mePoints = new int[6];
        List<ReportDNA> meReports = pkDna.getMyResults();

        for (int i = 0; i < 6; i++) {
            mePoints[i] = meReports.get(i).getValue();
        }
        // The own values become the chart's base polygon and the other user's values its PK
        // overlay.
        sexangleView.setPoints(mePoints);

        List<ReportDNA> otherReports = pkDna.getOthersResults();
        int[] otherPoints = new int[6];
        for (int i = 0; i < 6; i++) {
            otherPoints[i] = otherReports.get(i).getValue();
        }
        sexangleView.setPkPoints(otherPoints);

        int sumMeDna = mePoints[0] + mePoints[1] + mePoints[2] + mePoints[3] + mePoints[4] + mePoints[5];
        int sumOtherDna = otherPoints[0] + otherPoints[1] + otherPoints[2] + otherPoints[3] + otherPoints[4] + otherPoints[5];

        // Icons and captions come only from the own results, so the other user's list just
        // supplies values.
        loadImage(dnaImageView1, meReports.get(0).getPicture());
        loadImage(dnaImageView2, meReports.get(1).getPicture());
        loadImage(dnaImageView3, meReports.get(2).getPicture());
        loadImage(dnaImageView4, meReports.get(3).getPicture());
        loadImage(dnaImageView5, meReports.get(4).getPicture());
        loadImage(dnaImageView6, meReports.get(5).getPicture());

        dnaTextView1.setText(meReports.get(0).getDisplay_title());
        dnaTextView2.setText(meReports.get(1).getDisplay_title());
        dnaTextView3.setText(meReports.get(2).getDisplay_title());
        dnaTextView4.setText(meReports.get(3).getDisplay_title());
        dnaTextView5.setText(meReports.get(4).getDisplay_title());
        dnaTextView6.setText(meReports.get(5).getDisplay_title());
    }

    /**
     * A null or empty path leaves the ImageView showing whatever it already had.
     */
    public void loadImage(ImageView imageView, String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        Picasso.with(getActivity()).load(path).into(imageView);
    }


    /**
     * Fills the header from locally known data first, then refreshes the other user from the
     * network.
     */
    private void setupUserViews() {
        setupTypeface();
        if (MyApplication.getUserProfile().getAvatar() == null || MyApplication.getUserProfile().getAvatar().isEmpty()) {
            meAvatarImageView.setImageResource(R.drawable.default_avatar_female);
        } else {
            Picasso.with(getActivity()).load(MyApplication.getUserProfile().getAvatar()).into(meAvatarImageView);
        }
        meNameTextView.setText(MyApplication.getUserProfile().getUsername());

        // The cached user shows a name and avatar straight away; the lookup below overwrites them
        // once it returns.
        User user = MyApplication.getInstance().getUser(otherUserId);
        if (user != null) {
            if (user.getAvatar() == null || user.getAvatar().isEmpty()) {
                otherUserAvatarImageView.setImageResource(R.drawable.default_avatar_female);
            } else {
                Picasso.with(getActivity()).load(user.getAvatar()).into(otherUserAvatarImageView);
            }

            otherUserNameTextView.setText(user.getUser_name());
        }


        // Own bars use one colour, the other user's a second colour, and the other user's bars
        // fill from the right, so the two sides mirror each other.
        meSumBookExpRatingView.setFrontColor(getResources().getColor(R.color.lightOrange));
        mePriceExpRatingView.setFrontColor(getResources().getColor(R.color.lightOrange));

        otherUserPriceExpRatingView.setFrontColor(getResources().getColor(R.color.snotGreen));
        otherUserSumBookExpRatingView.setFrontColor(getResources().getColor(R.color.snotGreen));

        otherUserSumBookExpRatingView.setFromLeft(false);
        otherUserPriceExpRatingView.setFromLeft(false);


        // Initial state only; updateBookCountRatio resets this visibility once both book counts
        // are known.
        if (hasPkActivity) {
            pkActivityView.setVisibility(View.VISIBLE);
        } else {
            pkActivityView.setVisibility(View.GONE);
        }


        // A null otherUserId is sent as the text "null" because of the string concatenation.
        RetroHelper.createUser(Url.currentUsers).getUsers("" + otherUserId, MyApplication.getInstance().getToken(), new Callback<RankListWrap>() {
            @Override
            public void success(RankListWrap rankListWrap, Response response) {
                if (getActivity() == null || rankListWrap.getData() == null) {
                    return;
                }
                List<User> userList = rankListWrap.getData();
                // Only a reply with exactly one non-null user is accepted; anything else keeps the
                // cached header.
                if (userList.size() != 1 || userList.get(0) == null) {
                    return;
                }

                otherUser = userList.get(0);

                if (otherUser.getAvatar() == null || otherUser.getAvatar().isEmpty()) {
                    otherUserAvatarImageView.setImageResource(R.drawable.default_avatar_female);

                } else {
                    Picasso.with(getActivity()).load(otherUser.getAvatar()).into(otherUserAvatarImageView);

                }
                otherUserNameTextView.setText(otherUser.getUser_name());
            }

            // A failed lookup leaves otherUser null, so the avatar click cannot open a profile.
            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
            }
        });


    }

    private void setupTypeface() {
        // The font is loaded from assets on each view creation and applied to the title and the
        // four number labels.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/AkzidenzGrotesk-BoldCondAlt.otf");
        matchTitleTextView.setTypeface(typeface);
        meSumBookTextView.setTypeface(typeface);
        mePriceTextView.setTypeface(typeface);
        otherUserSumBookTextView.setTypeface(typeface);
        otherUserPriceTextView.setTypeface(typeface);
    }

    /**
     * Must run before onResume, since loadData relies on both clients.
     */
    private void initServices() {
        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
        reportModule = RetroHelper.createReportModule();
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    @OnClick(R.id.backTextView)
    public void onBackClick() {
        // Closes this dialog; the host screen below stays as it was.
        dismiss();
    }

    @OnClick(R.id.shareImageButton)
    public void onShareClick() {
        // Both events are logged on every share click, whatever entry point opened the page.
        SegmentUtils.trackEvent("Y024PK页面－点击右上角分享按钮", null);

        SegmentUtils.trackEvent("T034用户主页－PK－分享", null);

        ShareFragment dialogFragment = new ShareFragment();

        // The picker returns an index from 1 to 5 through this callback, and shareTo maps it to a
        // platform.
        dialogFragment.setItemClickListener(new ShareFragment.onItemClick() {
            @Override
            public void onShareSelected(int index) {
                shareTo(index);
            }
        });
        dialogFragment.show(getChildFragmentManager(), "dialogFragment");
    }

    /**
     * The link shares send shareUrl with the launcher icon as their image, while the captured
     * screenshot goes only to SinaShareActivity in case 3.
     */
    private void shareTo(int to) {
        shareService =
                UMServiceFactory.getUMSocialService("com.umeng.share");
        ShareUtils.initPlatforms(getActivity(), shareService);
        // captureView needs contentView to be laid out with a non-zero size.
        Bitmap bitmap = captureView(contentView);
        UMImage image = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher));

        // Scale the screenshot down when its JPEG size exceeds 150 KB
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Division by 1024 is integer division before widening to double, so 153,599 bytes gives
        // 149 and is not scaled.
        double imageSize = output.toByteArray().length / 1024;
        if (imageSize > 150) {
            // Dividing each side by sqrt(imageSize / 150) shrinks the area by about imageSize /
            // 150; e.g. 600 KB gives factor 2, so 1080x1920 becomes 540x960.
            bitmap = SimpleUtils.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(imageSize / 150), bitmap.getHeight() / Math.sqrt(imageSize / 150));
        }


        // The link encodes both user ids in the order own id, then other id.
        String shareUrl = Url.currentShare + "/share/pk/" + MyApplication.getUserProfile().getUserid() + "/" + otherUserId;
        ShareContent shareContent = new ShareContent();
        // Takes the first enabled entry of type share_library_pk; with none, shareContent stays a
        // new empty instance.
        for (int i = 0; i < MyApplication.getInstance().getShareContents().size(); i++) {
            if (MyApplication.getInstance().getShareContents().get(i).getType().equals("share_library_pk") && MyApplication.getInstance().getShareContents().get(i).isUse()) {
                shareContent = MyApplication.getInstance().getShareContents().get(i);
                break;
            }
        }


        String sinaShareContent;
        String otherShareContent;
        // The match text exists only after the match request succeeds; otherwise a generic text is
        // shared.
        if (pkMatch != null) {
            otherShareContent = "配对指数" + pkMatch.getMatch_percentage() + "%," + "我和你" + getMatchTitle() + "!";
            sinaShareContent = otherShareContent + " " + "来自@书架小助手 APP（一个神奇的阅读基因分析利器）＋下载：http://app.example/invite";
        } else {
            sinaShareContent = "少年，我看你骨骼清奇，这份基因报告送给你。来自@书架小助手 APP（一个神奇的阅读基因分析利器）＋下载：http://app.example/invite";
            otherShareContent = "少年，我看你骨骼清奇，这份基因报告送给你。";
        }

        // 1 goes to shareToWeixinCircle, 2 to shareToWeixin, 3 to SinaShareActivity, 4 to
        // shareToQq and 5 to shareToQzone; any other index does nothing.
        switch (to) {
            case 1:
                if (fromPkPage) {
                    SegmentUtils.trackEvent("Y035配对页面－分享－朋友圈", null);

                } else {
                    SegmentUtils.trackEvent("T038用户主页－配对页面－分享－朋友圈", null);

                }
                ShareUtils.shareToWeixinCircle(getActivity(),
                        shareService, "一个神奇的阅读基因分析利器",
                        otherShareContent, shareUrl, image,
                        new SocializeListeners.SnsPostListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                            }
                        });
                break;
            case 2:
                if (fromPkPage) {
                    SegmentUtils.trackEvent("Y034配对页面－分享－微信好友", null);

                } else {
                    SegmentUtils.trackEvent("T037用户主页－配对页面－分享－微信好友", null);

                }
                ShareUtils.shareToWeixin(getActivity(),
                        shareService, "一个神奇的阅读基因分析利器",
                        otherShareContent, shareUrl, image,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                                trackShareSuccess();

                            }
                        });
                break;
            case 3:
                if (fromPkPage) {
                    SegmentUtils.trackEvent("Y038配对页面－分享－微博", null);

                } else {
                    SegmentUtils.trackEvent("T041用户主页－配对页面－分享－微博", null);

                }
                Intent intent = new Intent(getActivity(), SinaShareActivity.class);
                intent.putExtra("shareContent", sinaShareContent);
                intent.putExtra("shareTitle", "");
                intent.putExtra("shareUrl", "");
                intent.putExtra("event", "Y030PK页面－分享成功");
                // The bitmap is handed over through a static setter before the activity starts.
                SinaShareActivity.setSharedBitmap(bitmap);
                startActivity(intent);
                break;
            case 4:
                if (fromPkPage) {
                    SegmentUtils.trackEvent("Y036配对页面－分享－QQ好友", null);

                } else {
                    SegmentUtils.trackEvent("T039用户主页－配对页面－分享－QQ好友", null);
                }
                ShareUtils.shareToQq(getActivity(), shareService, "一个神奇的阅读基因分析利器",
                        otherShareContent, shareUrl, image,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                                trackShareSuccess();
                            }
                        });

                break;
            case 5:
                if (fromPkPage) {
                    SegmentUtils.trackEvent("Y037配对页面－分享－QQ空间", null);

                } else {
                    SegmentUtils.trackEvent("T040用户主页－配对页面－分享－QQ空间", null);
                }
                ShareUtils.shareToQzone(getActivity(), shareService, "一个神奇的阅读基因分析利器",
                        otherShareContent, shareUrl, image,
                        new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                                trackShareSuccess();
                            }
                        });
                break;
        }
    }

    /**
     * Called from the completion listeners of cases 2, 4 and 5; case 3 passes the same event name
     * to SinaShareActivity instead.
     */
    private void trackShareSuccess() {
        SegmentUtils.trackEvent("Y030PK页面－分享成功", null);


    }


    /**
     * Returns null for a null view. A view with zero width or height makes createBitmap throw
     * IllegalArgumentException. The bitmap has the view's current size and holds what draw
     * renders.
     */
    public static Bitmap captureView(View view) {
        Bitmap bm = null;
        if (view == null) {
            return bm;
        }
        bm = Bitmap.createBitmap(view.getWidth(), view
                .getHeight(), Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(bm));
        return bm;
    }

    /**
     * Must be set before the view is created, since setupUserViews reads it immediately.
     */
    public void setHasPkActivity(boolean hasPkActivity) {
        this.hasPkActivity = hasPkActivity;
    }

    @OnClick(R.id.PKTextView)
    public void onPkActivityClick() {
        // Any PK activity dialog already under this tag is removed first, so a new one is shown in
        // its place.
        Fragment pkActivityFragment = getFragmentManager().findFragmentByTag("pKActivityFragment");
        if (pkActivityFragment != null) {
            getFragmentManager().beginTransaction().remove(pkActivityFragment).commit();
        }
        new PKActivityFragment().show(getFragmentManager(), "pKActivityFragment");

    }

    @OnClick(R.id.shareTextView)
    public void onShareTextClick() {
        // Same result as the top share button, including both of its analytics events.
        onShareClick();
    }

    @OnClick(R.id.scanButton)
    public void onScanClick() {
        Fragment pkActivityFragment = getFragmentManager().findFragmentByTag("pKActivityFragment");
        if (pkActivityFragment != null) {
            getFragmentManager().beginTransaction().remove(pkActivityFragment).commit();
        }
        // Removes the PK activity dialog the same way, then opens CaptureActivity with request
        // code 10.
        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields; callbacks that run after this find them null.
        ButterKnife.reset(this);
    }

    /**
     * Only logs analytics; ids without a case fall through and do nothing. The injector calls it
     * after the dedicated action for the PK, share, back and scan buttons.
     */
    @OnClick({R.id.pkActivityView, R.id.PKTextView, R.id.shareTextView, R.id.scanView, R.id.pkActivityBottomLine, R.id.contentView, R.id.titleView, R.id.meAvatarImageView, R.id.otherUserAvatarImageView, R.id.meNameTextView, R.id.otherUserNameTextView, R.id.sexangleView, R.id.meSumBookExpRatingView, R.id.meSumBookTextView, R.id.otherUserSumBookExpRatingView, R.id.otherUserSumBookTextView, R.id.mePriceExpRatingView, R.id.mePriceTextView, R.id.otherUserPriceExpRatingView, R.id.otherUserPriceTextView, R.id.meFavourAuthorTextView, R.id.otherUserFavourAuthorTextView, R.id.meFavourPublisherTextView, R.id.otherUserFavourPublisherTextView, R.id.backTextView, R.id.shareImageButton, R.id.scanButton, R.id.VSView, R.id.sumBookImageView, R.id.priceImageView, R.id.meAuthorLineView, R.id.authorImageView, R.id.otherUserAuthorLineView, R.id.mePublisherLineView, R.id.publisherImageView, R.id.otherUserPublisherLineView, R.id.scrollView, R.id.titleLayout, R.id.scanLabel})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.meAvatarImageView:
                SegmentUtils.trackEvent("Y007PK页面－点击自己头像", null);
                break;
            case R.id.otherUserAvatarImageView:
                SegmentUtils.trackEvent("Y008PK页面－点击对手头像", null);
                break;
            case R.id.PKTextView:
                SegmentUtils.trackEvent("Y022PK页面－点击底部继续PK按钮", null);
                break;
            case R.id.shareTextView:
                SegmentUtils.trackEvent("Y023PK页面－点击底部分享按钮", null);
                break;
            case R.id.scanButton:
                SegmentUtils.trackEvent("Y025PK页面－点击底部去扫书按钮", null);
                break;
            case R.id.sexangleView:
                SegmentUtils.trackEvent("Y009PK页面－点击六维图", null);
                break;
            case R.id.meSumBookTextView:
                SegmentUtils.trackEvent("Y016PK页面－点击自己藏书总量", null);
                break;
            case R.id.otherUserSumBookTextView:
                SegmentUtils.trackEvent("Y017PK页面－点击对手藏书总量", null);
                break;
            case R.id.mePriceTextView:
                SegmentUtils.trackEvent("Y018PK页面－点击自己藏书总价值", null);
                break;
            case R.id.otherUserPriceTextView:
                SegmentUtils.trackEvent("Y019PK页面－点击对手藏书总价值", null);
                break;
            case R.id.meFavourAuthorTextView:
                SegmentUtils.trackEvent("Y020PK页面－点击自己最爱作者", null);
                break;
            case R.id.otherUserFavourAuthorTextView:
                SegmentUtils.trackEvent("Y032PK页面－点击对手最爱作者", null);
                break;
            case R.id.meFavourPublisherTextView:
                SegmentUtils.trackEvent("Y033PK页面－点击自己最爱出版社", null);
                break;
            case R.id.otherUserFavourPublisherTextView:
                SegmentUtils.trackEvent("Y021PK页面－点击对手最爱出版社", null);
                break;
        }
    }

    @OnClick({R.id.dnaTextView1, R.id.dnaImageView1})
    void onFingerprint1Click() {
        SegmentUtils.trackEvent("Y010PK页面－点击指数1icon", null);
    }

    @OnClick({R.id.dnaTextView2, R.id.dnaImageView2})
    void onFingerprint2Click() {
        SegmentUtils.trackEvent("Y011PK页面－点击指数2icon", null);
    }

    @OnClick({R.id.dnaTextView3, R.id.dnaImageView3})
    void onFingerprint3Click() {
        SegmentUtils.trackEvent("Y012PK页面－点击指数3icon", null);
    }

    @OnClick({R.id.dnaTextView4, R.id.dnaImageView4})
    void onFingerprint4Click() {
        SegmentUtils.trackEvent("Y013PK页面－点击指42icon", null);
    }

    @OnClick({R.id.dnaTextView5, R.id.dnaImageView5})
    void onFingerprint5Click() {
        SegmentUtils.trackEvent("Y014PK页面－点击指数5icon", null);
    }

    @OnClick({R.id.dnaTextView6, R.id.dnaImageView6})
    void onFingerprint6Click() {
        SegmentUtils.trackEvent("Y015PK页面－点击指数6icon", null);
    }

    @OnClick(R.id.otherUserAvatarImageView)
    void onOtherAvatarClick() {
        if (otherUser == null)
            return;
        Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
        intent.putExtra("user_id", otherUser.getUser_id());
        intent.putExtra("user_name", otherUser.getUser_name());
        intent.putExtra("avatar", otherUser.getAvatar());
        getActivity().startActivity(intent);
    }

    /**
     * Only affects which analytics events shareTo logs; call it before the user can share.
     */
    public void setFromPkPage(boolean fromPkPage) {
        this.fromPkPage = fromPkPage;
    }
}
