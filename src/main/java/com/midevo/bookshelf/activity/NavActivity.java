package com.midevo.bookshelf.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.animator.HeightAnimator;
import com.midevo.bookshelf.db.obj.AuthorPY;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.PubPy;
import com.midevo.bookshelf.db.obj.RecognizeAction;
import com.midevo.bookshelf.db.obj.ShelfInfo;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.fragment.BaseFragment;
import com.midevo.bookshelf.fragment.BaseInfoFragment;
import com.midevo.bookshelf.fragment.DailyPosterFragment;
import com.midevo.bookshelf.fragment.FriendRecommend;
import com.midevo.bookshelf.fragment.NewsFragment;
import com.midevo.bookshelf.fragment.PersonalFragment;
import com.midevo.bookshelf.fragment.company.OrganiztionFragment;
import com.midevo.bookshelf.fragment.home.HomeFragment;
import com.midevo.bookshelf.fragment.report.ReportFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.controller.ConversationEventHandler;
import com.midevo.bookshelf.leancloud.second.controller.RoomsTable;
import com.midevo.bookshelf.leancloud.second.model.Room;
import com.midevo.bookshelf.leancloud.second.model.SalonConversation;
import com.midevo.bookshelf.model.Guide;
import com.midevo.bookshelf.model.MessageCount;
import com.midevo.bookshelf.model.ShareContent;
import com.midevo.bookshelf.model.wrapper.FollowCountWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.InsertAction;
import com.midevo.bookshelf.network.model.ShelfAction;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.RxBus;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import im.fir.sdk.FIR;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NavActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    @InjectView(R.id.explore) View explore;
    @InjectView(R.id.shelf) View shelf;
    @InjectView(R.id.news) View news;
    @InjectView(R.id.person) View person;
    @InjectView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @InjectView(R.id.reportRedPoint)
    View reportRedPoint;
    private HomeFragment homeFragment;
    private ReportFragment reportFragment;
    private BaseInfoFragment meFragment;
    private NewsFragment newsFragment;
    @InjectView(R.id.barcode)
    ImageView barcode;
    @InjectView(R.id.container)
    View container;
    @InjectView(R.id.newsCountTextView)
    TextView newsCountTextView;
    private int containerHeight;
    private List<Room> rooms;
    public static final String DOWNLOAD_ID_KEY = "downloadId";
    private DownloadManager downloadManager;
    private CountDownTimer syncTimer;
    private CompleteReceiver completeReceiver;
    private long downloadId;
    private String apkFileName;
    private final String pushAppId = "YOUR_MIPUSH_APP_ID";
    private final String pushAppKey = "YOUR_MIPUSH_APP_KEY";
    private boolean initialized = false;
    private long lastBackPressTime = 0;
    private boolean exploreSelected = false;
    private int selectedFloor = -1;
    private List<ShelfAction.ActionEntity> actionEntities  = new ArrayList<>();
    @InjectView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @InjectView(R.id.bottom_line)
    ImageView bottomLine;
    private Subscription messageSubscription = null;
    private String tag = "NavActivity";
    private TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            defaultTrustManager().checkClientTrusted(certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(certificates, authType);
        }
    }};

    private static NavActivity instance;

    public static NavActivity getInstance(){
        return instance;
    }

    // 使用系统默认的证书校验
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -------------------- 检查更新并跳转 ----------------------------
        instance = this;

        setContentView(R.layout.activity_nav);
        ButterKnife.inject(this);

        if (shouldCheckUpdate()) {
            // 静默不更新的时间
            long noUpdatetime = Long.parseLong(
                    MySharePreference.getString(this,  "noUpdatetime"));
            // 从未选择暂不更新,或距上次选择暂不更新已满3天,弹窗提示安装.
            if (0 == noUpdatetime || System.currentTimeMillis() - noUpdatetime > 259200000) {
                showInstallDialog();
            }
        }
        else {
            checkDailyPoster();
        }

        setupClickListeners();

        if (isMainProcess()) {
            MiPushClient.registerPush(this, pushAppId, pushAppKey);
        }
        reportFragment = new ReportFragment();

        if (MyApplication.getOrgnization() == null) {
            meFragment = PersonalFragment.newInstance();
        } else {
            meFragment = OrganiztionFragment.newInstance();
        }
        newsFragment = new NewsFragment();
        homeFragment = new HomeFragment();

        selectDefaultTab(getIntent());

        fetchFollowCounts();
        initSyncTimer();
        initChat();


        initMessageListener();

        // 处理自定义uri 的跳转
        handleIntent(getIntent());

        // 载入分享内容
        loadShareContent();

        // 显示新人引导弹窗
        showNewUserRecommend();

        updateReportRedPoint();
    }

    private boolean shouldCheckUpdate() {
        return MySharePreference.getInt(this, "newUpdate") == 0;
    }

    private void updateReportRedPoint() {
        Guide guide = SharedPreferencesUtils.getInstance().getGuide();

        if (guide.isNewReport()) {
            reportRedPoint.setVisibility(View.GONE);
        } else {
            reportRedPoint.setVisibility(View.VISIBLE);
        }
    }

    private void checkDailyPoster() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final String dateString = dateFormat.format(new Date(System.currentTimeMillis()));

        // 查看是否已经获取了DailyPost
        if (!MySharePreference.getString(this, "dailypost").equals(dateString)) {
            AVQuery<AVObject> avQuery = new AVQuery<>("DailyPost");
            avQuery.whereEqualTo("displayDate", dateString);
            avQuery.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null)
                    {
                        if (list.size() > 0)
                        {
                            MySharePreference.putString(NavActivity.this, "dailypost",dateString);
                            final String imageUrl = list.get(0).getString("imageUrl");

                            // 展示图片
                            if (!TextUtils.isEmpty(imageUrl)) {
                                Picasso.with(NavActivity.this).load(imageUrl).fetch(new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        NavActivity.this.barcode.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DailyPosterFragment dailyPosterFragment = new DailyPosterFragment();
                                                dailyPosterFragment.setPosterUrl(imageUrl);
                                                FragmentTransaction fragmentTransaction = NavActivity.this.getSupportFragmentManager().beginTransaction();

                                                fragmentTransaction.add(dailyPosterFragment, "dialog");
                                                fragmentTransaction.commitAllowingStateLoss();
                                            }
                                        }, 800);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });

                            }
                        }
                    } else {
                        Log.d("失败", "查询错误: " + e.getMessage());
                    }
                }
            });
        }


    }

    private void showNewUserRecommend() {
        if (getIntent().hasExtra("newUser")) {
            FriendRecommend fragment = new FriendRecommend();
            fragment.setDialogMode(true);
            fragment.show(getSupportFragmentManager(),"dialog");
        }
    }



    /**
     * 载入分享内容
     */
    private void loadShareContent() {

        AVQuery<AVObject> query = new AVQuery<>("Share_Content");

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    List<ShareContent> shareContents = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ShareContent shareContent = new ShareContent();
                        shareContent.setAfterDesc(list.get(i).getString("afterDesc"));
                        shareContent.setBeforeDesc(list.get(i).getString("beforeDesc"));
                        shareContent.setAfterTitle(list.get(i).getString("afterTitle"));
                        shareContent.setBeforeTitle(list.get(i).getString("beforeTitle"));
                        shareContent.setImageUri(list.get(i).getString("imageUri"));
                        shareContent.setUse(list.get(i).getBoolean("isUse"));
                        shareContent.setType(list.get(i).getString("type"));
                        shareContents.add(shareContent);
                    }
                    MyApplication.getInstance().setShareContents(shareContents);
                } else {
                    Log.d(tag, "done: 获取数据失败");
                }
            }
        });

        AVQuery<AVObject> query2 = new AVQuery<>("copy");
        query2.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    HashMap<String,String> keyValueCache = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        keyValueCache.put(list.get(i).getString("key"), list.get(i).getString("content"));
                    }
                    MyApplication.getInstance().setKeyValueCache(keyValueCache);
                } else {
                    Log.d(tag, "done: 获取数据失败");
                }
            }
        });

    }



    private void initMessageListener() {
        int commentCount = MySharePreference.getInt(this, "db_comment");
        if (commentCount == -1) {
            commentCount = 0;
        }
        int noticeCount = MySharePreference.getInt(this, "db_notice");
        if (noticeCount == -1) {
            noticeCount = 0;
        }

        MyApplication.getMessageCount().setMessageCount(commentCount);
        MyApplication.getMessageCount().setFollowCount(noticeCount);
        refreshNewsCount();


        messageSubscription = RxBus.getInstance().getObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof AVIMTextMessage) {
                    AVIMTextMessage textMessage = (AVIMTextMessage) o;
                    HashMap<String, String> attrs = (HashMap) textMessage.getAttrs();
                    if (attrs != null) {
                        if (attrs.get("type") != null && attrs.get("type").equals("new_message")) {
                            System.out.println();
                            String jsonString = attrs.get("data").toString();
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(jsonString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String type = jsonObject.getString("type");
                                    int count = Integer.parseInt(jsonObject.getString("count"));
                                    if (type.equals("comment")) {
                                        MyApplication.getMessageCount().setMessageCount( count );
                                    } else if (type.equals("notice")) {
                                        MyApplication.getMessageCount().setFollowCount(count);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            NavActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshNewsCount();
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    private void navigateToUri(Uri uri) {
        if (uri == null) {
            uri = getIntent().getParcelableExtra("uri");
        }

        if (uri != null) {
            UrlNavigator urlNavigator = new UrlNavigator();
            urlNavigator.navigate(uri,this);
        }
    }

    private void initChat() {
        //登录相关

        ChatManager chatManager = ChatManager.getInstance();
        chatManager.setConversationEventHandler(ConversationEventHandler.getInstance());
        if (!TextUtils.isEmpty(MyApplication.getUserProfile().getUserid())) {
            chatManager.setupWithUserId(this, MyApplication.getUserProfile().getUserid());
        }

        ChatManager.getInstance().openClient(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    // 启用缓存
                    ChatManager.getInstance().getImClient();
                    AVIMClient.setMessageQueryCacheEnable(true);
                    // 登录成功，查询最新对话列表
                    queryConversations();
                } else {
                    // 登录失败，上报错误
                    FIR.sendCrashManually(e);
                    Toast.makeText(NavActivity.this, "登录群聊系统失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void queryConversations() {
        AVIMConversationQuery query = ChatManager.getInstance().getImClient().getQuery();
        // 查询全部群聊
        query.containsMembers(Arrays.asList(ChatManager.getInstance().getImClient().getClientId()))
                .whereEqualTo("enable", "true")
                .whereEqualTo("kind", "group")
                .whereExists("startTime")
                .addDescendingOrder("startTime");

        query.setLimit(100);
        query.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> avimConversations, AVIMException e) {
                if (e == null) {
                    if (null != avimConversations) {
                        MyApplication
                                .getInstance()
                                .classifySalons(
                                        avimConversations);
                    }

                    AVIMConversationQuery query1 =
                            ChatManager.getInstance().getImClient()
                                    .getQuery();
                    query1.setLimit(100);

                    // 查询个人聊
                    query1.containsMembers(Arrays
                            .asList(ChatManager.getInstance().getImClient()
                                    .getClientId())).whereEqualTo("enable", "true")
                            .whereEqualTo("kind", "single");

                    query1.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
                    query1.findInBackground(new AVIMConversationQueryCallback() {
                        @Override
                        public void done(List<AVIMConversation> avimConversations, AVIMException e) {
                            if (e == null) {
                                if (avimConversations != null) {
                                    MyApplication
                                            .getInstance()
                                            .setConversations(
                                                    avimConversations);
                                }
                                refreshNewsCount();
                            } else {
                                FIR.sendCrashManually(e);
                            }
                        }

                    });
                } else {
                    FIR.sendCrashManually(e);
                }
            }

        });
    }

    private void selectDefaultTab(Intent intent) {
        if (MyApplication.getMessage() != null) {
            // 清除所有 tag 为 dialogFragment 的 fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("dialogFragment");
            while (null != fragment) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                fragmentManager.executePendingTransactions();

                fragment = fragmentManager.findFragmentByTag("dialogFragment");
            }
            selectTab(R.id.news);
        } else {
            if (intent.hasExtra("news")) {
                selectTab(R.id.news);
            } else {
                selectTab(R.id.explore);
            }
        }
    }

    private void setupClickListeners() {

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.explore:
                        SegmentUtils.trackWithContext(NavActivity.this, "F001点击发现", null);
                        break;
                    case R.id.shelf:
                        SegmentUtils.trackWithContext(NavActivity.this, "C002点击书库", null);
                        break;
                    case R.id.news:
                        SegmentUtils.trackWithContext(NavActivity.this, "X001点击消息", null);
                        break;
                    case R.id.person:
                        SegmentUtils.trackWithContext(NavActivity.this, "W001点击我", null);
                        break;
                    default:
                        break;
                }
                selectTab(v.getId());
            }
        };

        explore.setOnClickListener(clickListener);
        shelf.setOnClickListener(clickListener);
        news.setOnClickListener(clickListener);
        person.setOnClickListener(clickListener);

        container.post(new Runnable() {
            @Override
            public void run() {
                containerHeight = container.getMeasuredHeight();
            }
        });
    }

    public void selectTab(int resId) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (resId) {
            case R.id.explore:
                shelf.setSelected(false);
                explore.setSelected(true);
                news.setSelected(false);
                person.setSelected(false);
                exploreSelected = true;

                if (!homeFragment.isAdded()) {
                    MobclickAgent.onEvent(this, "ClickTabHome");
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, homeFragment)
                            .commit();
                }

                MyApplication.setMessage(null);
                break;
            case R.id.shelf:
                exploreSelected = false;
                person.setSelected(false);
                explore.setSelected(false);
                news.setSelected(false);
                shelf.setSelected(true);

                Guide guide = SharedPreferencesUtils.getInstance().getGuide();

                if (!guide.isNewReport()) {
                    guide.setNewReport(true);
                    reportRedPoint.setVisibility(View.GONE);
                    SharedPreferencesUtils.getInstance().setGuide(guide);
                }

                if (!reportFragment.isAdded()) {
                    MobclickAgent.onEvent(this, "ClickTabBookshelf");
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, reportFragment, "reportFragment")
                            .commit();
                }

                MyApplication.setMessage(null);
                break;
            case R.id.news:
                exploreSelected = false;
                person.setSelected(false);
                explore.setSelected(false);
                news.setSelected(true);
                shelf.setSelected(false);

                if (!newsFragment.isAdded()) {
                    MobclickAgent.onEvent(this, "ClickTabHome");
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, newsFragment)
                            .commit();
                }
                break;
            case R.id.person:
                exploreSelected = false;
                shelf.setSelected(false);
                explore.setSelected(false);
                news.setSelected(false);
                person.setSelected(true);
                if (!meFragment.isAdded()) {
                    MobclickAgent.onEvent(this, "ClickTabMe");
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, meFragment)
                            .commit();
                }
                MyApplication.setMessage(null);
                break;

        }
    }

    private void initSyncTimer() {

        syncTimer = new CountDownTimer(1200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(actionEntities.size()!=0) {
                    //发送同步出架动作到服务器,同步成功清空actionEntities
                    syncShelfActions();
                }
            }
        };

    }

    private void syncShelfActions() {
        ShelfAction shelfAction  = new ShelfAction();
        shelfAction.setUser_id(MyApplication.getUserProfile().getUserid());
        final List<ShelfAction.ActionEntity> sentEntities = new ArrayList<>(actionEntities);
        shelfAction.setActionDtos(sentEntities);
        BookSynHelper.createLib().sendBooks2Floor(shelfAction, MyApplication.getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleSendResult((StringWrap) o, response);
            }

            public void handleSendResult(StringWrap result, Response response) {
                if(result.getHead().getCode() ==200){
                    Tools.saveShelfVersion(Long.parseLong(result.getData()));
                    actionEntities.removeAll(sentEntities);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
            }
        });
    }

    private void applyInsertActions(List<InsertAction> insertActions) {
        Collections.reverse(insertActions);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 0; i < insertActions.size(); i++) {
            InsertAction insertAction = insertActions.get(i);
            ShelfLayerInfo shelfLayerInfo = realm.where(ShelfLayerInfo.class).equalTo("order",insertAction.getTo_floor()).findFirst();
            if(shelfLayerInfo!=null){
                shelfLayerInfo.getBooks().add(0, Tools.insertItemToBookListBook(insertAction.getItem()));
            }



        }
        realm.commitTransaction();
    }


    public void refreshNewsCount() {

        rooms = RoomsTable.getInstanceByUserId(this, ChatManager.getInstance().getSelfId()).selectRooms();
        int count = 0;
        for(int i = 0; i<rooms.size();i++){
            if(hasConversation(rooms.get(i).getConversationId())){
                count = count + rooms.get(i).getUnreadCount();
            }
        }

        MessageCount messageCount = MyApplication.getMessageCount();
        int totalCount1 = messageCount.getMessageCount();
        int totalCount2 = messageCount.getFollowCount();

        int totalCount = totalCount1 + totalCount2 + count;

        newsCountTextView.setText(totalCount + "");
        if (totalCount > 0) {
            newsCountTextView.setVisibility(View.VISIBLE);
        } else {
            newsCountTextView.setVisibility(View.GONE);
        }
        newsCountTextView.invalidate();

        if (newsFragment != null && newsFragment.isAdded()) {
            newsFragment.initCountView();
        }
    }

    private boolean hasConversation(String conversationId){
        boolean has = false;
        List<SalonConversation> salonConversations = MyApplication.getInstance().getAllSalons();
        List<AVIMConversation> singleConversations = MyApplication.getInstance().getConversations();
        if(salonConversations!=null&&singleConversations!=null) {
            for (int i = 0; i < salonConversations.size(); i++) {
                if (conversationId.equals(salonConversations.get(i).getMainConversation().getConversationId())) {
                    return true;
                } else if (salonConversations.get(i).getSubConversation() != null && conversationId.equals(salonConversations.get(i).getSubConversation().getConversationId())) {
                    return true;
                }
            }

            for (int j = 0; j < singleConversations.size(); j++) {
                if (conversationId.equals(singleConversations.get(j).getConversationId())) {
                    return true;
                }
            }


        }
        return has;
    }

    @Override
    protected void onDestroy() {
        MyApplication.isFirstLaunch = false;
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        if (null != messageSubscription) {
            messageSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    public void logout() {
        AVIMClient.getInstance(MyApplication.getUserProfile().getUserid()).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    avimClient.close(new AVIMClientCallback() {
                        @Override
                        public void done(AVIMClient avimClient, AVIMException e) {

                        }
                    });
                }
            }
        });

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<UserProfile> userProfiles = realm.where(UserProfile.class).findAll();
                userProfiles.clear();
                RealmResults<BookInfo> bookInfos = realm.where(BookInfo.class).findAll();
                bookInfos.clear();
                RealmResults<ShelfInfo> shelfInfos = realm.where(ShelfInfo.class).findAll();
                shelfInfos.clear();
                RealmResults<ShelfLayerInfo> shelfLayerInfos = realm.where(ShelfLayerInfo.class).findAll();
                shelfLayerInfos.clear();
                RealmResults<AuthorPY> authorPYs = realm.where(AuthorPY.class).findAll();
                authorPYs.clear();
                RealmResults<PubPy> pubPies = realm.where(PubPy.class).findAll();
                pubPies.clear();
                RealmResults<RecognizeAction> recognizeActions = realm.where(RecognizeAction.class).findAll();
                recognizeActions.clear();
            }
        });
        realm.close();
        MyApplication.clearUserProfile();

        MyApplication.setOrgnization(null);
        MySharePreference.remove(this, "orgInfo");
        MyApplication.getInstance().setToken(null);
        MyApplication.isFirstLaunch = false;
        MySharePreference.remove(this, "libversion");

        MobclickAgent.onEvent(this, "LogOutSucceed");

        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    private ShelfInfo loadFirstShelf(String userid) {
        final ShelfInfo[] result = new ShelfInfo[1];

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<ShelfInfo> realmResults = realm.where(ShelfInfo.class).findAll();
                result[0] = realmResults.get(0);
            }
        });
        return result[0];
    }

    @Override
    public void onFragmentInteraction(int id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:// 扫描返回
                if (homeFragment != null && homeFragment.isVisible() && MyApplication.lastErrorCode > 0) {
                    homeFragment.showAddedHint();
                }
                break;
            case 7:
                if (homeFragment != null && homeFragment.isVisible()) {
                    if (null != MyApplication.getUserProfile())
                        homeFragment.refreshInterest();
                }
                break;
        }
        switch (resultCode) {
            case 6:
                if (data != null) {
                    if (data.hasExtra("takephoto")) {
                        Intent intent = new Intent(NavActivity.this, OneResult.class);
                        intent.putExtra("onlyscan", true);
                        intent.putExtra("floor_order", data.getIntExtra("floor_order", 1));
                        startActivityForResult(intent, 1);

                    } else {
                        Intent intent = new Intent(NavActivity.this, ShelfManage.class);
                        intent.putExtra("floor_order", data.getIntExtra("floor_order", 1));
                        intent.putExtra("isMe", data.getBooleanExtra("isMe", false));
                        intent.putExtra("floor",(Parcelable)data.getParcelableExtra("floor"));
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.send_book_2_me:
                if (homeFragment != null) {
                    homeFragment.dismissPublishList();
                    if (homeFragment.isVisible()) {
                        if (null != MyApplication.getUserProfile()) {
                            homeFragment.refreshInterest();
                        }
                    }
                    String floor_id = data.getStringExtra("floor_id");
                    Intent intent = new Intent(this, MeBookList.class);
                    intent.putExtra("isMe", true);
                    intent.putExtra("floor_id", floor_id);
                    startActivity(intent);
                }
                break;
            case 5:
                if (homeFragment != null && homeFragment.isVisible()) {
                    if (MyApplication.getUserProfile() == null)
                        return;
                    homeFragment.refreshInterest();
                }
                break;
            case 3:
                if (reportFragment != null && reportFragment.isVisible()) {
                    if (null != data && data.getIntExtra("book_count", -1) > 0) {
                    }
                    reportFragment.loadReport();
                }
                break;
            default:
                break;
        }

    }

    public void refreshMeFragment() {
        if (meFragment != null) {
            meFragment.refresh();
        }
    }

    public void fetchFollowCounts() {
        if (MyApplication.getUserProfile() != null) {
            Realm realm = Realm.getDefaultInstance();
            String userid = realm.where(UserProfile.class).findFirst().getUserid();
            realm.close();

            RetroHelper.createAddFriend().getFollowSize(userid, MyApplication.getInstance().getToken(), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleFollowCounts((FollowCountWrap) o, response);
                }

                public void handleFollowCounts(FollowCountWrap result, Response response) {
                    if(result.getHead().getCode() ==200){
                        MyApplication.followCount = result.getData().getFollow_count();
                        MyApplication.followedCount = result.getData().getFollowed_count();

                    }
                }



                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    public void onBookListChanged(List<BookListBook> books, int floorOrder) {
    }

    @OnClick(R.id.barcode)
    public void onScanClick() {
        SegmentUtils.trackWithContext(this, "F000点击中部扫描按钮", null);
        Intent intent = new Intent(NavActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onBackPressed() {
        if (reportFragment.isVisible() || meFragment.isVisible() || newsFragment.isVisible() || homeFragment.isVisible()) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Tools.showToast(this, getString(R.string.exit_comfirm));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                moveTaskToBack(true);
            }
        } else {
            super.onBackPressed();
        }
    }

    public void addItemMove(int fromIndex,int toIndex, int floorOrder, String bookid) {
        //构造动作item
        ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
        actionEntity.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        actionEntity.setBid(bookid);
        actionEntity.setFrom_floor(floorOrder);
        actionEntity.setTo_floor(floorOrder);
        actionEntity.setFrom_index(fromIndex);
        actionEntity.setTo_index(toIndex);
        actionEntity.setTarget("item");
        actionEntity.setType("move");
        actionEntities.add(actionEntity);
        //把action添加到actions
    }

    public void addFloorMove(int fromIndex,int toIndex){
        //构造动作item
        ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
        actionEntity.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
        actionEntity.setFrom_floor(fromIndex);
        actionEntity.setTo_floor(toIndex);
        actionEntity.setTarget("floor");
        actionEntity.setType("move");
        actionEntities.add(actionEntity);
        //把action添加到actions
    }


    public void restartSyncTimer(){
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer.start();
        }
    }

    public int getPendingActionCount(){
        return actionEntities.size();
    }

    public void cancelSyncTimer() {
        if(syncTimer != null) {
            syncTimer.cancel();
        }
    }

    public int getSelectedFloor(){
        return selectedFloor;
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long completeId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (completeId == downloadId) {
                String apkName = apkFileName;
                String path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("BookShelf").append
                        (File.separator).append(apkName).toString();
                installApk(context, path);
            }
        }
    }

    public static class RelaxedHostNameVerifier implements HostnameVerifier {
        private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_VERIFIER.verify(hostname, session);
        }
    }

    /**
     * 弹出版本信息更新.
     * @param newVersionName   新版本名称.
     * @param newApkUrl      新版本url地址.
     * @param changeLog     新版本变更日志.
     */
    private void showUpdateDialog(final String newVersionName, final String newApkUrl,
                                  String changeLog) {
        // 创建自定义样式dialog
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        // 填充对话框的布局
        dialog.setContentView(R.layout.dialog_update);

        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        title.setText("发现新版本" + newVersionName);
        msg.setText(Html.fromHtml(changeLog));
        confirm.setText("更新");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (completeReceiver == null) {
                        completeReceiver = new CompleteReceiver();
                        registerReceiver(
                                completeReceiver,
                                new IntentFilter(
                                        DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }

                    // 检查下载目录是否存在,不存在则创建
                    File dir = Environment
                            .getExternalStoragePublicDirectory("BookShelf");

                    if (!dir.exists() || !dir.isDirectory()) {

                        dir.mkdirs();

                    }
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(newApkUrl));

                    apkFileName = "书架" + newVersionName;

                    request.setDestinationInExternalPublicDir("BookShelf", "书架" + newVersionName);
                    request.setTitle("更新青禾书屋");
                    request.setDescription("更新中。。。");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setVisibleInDownloadsUi(false);
                    // 将下载请求放入队列
                    downloadId = downloadManager.enqueue(request);
                } catch (IllegalArgumentException e) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(NavActivity.this);
                    alert.setMessage("手动更新程序");
                    alert.setTitle("自动更新失败请手动更新");
                    alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("http://app-download.example/invite");
                            intent.setData(content_url);
                            startActivity(intent);

                        }
                    });

                    alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final android.app.AlertDialog manualDownDialog = alert.create();
                    manualDownDialog.show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 弹出版本信息安装.
     */
    private void showInstallDialog() {
        // 创建自定义样式dialog
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        // 填充对话框的布局
        dialog.setContentView(R.layout.dialog_update);

        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        title.setText("新版本已经准备好了");
        msg.setText(MySharePreference.getString(this, "changeLog"));
        confirm.setText("安装");
        cancel.setText("以后再说");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MySharePreference.putString(NavActivity.this, "noUpdatetime",System.currentTimeMillis() + "");
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String apkPath = MySharePreference.getString(NavActivity.this, "apkPath");
                installApk(NavActivity.this, apkPath);
                dialog.dismiss();
                MySharePreference.putInt(NavActivity.this, "newUpdate", -1);
            }
        });

        dialog.show();
    }

    public boolean installApk(Context context, String filePath) {
        boolean isSuccess = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            isSuccess = true;
        }
        return isSuccess;
    }







    private String getVersionName() throws PackageManager.NameNotFoundException {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (intent.hasExtra("performViewClick")) {
            String uri = intent.getStringExtra("performViewClick");
            if (uri.equals("discover")) {
                selectTab(R.id.explore);
            }
            else if (uri.equals("library")) {
                selectTab(R.id.shelf);
            }
            else if(uri.equals("message")) {
                selectTab(R.id.news);
            }
            else if (uri.equals("me")) {
                selectTab(R.id.person);
            }

            intent.removeExtra("performViewClick");
        }
        else {
            Uri uri = null;
            if (intent.hasExtra("uri")) {
                uri = intent.getParcelableExtra("uri");
                if (uri != null) {
                    navigateToUri(uri);
                }

            } else {
                uri = intent.getData();
                if (uri != null) {
                    navigateToUri(uri);
                } else {
                    selectDefaultTab(intent);
                }
            }

        }
    }

    public void showBottomBar() {
        HeightAnimator heightAnimator = new HeightAnimator(bottomBar,0, getResources().getDimensionPixelSize(R.dimen.bottomHeight));
        heightAnimator.startAnim();
        barcode.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        HeightAnimator heightAnimator = new HeightAnimator(bottomBar, getResources().getDimensionPixelSize(R.dimen.bottomHeight),0);
        heightAnimator.startAnim();
        barcode.setVisibility(View.GONE);
    }


    private boolean isMainProcess() {
        boolean ret = false;
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    private Observable<List<AVObject>> createConfigObservable() {
        return Observable.create(new Observable.OnSubscribe<List<AVObject>>() {
            @Override
            public void call(final Subscriber<? super List<AVObject>> subscriber) {
                AVQuery<AVObject> query = new AVQuery<AVObject>("Android_Config");
                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            subscriber.onNext(list);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });
    }

    public void checkForUpdate() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("检查更新...");
        progressDialog.show();
        Observable<List<AVObject>> observable = createConfigObservable();
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AVObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        Tools.showToast(NavActivity.this, "检查失败了,再试试?");
                    }

                    @Override
                    public void onNext(final List<AVObject> list) {
                        progressDialog.dismiss();

                        try {
                            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

                            final int forceUpdate = list.get(0).getInt("force_update");
                            final int new_version_code = list.get(0).getInt("new_version_code");
                            final String new_version_name = list.get(0).getString("new_version_name");
                            final String force_content = list.get(0).getString("force_content");
                            final String force_title = list.get(0).getString("force_title");
                            final String new_apk_url = list.get(0).getString("new_apk_url");
                            final String change_log = list.get(0).getString("change_log");

                            if (versionCode < new_version_code) {
                                showUpdateDialog(new_version_name, new_apk_url, change_log);

                            }
                            else {
                                Tools.showToast(NavActivity.this, "当前已经是最新版本了");
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
