/*
 * Shows a full-screen dialog that fetches the current user's PK cards from the server and pages
 * through them side by side. onCreateView inflates and binds the layout, creates the API client
 * and starts the request. The success callback stores the cards and builds the pager adapter.
 * Tapping a card opens a PKFragment for that card's user and closes this dialog; the close button
 * notifies the optional listener first. The scanPage flag, set by the caller, selects which
 * tracking events are sent.
 */
package com.midevo.bookshelf.fragment.PKActivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.report.PKFragment;
import com.midevo.bookshelf.model.PKCard;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.PKCardWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Url;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PKActivityFragment extends DialogFragment {

    private ApiService.MagicApi api;

    private OnCloseListener closeListener;

    @InjectView(R.id.viewPager) public ViewPager viewPager;

    private List<PKCard> cards;

    /**
     * This must be set before the cards arrive. setupViewPager hands its value to the adapter
     * once, so later changes reach only this fragment's own tracking.
     */
    private boolean scanPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pk_avtivity, null);
        ButterKnife.inject(this, view);
        api = ApiService.MagicApiAdapter(Url.currentMagic);

        // The background is black at alpha 170 of 255, so the screen behind stays faintly visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(170, 0,0,0)));

        // The request starts only after binding, because its callback uses viewPager.
        loadPkCards();

        return view;
    }


    @OnClick(R.id.closeImageView)
    public void onCloseClick() {
        if(closeListener !=null) {
            closeListener.onClose();
        }
        SegmentUtils.trackEvent("Y029扫书页面点击关闭卡片按钮", null);
        dismiss();
    }

    private void loadPkCards() {
        api.getPKCards(MyApplication.getUserProfile().getUserid(), new Callback<PKCardWrap>(){

            @Override
            public void failure(RetrofitError error) {

            }

            @Override
            public void success(PKCardWrap pkCardWrap, Response response) {
                onPkCardsLoaded(pkCardWrap, response);
            }

            public void onPkCardsLoaded(PKCardWrap pkCardWrap, Response response) {
                // The dialog may have been closed before the cards came.
                if(getActivity() == null) return;
                // A null wrapper leaves the pager without an adapter.
                if(pkCardWrap != null) {
                    cards = pkCardWrap.getData();
                    setupViewPager();
                }
            }
        });
    }

    private void setupViewPager() {
        PKActivityViewPagerAdapter adapter = new PKActivityViewPagerAdapter(getContext(), cards);
        adapter.setScanPage(scanPage);
        adapter.setOnImageClickListener(new PKActivityViewPagerAdapter.OnPKImageClickListener() {
            @Override
            public void onImageClick(int position, User user) {
                // Only a tap on the first card sends this extra event; scanPage picks which one.
                if(position == 0) {
                    if (scanPage) {
                        SegmentUtils.trackWithContext(getContext(),"Y040扫书页面-点击和女神配对",null);
                    } else {
                        SegmentUtils.trackWithContext(getContext(),"Y039点击和女神配对",null);
                    }
                }
                PKFragment fragment = new PKFragment();
                fragment.setFromPkPage(true);
                fragment.setOtherUserId(user.getUser_id());
                fragment.setHasPkActivity(MyApplication.isSyncing() || MyApplication.isChatReady());
                fragment.show(getFragmentManager(), "");
                // The new dialog is shown through the same fragment manager before this one is
                // dismissed.
                dismiss();
            }
        });
        // This keeps up to three pages on each side of the current one alive, so the partly
        // visible neighbours stay laid out.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        int popWindowWidth = ScreenUtil.getScreenWidth(getContext());
        int pkCardWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.item_pk_width);
        // negative margin lets the neighbouring cards show at the sides
        int pageMargin = -((popWindowWidth-pkCardWidth)/2+SimpleUtils.dpToPx(getContext(), 20));
        // For example, a 1080px screen and an 800px card give (1080-800)/2 = 140, plus 20dp (60px
        // at density 3), for a margin of -200px.
        viewPager.setPageMargin(pageMargin);
    }

    /**
     * Call this before the dialog is shown; see the scanPage field.
     */
    public void setScanPage(boolean scanPage) {
        this.scanPage = scanPage;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * onCloseClick calls this before the dialog dismisses itself. It is not called when a card tap
     * dismisses the dialog.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
