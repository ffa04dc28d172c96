/*
 * Runs the launch sequence by reading a remote config row and deciding whether the installed
 * version must or may be updated. A forced update blocks login behind a dialog that leads to a
 * DownloadManager download and, on completion, an install prompt for an archive signed like this
 * app. Otherwise it restores the saved profile and logs in with a password or social credentials;
 * with no profile it asks the server whether sign-up is open. Login results reach the main thread
 * through handler, which delays the next screen change.
 */
package com.midevo.bookshelf.activity;

import android.app.AlertDialog;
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.midevo.bookshelf.CumstomView.BeautifulOneBtnDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.model.Account;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.wrapper.SignUpConfigWrap;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.InsertAction;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.NetWorkUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Its fields are shared between the config callbacks, the login callbacks and the download
 * receiver.
 */
public class StartupActivity extends BaseStartActivity {
    private static final String TAG = "StartupActivity";
    /**
     * Message codes for handler: MSG_NEXT opens the main screen, MSG_ERROR reports a failed login
     * with the throwable in msg.obj, or null.
     */
    private final int MSG_NEXT = 1;
    private final int MSG_ERROR = 2;
    /**
     * Built in onCreate on the main thread, so handleMessage runs there even when login callbacks
     * post from other threads.
     */
    Handler handler;
    @InjectView(R.id.backgroundImageView)
    ImageView backgroundImageView;

    /**
     * Status strings matched against the sign-up config response; anything other than unlock ends
     * up treated as lock.
     */
    private final String UNLOCK_VALUE = "unlock";
    private final String LOCK_VALUE = "lock";
    /**
     * Set from the sign-up response and passed on as the config extra.
     */
    private String configStatus;

    // 自动更新apk
    private DownloadManager downloadManager;
    /**
     * Job ID returned by DownloadManager in startUpdateDownload; CompleteReceiver ignores
     * completions with any other ID.
     */
    private long downloadId;
    private CompleteReceiver completeReceiver;
    /**
     * File name used for the forced-update download, reused by CompleteReceiver to rebuild the
     * file path.
     */
    private String apkFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        ButterKnife.inject(this);

