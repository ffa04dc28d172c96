/*
 * A view that stays hidden until it has loaded whether a work is recommended and whether it is
 * pinned to the top. It then shows two toggle labels for those states. On construction it sends
 * both state requests, zips them into one RioWorkParams on the main thread, stores it in
 * workParams and becomes visible. Each click sends the opposite request for its state. On success
 * it updates workParams and the labels; on failure it shows a toast and leaves state unchanged.
 * The two states are linked locally: cancelling recommend also clears top, and setting top also
 * sets recommend.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.RioWorkParams;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.model.RioResult;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class BookshelfSubscribeView extends RelativeLayout{

    @InjectView(R.id.top)
    TextView top;
    @InjectView(R.id.subscribe)
    TextView subscribe;

    private LayoutInflater inflater=LayoutInflater.from(getContext());
    private ApiService.WorkApi workApi;
    private String userToken;
    private String workId;
    /**
     * Null until the zipped load succeeds. onClick reads it to choose between the set and cancel
     * requests.
     */
    private RioWorkParams workParams;

    public BookshelfSubscribeView(Context context,String workId,String userToken) {
        super(context);
        // Hidden until state is known. onNext below is the only place in this class that makes the
        // view visible.
        this.setVisibility(GONE);
        this.userToken=userToken;
        this.workId=workId;
        ButterKnife.inject(this, inflater.inflate(R.layout.view_bookshelf_subscribe, this));
        workApi= ApiService.createWorkApi();
        // Combine the recommend and top states into one params object before showing the view
        Observable.zip(workApi.getRecommend(userToken, workId),workApi.getTop(userToken,workId),new Func2<RioResult<RioWorkParams>, RioResult<RioWorkParams>, RioWorkParams>() {
            @Override
            public RioWorkParams call(RioResult<RioWorkParams> rioWorkParamsRioResult, RioResult<RioWorkParams> rioWorkParamsRioResult2) {
                // The recommend flag comes only from the first response and the top flag only from
                // the second. zip calls this once, after both requests have emitted.
                RioWorkParams rioWorkParams=new RioWorkParams();
                rioWorkParams.setIs_recommended(rioWorkParamsRioResult.getData().getIs_recommended());
                rioWorkParams.setIs_top(rioWorkParamsRioResult2.getData().getIs_top());
                return rioWorkParams;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioWorkParams>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(RioWorkParams rioWorkParams) {
                if (rioWorkParams.getIs_recommended()){
                    subscribe.setText("取消推荐");
                }
                else {
                    subscribe.setText("推荐");
                }
                if (rioWorkParams.getIs_top()){
                    top.setText("取消置顶");
                }
                else {
                    top.setText("置顶");
                }
                workParams=rioWorkParams;
                BookshelfSubscribeView.this.setVisibility(VISIBLE);
            }
        });
    }

    @OnClick({R.id.top, R.id.subscribe})
    public void onClick(View view) {
        // The same new RioResult is passed as the first argument to whichever request this click
        // makes.
        RioResult result=new RioResult();
        switch (view.getId()){
            case R.id.subscribe:
                // The current flag picks the request: putRecommend when the work is already
                // recommended, postRecommend when it is not.
                if (workParams.getIs_recommended()){
                    workApi.putRecommend(result,userToken,workId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult<RioWorkParams>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(getContext(), "取消推荐失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RioResult<RioWorkParams> rioWorkParamsRioResult) {
                            // Cancelling the recommendation also resets top locally, both in
                            // workParams and in the top label.
                            workParams.setIs_recommended(false);
                            subscribe.setText("推荐");
                            workParams.setIs_top(false);
                            top.setText("置顶");
                        }
                    });
                }
                else {
                    workApi.postRecommend(result, userToken, workId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult<RioWorkParams>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(getContext(), "推荐失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RioResult<RioWorkParams> rioWorkParamsRioResult) {
                            workParams.setIs_recommended(true);
                            subscribe.setText("取消推荐");
                        }
                    });
                }
                break;
            case R.id.top:
                // The same pattern as recommend: putTop when the work is pinned, postTop when it
                // is not.
                if (workParams.getIs_top()){
                    workApi.putTop(result,userToken,workId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult<RioWorkParams>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(getContext(), "取消置顶失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RioResult<RioWorkParams> rioWorkParamsRioResult) {
                            workParams.setIs_top(false);
                            top.setText("置顶");
                        }
                    });
                }
                else {
                    workApi.postTop(result, userToken, workId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult<RioWorkParams>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(getContext(), "置顶失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RioResult<RioWorkParams> rioWorkParamsRioResult) {
                            // Pinning also marks the work as recommended locally and updates both
                            // labels.
                            workParams.setIs_top(true);
                            top.setText("取消置顶");
                            workParams.setIs_recommended(true);
                            subscribe.setText("取消推荐");
                        }
                    });
                }
                break;
        }
    }
}
