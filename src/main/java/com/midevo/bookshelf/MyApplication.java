/*
 * Sets up process-wide services when the app starts and then holds shared state that screens read
 * and write. onCreate configures the chat and cloud backend, the image loader caches, the default
 * Realm and analytics, in that order. Static fields hold the logged-in profile, organization,
 * message counters and sync and chat flags. Instance fields, reached through getInstance(), hold
 * the chat conversation list, salon lists, auth token, a user cache and a key/value cache.
 * Profile, token and user cache are loaded lazily from Realm or SharedPreferences and then kept in
 * memory, so most accessors rely on onCreate having run first.
 */
package com.midevo.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.midevo.bookshelf.db.Migration;
import com.midevo.bookshelf.db.obj.ShelfInfo;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMArticleMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMBookMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMFloorMessage;
import com.midevo.bookshelf.leancloud.second.TypedMessage.AVIMQuestionMessage;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.model.SalonConversation;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.MessageCount;
import com.midevo.bookshelf.model.ShareContent;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.network.model.Orgnization;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.segment.analytics.Analytics;
import com.umeng.onlineconfig.OnlineConfigAgent;

import im.fir.sdk.FIR;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.opencv.android.OpenCVLoader;

public class MyApplication extends MultiDexApplication {

    /**
     * Callback that insertConversation fires once the conversation has been placed in the list; it
     * does not fire when fetching a missing kind fails.
     */
    public interface InsertListener{
        void onComplete();
    }

    /**
     * Name of the SharedPreferences file, also used as the key of the single JSON string that
     * holds the whole cached user map.
     */
    public static final String USER_MAP_PREFS = "userMap";
    /**
     * Preferences file that holds the auth token under TOKEN_KEY.
     */
    public static final String CONFIG_PREFS = "config";

    /**
     * Key pair chosen by initLeanCloud when Url.isDevEnvironment() is true; the PROD pair below is
     * used otherwise.
     */
    public static final String TEST_APP_ID = "YOUR_LEANCLOUD_TEST_APP_ID";
    public static final String TEST_APP_KEY = "YOUR_LEANCLOUD_TEST_APP_KEY";

    public static final String PROD_APP_ID = "YOUR_LEANCLOUD_PROD_APP_ID";
    public static final String PROD_APP_KEY = "YOUR_LEANCLOUD_PROD_APP_KEY";

    public static final String TOKEN_KEY = "token";
    public static List<DouBanBook> doubanBooks = new ArrayList<>();

    public static List<String> searchHistory = new ArrayList<>();

    public static boolean stateFlag = false;

    private static UserProfile userProfile = null;

    public static int followCount = 0;
    public static int followedCount = 0;
    public static boolean isFirstLaunch = false;

    public static float widthRatio;
    public static float heightRatio;
    public static float xOffset;
    public static float yOffset;
    private static Context appContext;
    private static Orgnization orgnization;

    public static byte[] avatarBytes;
    public static long lastSyncTime;
    public static int lastErrorCode = -1;

    public static long lastUpdateTime = -1;
    /**
     * Process-wide flags read and written only through isSyncing(), isChatReady() and their
     * setters; both start false on every process start.
     */
    private static boolean isSyncing = false;
    private static boolean isChatReady = false;