        // The config callbacks are observed on the main thread, which is busy running onCreate, so
        // handler below is assigned before any login path can post to it.
        checkAppUpdate();
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                if (msg.what == MSG_NEXT) {
                    // Waits 200 ms, opens the main screen with any launch data URI forwarded as
                    // the uri extra, then closes this screen.
                    backgroundImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Uri data = getIntent().getData();
                            Intent i = new Intent(StartupActivity.this, NavActivity.class);
                            if (data != null) {
                                i.putExtra("uri", data);
                            }
                            startActivity(i);
                            finish();
                        }
                    }, 200);

                } else if (msg.what == MSG_ERROR) {
                    // The looper recycles msg once this returns: keep its object for the delayed run.
                    final Object error = msg.obj;
                    backgroundImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Non-null errors come only from the password login: a RetrofitError
                            // of kind NETWORK shows the generic network toast, any other kind has
                            // its body parsed as a JSON RioResult whose message is shown, and
                            // other throwables show nothing.
                            if (error != null) {
                                if (error instanceof RetrofitError) {
                                    if (((RetrofitError) error).getKind() == RetrofitError.Kind.NETWORK) {
                                        Tools.showToast(StartupActivity.this, getString(R.string.networkError));
                                    } else {
                                        String json = new String(((TypedByteArray) ((RetrofitError) error).getResponse().getBody()).getBytes());
                                        RioResult result = new Gson().fromJson(json, RioResult.class);
                                        Tools.showToast(StartupActivity.this, result.getMessage());
                                        // When the server message equals this fixed text, the user
                                        // goes to the welcome screen with clear set and this
                                        // screen closes.
                                        if(result.getMessage().equals("用户不存在")){
                                            Intent intent = new Intent(StartupActivity.this, WelcomeActivity.class);
                                            intent.putExtra("clear",true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            } else {
                                // A null error comes from the social login path; it still opens
                                // the main screen, without calling finish here.
                                Toast.makeText(StartupActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(StartupActivity.this, NavActivity.class);
                                startActivity(intent);
                            }
                        }
                    }, 1000);
                }
            }
        };
    }

    /**
     * Every branch, failure included, ends on the welcome screen and closes this one; only the
     * config extra differs.
     */
    private void requestSignUpConfig() {
        // 查询是open还是close注册，默认为锁定状态，不可注册。
        RetroHelper.createUser(Url.currentRio).getSignUpConfig(new retrofit.Callback<SignUpConfigWrap>() {
            @Override
            public void success(SignUpConfigWrap signUpConfigWrap, Response response) {
                Log.d("SignUpConfigWrap", signUpConfigWrap.getData().toString());
                // Only a 200 response whose status equals unlock opens sign-up; a 200 with lock,
                // any other status, or any other value all pass lock.
                if (response.getStatus() == 200 && signUpConfigWrap.getData().getValue().getStatus().equals(UNLOCK_VALUE)) {
                    configStatus = UNLOCK_VALUE;
                    Intent intent = new Intent(StartupActivity.this, WelcomeActivity.class);
                    intent.putExtra("config", configStatus);
                    startActivity(intent);
                    finish();
                } else if (response.getStatus() == 200 && signUpConfigWrap.getData().getValue().getStatus().equals(LOCK_VALUE)) {
                    configStatus = LOCK_VALUE;
                    Intent intent = new Intent(StartupActivity.this, WelcomeActivity.class);
                    intent.putExtra("config", configStatus);
                    startActivity(intent);
                    finish();
                } else {
                    configStatus = LOCK_VALUE;
                    Intent intent = new Intent(StartupActivity.this, WelcomeActivity.class);
                    intent.putExtra("config", configStatus);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure configStatus becomes lock, but no config extra is attached to the
                // intent.
                configStatus = LOCK_VALUE;
                Intent intent = new Intent(StartupActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void saveInsertActions(List<InsertAction> actions) {
        // Reversing in place changes the caller's list, and combined with inserting at index 0 it
        // keeps the original order at the head: actions A, B become B, A; inserting B then A
        // leaves A, B first.
        Collections.reverse(actions);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 0; i < actions.size(); i++) {
            InsertAction insertAction = actions.get(i);
            ShelfLayerInfo layer = realm.where(ShelfLayerInfo.class).equalTo("order", insertAction.getTo_floor()).findFirst();
            // An action whose to_floor matches no layer's order is skipped; all insertions share
            // one transaction.
            if (layer != null) {
                layer.getBooks().add(0, Tools.insertItemToBookListBook(insertAction.getItem()));
            }
        }
        realm.commitTransaction();

    }

    /**
     * Restores the first stored UserProfile into MyApplication and resets the channel preference
     * to 0; with none stored nothing changes, and callers then check getUserProfile for null.
     */
    private void loadUserProfile() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults results = realm.where(UserProfile.class).findAll();
        if (results.size() != 0) {
            MyApplication.setUserProfile((UserProfile) results.get(0));
            MySharePreference.putInt(this, "channel", 0);
        }
        realm.commitTransaction();
    }

    /**
     * An organization logs in with its organization email, anyone else with the profile's mobile
     * number; the password comes from shared preferences.
     */
    private void loginWithAccount() {
        String account, password;
        RetroHelper.createUser(Url.currentUsers);
        if(MyApplication.getUserProfile().getType().equals("organization"))
            account = MyApplication.getOrgnization().getEmail();
        else
            account = MyApplication.getUserProfile().getMobile_number();
        password = MySharePreference.getString(this, "password");
        ApiService.UserApi api = ApiService.createUserAdapter();
        Account user = new Account();
        user.setAccount(account);
        user.setPassword(password);
        // An empty saved password always falls back to social login, whatever the account is; e.g.
        // a set mobile number with an empty password goes to thirdPartyLogin.
        if (password.equals("") && account.equals("")) {
            thirdPartyLogin();
        } else if (password.equals("") && !account.equals("")) {
            thirdPartyLogin();
        } else {
            // The response passes through ResultFunc before onNext gets an Account; an error
            // reaches handler as MSG_ERROR with the throwable attached, and success stores the
            // access token before sending MSG_NEXT.
            api.login(user).map(new ResultFunc<Account>()).subscribe(new Subscriber<Account>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    handler.obtainMessage(MSG_ERROR, e).sendToTarget();
                }

                @Override
                public void onNext(Account account) {
                    MyApplication.getInstance().setToken(account.getAccess_token());
                    handler.sendEmptyMessage(MSG_NEXT);
                }
            });
        }
    }

    private void thirdPartyLogin() {

        // The social identity is rebuilt from the restored profile, so loadUserProfile must have
        // set it first.
        UserSocial user = new UserSocial();
        user.setOpenid(MyApplication.getUserProfile().getOpenid());
        user.setType(MyApplication.getUserProfile().getType());
        user.setAvatar(MyApplication.getUserProfile().getAvatar());
        user.setUsername(MyApplication.getUserProfile().getUsername());
        user.setLocation(MyApplication.getUserProfile().getCity());
        RetroHelper.createThirdUser(Url.currentUsersMirror).thirdLogin(user, new retrofit.Callback<ThirdSignWrap>() {
            @Override
            public void success(ThirdSignWrap thirdSignWrap, Response response) {
                // A non-200 status shows a toast and sends an empty MSG_ERROR, which handler
                // treats as the null-error case.
                if (response.getStatus() == 200) {
                    MyApplication.getInstance().setToken(thirdSignWrap.getToken());
                    handler.sendEmptyMessage(MSG_NEXT);
                } else {
                    Toast.makeText(StartupActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(StartupActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(MSG_ERROR);
            }
        });
    }

    /**
     * Wraps the callback query on the Android_Config class in an Observable that emits the result
     * list once and completes, or errors with the query's exception; each subscription runs a new
     * query.
     */
    private Observable<List<AVObject>> fetchAndroidConfig() {
        return Observable.create(new Observable.OnSubscribe<List<AVObject>>() {
            @Override
            public void call(final Subscriber<? super List<AVObject>> subscriber) {
                AVQuery avQuery = new AVQuery("Android_Config");
                avQuery.findInBackground(new FindCallback<AVObject>() {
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

    /**
     * If the config cannot be fetched, startup continues exactly as when no forced update is
     * needed, but without the background download check.
     */
    private void checkAppUpdate() {
        fetchAndroidConfig().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<AVObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadUserProfile();
                if (MyApplication.getUserProfile() != null) {
                    loginWithAccount();
                } else {
                    backgroundImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestSignUpConfig();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onNext(List<AVObject> list) {
                PackageManager packageManager = getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    int currentCode = packageInfo.versionCode;
                    // Only the first config row is read, so the query must return at least one
                    // row.
                    int force_update_code = list.get(0).getInt("force_update");
                    int new_version_code = list.get(0).getInt("new_version_code");
                    final String force_text = list.get(0).getString("force_content");
                    final String force_title = list.get(0).getString("force_title");
                    final String new_apk_url = list.get(0).getString("new_apk_url");
                    final String change_log = list.get(0).getString("change_log");
                    // A forced update takes priority: e.g. installed 5 with force_update 6 shows
                    // the dialog and skips login entirely.
                    if (currentCode < force_update_code) {
                        // show force update dialog
                        final BeautifulOneBtnDialog dialog = new BeautifulOneBtnDialog(StartupActivity.this);
                        dialog.setTitleText(force_title);
                        dialog.setMessageText(force_text);
                        dialog.setDismissible(true);
                        dialog.setConfirmText("升级");
                        // The dialog cannot be cancelled, leaving the confirm button as the only
                        // way forward.
                        dialog.setCancelable(false);
                        dialog.setButtonClickListener(new BeautifulOneBtnDialog.ButtonClick() {
                            @Override
                            public void onConfirm() {
                                // Confirm fetches the config again in checkForUpdate instead of
                                // reusing the values read here.
                                checkForUpdate();
                            }
                        });
                        dialog.show();
                    } else {
                        // go front page
                        loadUserProfile();
                        if (MyApplication.getUserProfile() != null) {
                            loginWithAccount();
                        } else {
                            // With no stored profile this screen stays 2 seconds before asking
                            // whether sign-up is open.
                            backgroundImageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestSignUpConfig();
                                }
                            }, 2000);
                        }

                        // newUpdate at -1 means no newer archive has been downloaded yet; a
                        // finished download sets it to 0, and reaching new_version_code sets it
                        // back to -1, so a completed download is not repeated on later launches.
                        if (currentCode < new_version_code) {
                            if (-1 == MySharePreference.getInt(StartupActivity.this, "newUpdate")) {
                                // download new version apk
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The download starts off the main thread and only when a
                                        // network is connected; its failures are only logged.
                                        if(NetWorkUtils.isConnected(StartupActivity.this))
                                            downloadUpdateApk(new_apk_url, change_log);
                                    }
                                }).start();
                            }
                        }else{
                            MySharePreference.putInt(StartupActivity.this, "newUpdate",-1);
                        }

                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Fetches the archive with OkHttp, copies the body into the file from Tools.createApkFile in 4
     * KB chunks, then records the path, change log and newUpdate flag in preferences.
     */
    private void downloadUpdateApk(String url, final String change_log) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                try {
                    for (int i = 0, size = response.headers().size(); i < size; i++) {
                    }
                    File file = Tools.createApkFile();
                    OutputStream output = new FileOutputStream(file);
                    InputStream input = response.body().byteStream();
                    byte[] buffer = new byte[4096];

                    // contentLength is -1 when the server sends no length, which only affects the
                    // log line.
                    long total = response.body().contentLength();
                    long progress = 0;
                    int len = 0;
                    while (((len = input.read(buffer)) != -1)) {
                        output.write(buffer, 0, len);
                        progress = progress + len;
                        Log.d(TAG, "file download: " + progress + " of " + total);
                    }
                    output.flush();
                    // These preferences are written only after the whole body was copied and
                    // flushed; an IOException during the copy leaves them unchanged.
                    MySharePreference.putString(StartupActivity.this, "noUpdatetime", "0");
                    MySharePreference.putInt(StartupActivity.this, "newUpdate", 0);
                    MySharePreference.putString(StartupActivity.this, "apkPath", file.getAbsolutePath());
                    MySharePreference.putString(StartupActivity.this, "changeLog", change_log);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a progress dialog, queries the config again and starts a download only when the remote
     * version is newer than the installed one; otherwise it just closes the dialog.
     */
    public void checkForUpdate() {
        final ProgressDialog progressDialog = new ProgressDialog(StartupActivity.this);
        progressDialog.setMessage("检查更新...");
        progressDialog.show();
        fetchAndroidConfig().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<AVObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                Tools.showToast(StartupActivity.this, "检查失败了,再试试?");

            }

            @Override
            public void onNext(List<AVObject> list) {
                progressDialog.dismiss();
                PackageManager packageManager = getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    int currentCode = packageInfo.versionCode;
                    int force_update_code = list.get(0).getInt("force_update");
                    int new_version_code = list.get(0).getInt("new_version_code");
                    final String force_text = list.get(0).getString("force_content");
                    final String force_title = list.get(0).getString("force_title");
                    final String new_apk_url = list.get(0).getString("new_apk_url");
                    final String change_log = list.get(0).getString("change_log");
                    // Only new_version_code is compared here, e.g. installed 5 and remote 7
                    // downloads version 7.
                    if (currentCode < new_version_code) {
                        startUpdateDownload(new_version_code, new_apk_url, change_log);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }
            }
        });
    }


    /**
     * The completion receiver is registered before the download is enqueued, so it is already
     * listening when the job finishes.
     */
    private void startUpdateDownload(int newVersionCode, String newApkUrl, String changeLog) {
        try {
            completeReceiver = new CompleteReceiver();
            registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // The archive goes into the public BookShelf directory, created when missing, under a
            // fixed prefix followed by the version code.
            File directory = Environment.getExternalStoragePublicDirectory("BookShelf");
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdirs();
            }
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(newApkUrl));

            // apkFileName must equal the destination name below, since CompleteReceiver rebuilds
            // the path from it.
            apkFileName = "书架" + newVersionCode;
            request.setDestinationInExternalPublicDir("BookShelf","书架" + newVersionCode);
            request.setTitle("更新书韵");
            request.setDescription("更新中。。。");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(false);
            // enqueue returns the job ID that CompleteReceiver compares against.
            downloadId = downloadManager.enqueue(request);
        }catch (IllegalArgumentException e){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("手动更新程序");
            builder.setTitle("自动更新失败请手动更新");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/invite"));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Completion broadcasts arrive for every DownloadManager job, so only the one matching
     * downloadId triggers the install; a missing ID reads as -1.
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId == downloadId) {
                // Rebuilds the path as external storage root, BookShelf, then apkFileName, the
                // location setDestinationInExternalPublicDir wrote to.
                String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator)
                        .append("BookShelf").append(File.separator).append(apkFileName).toString();
                installApk(context, apkFilePath);
            }
        }
    }

    /**
     * Starts the system installer only for an existing, non-empty regular file whose package and
     * signatures match this app, and returns whether it did.
     */
    public boolean installApk(Context context, String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        boolean result = false;
        File apkFile = new File(filePath);
        if (apkFile != null && apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()
                && isSignedLikeThisApp(context, filePath)) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the context passed in may be the receiver's context
            // rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * Requires the archive's package name to equal this app's, a non-empty signature array, and
     * arrays equal element by element with the installed app's; an unreadable archive or failed
     * lookup gives false.
     */
    private boolean isSignedLikeThisApp(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