    /**
     * Returns the application context captured in onCreate, or null before onCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup so getInstance() already works for code that runs during
        // the initializers below.
        instance = this;
        FIR.init(this);
        // Must be set before initLeanCloud, which passes appContext to ChatManager.init.
        appContext = getApplicationContext();
        initLeanCloud();
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        File cacheDir;
        DisplayImageOptions options;
        // Display defaults applied to every image load: each image is cached both in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        cacheDir = StorageUtils.getCacheDirectory(this);
        // The explicit LruMemoryCache holds up to 2 * 1024 * 1024 = 2,097,152 bytes; disk files go
        // to the app cache directory and are named by hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(50*1024*1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();

        // ImageLoader is a singleton configured once here, before any screen asks it to display an
        // image.
        ImageLoader.getInstance().init(config);

        RealmConfiguration config1 = new RealmConfiguration.Builder(this)
                .name("myrealm.realm")
                .schemaVersion(10)
                .deleteRealmIfMigrationNeeded()
                .build();

        // Realm file that every Realm.getDefaultInstance() call in this class opens; schema
        // changes up to version 2 are applied by Migration.
        RealmConfiguration config2 = new RealmConfiguration.Builder(this)
                .name("newrealm087.realm")
                .schemaVersion(2)
                .migration(new Migration())
                .build();

        // Set before loadUserProfile, which opens the default Realm.
        Realm.setDefaultConfiguration(config2);
        loadUserProfile(this);
        // Non-debuggable builds report to one write key, and debuggable builds to another with
        // verbose logging; both paths install the singleton before trackLaunch sends the launch
        // events.
        if (!Utils.isDebuggable(this)){
            Analytics analytics = new Analytics.Builder(this, "YOUR_SEGMENT_WRITE_KEY")
                    .build();
            Analytics.setSingletonInstance(analytics);
            trackLaunch(this);

        } else {
            Analytics analytics = new Analytics.Builder(this, "YOUR_SEGMENT_DEBUG_WRITE_KEY")
                    .logLevel(Analytics.LogLevel.VERBOSE)
                    .build();
            Analytics.setSingletonInstance(analytics);
            trackLaunch(this);
        }


        // Created at the very end, so getKeyValueCache() returns null if it is called before
        // onCreate finishes.
        keyValueCache = new HashMap<>();
    }

    /**
     * Picks the test or production key pair from Url.isDevEnvironment(), registers the four custom
     * typed message classes with AVIMMessageManager, and only then starts ChatManager with
     * appContext.
     */
    private void initLeanCloud(){
        if (Url.isDevEnvironment()) {
            AVOSCloud.initialize(this, TEST_APP_ID, TEST_APP_KEY);
        } else {
            AVOSCloud.initialize(this, PROD_APP_ID, PROD_APP_KEY);
        }

        AVIMMessageManager.registerAVIMMessageType(AVIMArticleMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMFloorMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMBookMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMQuestionMessage.class);

        ChatManager.getInstance().init(appContext);
    }

    /**
     * Identifies a stored profile with SegmentUtils, then records a launch event on every start,
     * logged in or not. The "boost" preference is a once-only marker: while it reads as empty, an
     * activation event is sent if no profile exists, and the marker is then written so later
     * launches skip that block.
     */
    private void trackLaunch(Context context){
        ArrayMap<String, Object> launchProperties = new ArrayMap<>();
        if (userProfile != null){
            SegmentUtils.identify(context, userProfile);
            launchProperties.put("user_id",userProfile.getUserid());
            launchProperties.put("user_name",userProfile.getUsername());
            launchProperties.put("phone",userProfile.getMobile_number());
            // A missing A/B strategy is recorded as an empty string instead of null.
            launchProperties.put("ab_strategy",userProfile.getAb_strategy() == null ? "" : userProfile.getAb_strategy());

        } else {
            launchProperties.put("user_id","anonymous");
        }

        SegmentUtils.trackWithContext(context,"Q002应用启动",null);

        String boost = MySharePreference.getString(this,"boost");
        if (boost.equals("")){
            if (getUserProfile() == null){
                SegmentUtils.trackEvent("Q001应用激活", null);
            }
            MySharePreference.putString(this,"boost","boost");
        }
    }

    /**
     * Reads the first UserProfile row from the default Realm into the static cache; saved
     * organization data is restored only for profiles whose type is "organization".
     */
    private void loadUserProfile(Context context){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        userProfile = realm.where(UserProfile.class).findFirst();
        realm.commitTransaction();

        if (userProfile != null && userProfile.getType() != null && userProfile.getType().equals("organization")){
            loadOrgInfo(context);
        }
    }

    /**
     * Created lazily by getMessageCount().
     */
    private static MessageCount messageCount;
    private static Message message;

    /*采集的设备信息*/
    public static String getDeviceInfo(Context context) {
        // Builds a JSON object with "mac" and "device_id". The device id falls back to the Wi-Fi
        // MAC and then to Settings.Secure.ANDROID_ID, each fallback applying only when the value
        // before it is null or empty. Any exception, such as a SecurityException when a permission
        // is missing, is printed and null is returned.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            String mac = wifiInfo.getMacAddress();
            json.put("mac",mac);

            String device_id = tm.getDeviceId();
            if (TextUtils.isEmpty(device_id)){
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)){
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Never returns null: the first call creates an empty MessageCount that all later calls share.
     */
    public static MessageCount getMessageCount() {
        if (messageCount == null) {
            messageCount = new MessageCount();
        }

        return messageCount;
    }

    public static Message getMessage() {
        return message;
    }

    public static void setMessage(Message message) {
        MyApplication.message = message;
    }


    /**
     * Returns the cached profile, or on a miss reads the first UserProfile row from the default
     * Realm. The result is still null when no row exists, and the next call then queries again.
     */
    public static UserProfile getUserProfile() {
        if (userProfile == null){
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            userProfile = realm.where(UserProfile.class).findFirst();
            ShelfInfo sf = realm.where(ShelfInfo.class).findFirst();
            realm.commitTransaction();

            return userProfile;
        } else {
            return userProfile;
        }
    }

    public static void setUserProfile(UserProfile profile) {
        userProfile = profile;
    }

    /**
     * Drops only the in-memory copy; the next getUserProfile() reloads from Realm if a row is
     * still stored.
     */
    public static void clearUserProfile(){
        userProfile = null;
    }

    /**
     * Parses the JSON stored under USER_MAP_PREFS into a map keyed by user id, with "{}" as the
     * default so a fresh install gives an empty map. Later calls return the same in-memory map,
     * which saveUser changes in place.
     */
    public HashMap<String,User> getUserMap(){
        if (userMap == null){
            SharedPreferences sharedPreferences = getSharedPreferences(USER_MAP_PREFS, Context.MODE_PRIVATE);
            String userMapStr = sharedPreferences.getString(USER_MAP_PREFS,"{}");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String,User>>(){}.getType();
            userMap = gson.fromJson(userMapStr,type);
        }
        return userMap;
    }

    /**
     * Returns null for an id that was never saved.
     */
    public User getUser(String user_id){
        return getUserMap().get(user_id);
    }

    /*
保存用户信息：
先检查用户是否已经存在
如果存在，且用户信息没有更新，什么操作都不进行
如果存在，有更新，把原来的覆盖掉
如果不存在，插入记录
*/
    public void saveUser(User user){
        HashMap<String,User> userMap = getUserMap();

        User userInMap = userMap.get(user.getUser_id());

        // For example, a cached entry whose name fields and avatar both match the new user causes
        // no write at all; a changed avatar alone is enough to overwrite the entry.
        if (userInMap == null
                || userInMap.getUser_name() == null
                || !userInMap.getUsername().equals(user.getUsername())
                || userInMap.getAvatar() == null
                || !userInMap.getAvatar().equals(user.getAvatar())){

            // A user without an id is never stored.
            if (user.getUser_id() == null){
                return;
            }

            // The whole map is serialized again and written with commit(), which writes
            // synchronously, so the cost of each save grows with the number of cached users.
            userMap.put(user.getUser_id(),user);
            Gson gson = new Gson();
            String userMapStr = gson.toJson(userMap);

            SharedPreferences sharedPreferences = getSharedPreferences(USER_MAP_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(USER_MAP_PREFS,userMapStr);
            editor.commit();
        }
    }

    static {
        // Runs when the class loads, before onCreate; the native OpenCVCut library is loaded only
        // if OpenCV's own initialization succeeds.
        if (OpenCVLoader.initDebug()) {
            System.loadLibrary("OpenCVCut");
        }
    }

    /**
     * Null until onCreate assigns it.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    private static MyApplication instance;

    /**
     * classifySalons replaces these lists as a whole through the setters rather than changing them
     * in place.
     */
    protected List<SalonConversation> allSalons = new ArrayList<>();
    protected List<SalonConversation> ongoingSalons = new ArrayList<>();
    protected List<SalonConversation> endedSalons = new ArrayList<>();

    /**
     * Returns the live list itself; sortConversation edits it in place, so holders of this
     * reference see the changes.
     */
    public List<AVIMConversation> getConversations() {
        return conversations;
    }

    public void setConversations(List<AVIMConversation> conversations) {
        this.conversations = conversations;
    }

    /**
     * Kept in display order by sortConversation, with broadcasts ahead of singles.
     */
    protected List<AVIMConversation> conversations = new ArrayList<>();

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    protected String conversationId = null;


    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    protected String salonId = null;

    private boolean initialized = false;

    /**
     * 增加一个 conversation 到 MyApplication 中供查询使用，缺少 kind 属性时先拉取会话信息
     */
    public void insertConversation(final AVIMConversation conversation, final InsertListener listener) {
        // If the fetch for the missing kind fails, the conversation is neither added nor reported
        // to the listener.
        Object kind = null;
        kind = conversation.getAttribute("kind");
        if (kind == null) {
            conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException exception) {
                    if (exception == null) {
                        // kind is read again after the fetch. It can still be null, in which case
                        // sortConversation adds nothing but the listener still fires.
                        Object kind = conversation.getAttribute("kind");
                        sortConversation(kind, conversation);
                        listener.onComplete();
                    }
                }
            });
        } else {
            sortConversation(kind, conversation);
            listener.onComplete();
        }
    }

    /**
     * Only "single" and "broadcast" kinds are placed; a null or any other kind leaves the list
     * unchanged. An existing entry with the same conversation id is removed first, so inserting
     * again moves the conversation instead of duplicating it.
     */
    public void sortConversation(Object kind, AVIMConversation conversation) {
        if (kind != null && (kind.toString().equals("single") || kind.toString().equals("broadcast"))) {
            //先删除（如果存在的话），再插入合适的位置
            for (int idx = 0; idx < getInstance().getConversations().size(); idx++) {
                AVIMConversation rConversation = getInstance().getConversations().get(idx);
                if (rConversation.getConversationId().equals(conversation.getConversationId())) {
                    getInstance().getConversations().remove(idx);
                    break;
                }
            }
            // Broadcasts go to the front; a single is inserted before the first entry whose kind
            // is set and is not "broadcast", which keeps broadcasts ahead of singles, or at the end
            // when there is no such entry.
            if (kind.toString().equals("single")) {
                // Example: with the list [broadcast B, single S1], a new single S2 is inserted at
                // index 1, giving [B, S2, S1].
                for (int idx = 0; idx < getInstance().getConversations().size(); idx++) {
                    AVIMConversation ccon = getInstance().getConversations().get(idx);
                    Object o = ccon.getAttribute("kind");
                    if (o != null && !o.toString().equals("broadcast")) {
                        getInstance().getConversations().add(idx, conversation);
                        break;
                    }
                }
                // Reached when the loop found no slot; with the list [broadcast B, broadcast C]
                // the single is appended, giving [B, C, single].
                if (!getInstance().getConversations().contains(conversation)) {
                    getInstance().getConversations().add(conversation);
                }
            } else {
                // Each broadcast goes to index 0, so the most recently sorted broadcast comes
                // first.
                getInstance().getConversations().add(0, conversation);
            }
        }
    }

    /**
     * Wraps every input conversation in a SalonConversation and starts a background fetch for the
     * linked conversation named by its "salon_id" attribute. It then splits the wrappers by their
     * "startTime" and "endTime" attributes, compared with the current clock.
     */
    public void classifySalons(List<AVIMConversation> input) {
        List<SalonConversation> salons = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            final SalonConversation salon = new SalonConversation();
            salon.setConversation(input.get(i));
            salons.add(salon);

            Object obj = input.get(i).getAttribute("salon_id");
            // A missing or empty salon_id keeps the wrapper in the list but skips the linked
            // fetch.
            if (obj == null || (obj != null && obj.toString().isEmpty())) {
                continue;
            }

            final String salonId = obj.toString();
            if (salonId == null || salonId.isEmpty()) {
                continue;
            }

            final AVIMConversation avimConversation = ChatManager.getInstance().getImClient().getConversation(salonId);
            // The linked salon conversation is filled in asynchronously, so the lists below can be
            // published before setRelatedConversation(...) has run for every salon.
            avimConversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        salon.setRelatedConversation(avimConversation);
                    }
                }
            });
        }

        // classify
        List<SalonConversation> ongoingSalons = new ArrayList<>();
        List<SalonConversation> endedSalons = new ArrayList<>();

        for (int i=0; i<salons.size(); ++i) {
            SalonConversation conversation = salons.get(i);

            Object startTimeObj = conversation.getConversation().getAttribute("startTime");
            Object endTimeObj = conversation.getConversation().getAttribute("endTime");

            // A conversation missing either time stays in the all-salons list but joins neither
            // ongoing nor ended.
            boolean isValid = startTimeObj!=null & endTimeObj!=null;
            if (!isValid) continue;

            // Times are parsed from the attribute's string form; a non-numeric value throws
            // NumberFormatException out of this method.
            long startTime = Long.parseLong(startTimeObj.toString());
            long endTime = Long.parseLong(endTimeObj.toString());
            long time = System.currentTimeMillis();
            // Ongoing means start <= now < end. For start 1000 and end 2000, now 1500 is ongoing,
            // while now 2000 or now 500 counts as ended, so salons that have not started yet are
            // also put in the ended list.
            if (time >= startTime && time < endTime) {
                ongoingSalons.add(conversation);

            } else {
                endedSalons.add(conversation);
            }
        }

        // New list objects are swapped in, so lists obtained from the getters earlier keep their
        // old contents.
        getInstance().setAllSalons(salons);
        getInstance().setOngoingSalons(ongoingSalons);
        getInstance().setEndedSalons(endedSalons);
    }

    private List<ShareContent> shareContents;

    public void setShareContents(List<ShareContent> shareContents) {
        this.shareContents = shareContents;
    }

    public List<ShareContent> getShareContents() {
        return shareContents;
    }

    public List<SalonConversation> getAllSalons() {
        return allSalons;
    }

    public void setAllSalons(List<SalonConversation> allSalons) {
        this.allSalons = allSalons;
    }

    public List<SalonConversation> getOngoingSalons() {
        return ongoingSalons;
    }

    public void setOngoingSalons(List<SalonConversation> ongoingSalons) {
        this.ongoingSalons = ongoingSalons;
    }

    public List<SalonConversation> getEndedSalons() {
        return endedSalons;
    }

    public void setEndedSalons(List<SalonConversation> endedSalons) {
        this.endedSalons = endedSalons;
    }

    private String token;

    public static Orgnization getOrgnization() {
        return orgnization;
    }

    /**
     * Restores the organization from the JSON stored under "orgInfo"; an empty value leaves the
     * current organization unchanged.
     */
    private void loadOrgInfo(Context context){
        String orgInfoStr = MySharePreference.getString(context,"orgInfo");
        if (!TextUtils.isEmpty(orgInfoStr)){
            Gson gson = new Gson();
            orgnization = gson.fromJson(orgInfoStr,Orgnization.class);
        }
    }

    public static void setOrgnization(Orgnization orgnization) {
        MyApplication.orgnization = orgnization;
    }

    public static boolean isChatReady() {
        return isChatReady;
    }

    public static void setChatReady(boolean chatReady) {
        isChatReady = chatReady;
    }

    public static boolean isSyncing() {
        return isSyncing;
    }

    public static void setSyncing(boolean syncing) {
        isSyncing = syncing;
    }

    /**
     * Cached after the first read from CONFIG_PREFS. A missing key gives null, and because token
     * stays null the next call reads preferences again.
     */
    public String getToken(){
        if (token == null){
            SharedPreferences sharedPreferences = getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
            token = sharedPreferences.getString(TOKEN_KEY,null);
        }

        return token;
    }

    /**
     * Updates memory and preferences together with a synchronous commit(). Passing null to
     * putString removes the key, so a later cold getToken() returns null.
     */
    public void setToken(String _token){
        token = _token;
        SharedPreferences sharedPreferences = getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN_KEY,token);
        editor.commit();
    }

    /**
     * Set to a fresh empty map at the end of onCreate; nothing in this class persists it.
     */
    private HashMap<String,String> keyValueCache;

    public HashMap<String, String> getKeyValueCache() {
        return keyValueCache;
    }

    public void setKeyValueCache(HashMap<String, String> keyValueCache) {
        this.keyValueCache = keyValueCache;
    }

    /**
     * Filled lazily by getUserMap() and changed in place by saveUser.
     */
    private HashMap<String,User> userMap;

    private Set<String> pendingIds;
}
