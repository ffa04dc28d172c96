/*
 * Drives the start screen where a user chooses to log in or sign up. Each button first wipes the
 * locally stored account data, then opens a dialog fragment. The fragment's callback passes an
 * account and password to performLogin, which chains a login request and a profile request. It
 * then stores the token, profile and any organization, and opens NavActivity or, after a sign-up,
 * a friend-recommendation dialog. Whether sign-up starts with a validation-code dialog depends on
 * a config string from the launch intent or, failing that, from saved preferences. The class also
 * holds standalone helpers for camera capture, bitmap loading, the app version and the signing
 * certificate's key modulus.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.AuthorPY;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.PubPy;
import com.midevo.bookshelf.db.obj.RecognizeAction;
import com.midevo.bookshelf.db.obj.ShelfInfo;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.fragment.FriendRecommend;
import com.midevo.bookshelf.fragment.ValidateCodeFragment;
import com.midevo.bookshelf.fragment.login.LoginFrag;
import com.midevo.bookshelf.fragment.login.SignUpA;
import com.midevo.bookshelf.fragment.login.SignUpC;
import com.midevo.bookshelf.model.Account;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.wrapper.UserWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.Orgnization;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.wrapper.OwnBookWrap;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.DescriptorExtractor;
import org.opencv.features2d.FeatureDetector;
import org.opencv.imgproc.Imgproc;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class WelcomeActivity extends BaseStartActivity {

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    private static WelcomeActivity instance;

    /**
     * Built once in onCreate and shared by every login attempt. It must exist before performLogin
     * runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Only set when the launch intent carries a "config" extra. Otherwise it stays null and
     * onSignUpClick reads the saved preference instead.
     */
    private String config;

    @InjectView(R.id.bottom)
    LinearLayout bottom;
    @InjectView(R.id.login)
    TextView login;
    @InjectView(R.id.signup)
    TextView singUp;

    private final String UNLOCK = "unlock";
    private final String LOCK = "lock";

    /**
     * Wipes the old session before the login dialog appears, so a failed or abandoned login leaves
     * no earlier account behind. The dialog's callback calls performLogin with isSignUp false,
     * which sends a successful user straight to NavActivity.
     */
    @OnClick(R.id.login) void onLoginClick() {
        SegmentUtils.trackEvent("Q005点击登录", null);
        clearLocalData();
        LoginFrag dialogFragment = new LoginFrag();
        dialogFragment.setLoginListener(new LoginFrag.OnLoginListener() {
            @Override
            public void onLogin(String account, String password) {
                performLogin(account, password, false);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Request code passed with the camera intent; the result comes back to onActivityResult under
     * this value.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Absolute path of the latest file made by createImageFile. scanPhotoFile reads it, so it must
     * be set first.
     */
    String photoPath;
    private AnimationDrawable animationDrawable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before ButterKnife.inject, which looks the bound views up inside
        // it.
        setContentView(R.layout.activity_welcome);
        instance = this;
        loadConfig();
        ButterKnife.inject(this);

        // Created here so the dialog exists before either button can start a login.
        initProgressDialog();

        // A launch intent with a "clear" extra wipes the stored account at once, without waiting
        // for a button press.
        if (getIntent().hasExtra("clear")) {
            clearLocalData();
        }

    }

    /**
     * Returns null when no instance is alive, or after the last one has been destroyed.
     */
    public static WelcomeActivity getInstance() {
        return instance;
    }


    /**
     * Saves the intent's config under "config" in the "signup" preferences. A later launch without
     * the extra still picks the same sign-up path, and commit writes it synchronously.
     */
    private void loadConfig() {
        if (getIntent().hasExtra("config")) {
            config = getIntent().getStringExtra("config");
            SharedPreferences signupPreferences = getSharedPreferences("signup", MODE_PRIVATE);
            SharedPreferences.Editor editor = signupPreferences.edit();
            editor.putString("config",config);
            editor.commit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static handle if it still points here. A newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        // Reports the start-page event with the time spent, via SegmentUtils.withDuration.
        SegmentUtils.trackSegmentEvent("P001应用启动页", SegmentUtils.withDuration(durationSeconds));
    }

    /**
     * Alpha 204 out of 255 leaves each background about 80% opaque (204 / 255 = 0.8).
     */
    private void applyButtonTranslucency() {
        login.getBackground().setAlpha(204);
        singUp.getBackground().setAlpha(204);
        bottom.getBackground().setAlpha(204);
    }


    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is still running.
        progressDialog.setCancelable(false);
    }


    /**
     * Sends the openid, type, avatar, username and city of the global profile to the social login
     * endpoint. A head code of 200 stores the returned token; any other code shows the server's
     * message. A transport failure shows the network-error string.
     */
    private void loginWithSocialAccount() {
        UserSocial userSocial = new UserSocial();
        userSocial.setOpenid(MyApplication.getUserProfile().getOpenid());
        userSocial.setType(MyApplication.getUserProfile().getType());
        userSocial.setAvatar(MyApplication.getUserProfile().getAvatar());
        userSocial.setUsername(MyApplication.getUserProfile().getUsername());
        userSocial.setLocation(MyApplication.getUserProfile().getCity());
        RetroHelper.createUser(Url.currentUsers).loginSocial(userSocial, new Callback<UserWrap>() {
            @Override
            public void success(UserWrap userWrap, Response response) {
                if (userWrap.getHead().getCode() == 200) {
                    MyApplication.getInstance().setToken(userWrap.getToken());
                } else {
                    Toast.makeText(WelcomeActivity.this, userWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(WelcomeActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public Mat processFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        Mat mRgba = inputFrame.rgba();
        Imgproc.cvtColor(mRgba,mRgba,Imgproc.COLOR_RGB2GRAY);
        Imgproc.cornerHarris(inputFrame.rgba(),inputFrame.rgba(),3,3,0.01);
        MatOfKeyPoint matOfKeyPoint = new MatOfKeyPoint();
        DescriptorExtractor.create(DescriptorExtractor.SURF);
        FeatureDetector detector = FeatureDetector.create(FeatureDetector.ORB);
        detector.detect(inputFrame.rgba(),matOfKeyPoint);
        List<KeyPoint> keyPointList = matOfKeyPoint.toList();
        for (int i = 0; i < keyPointList.size(); i++) {
        }
        return null;
    }

    /**
     * File.createTempFile adds its own unique characters between the "JPEG_" plus timestamp prefix
     * and the ".jpg" suffix. Two captures in the same second therefore still get distinct files in
     * the public Pictures directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,".jpg",storageDir);

        photoPath = image.getAbsolutePath();

        return image;
    }

    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only goes ahead when some installed app can handle the capture intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // On an IOException photoFile stays null, and the check below skips the launch
                // quietly.
                photoFile = createImageFile();
            } catch (IOException e) {
            }

            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera app write the full image to this file rather than
                // return a thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
            }

        }
    }

    /**
     * First decodes only the bounds to learn the photo's size, then decodes with a sample size
     * equal to the smaller of the width and height ratios. For example, a 4000×3000 photo and a
     * 1000×500 view give min(4, 6) = 4, so the decode is downscaled by that factor rather than
     * loading the full image.
     */
    private Bitmap decodeSampledBitmap(String photoPath, ImageView targetView) {
        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this fills outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeFile(photoPath,options);

        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        int scaleFactor = Math.min(photoWidth/targetWidth,photoHeight/targetHeight);


        // Must be switched back off, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        options.inPurgeable = true;

        return BitmapFactory.decodeFile(photoPath, options);
    }


    /**
     * Asks the media scanner to index the file at photoPath so it appears in gallery apps. It
     * relies on createImageFile having set photoPath.
     */
    protected void scanPhotoFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File photoFile = new File(photoPath);
        Uri contentUri = Uri.fromFile(photoFile);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Any failure to read the image shows a toast and returns null, so callers must check the
     * result.
     */
    public Bitmap loadBitmapFromUri(Uri selectedImage) {
        Bitmap bitmap = null;
        getContentResolver().notifyChange(selectedImage,null);
        ContentResolver cr = getContentResolver();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cr,selectedImage);
        }catch (Exception e) {
            Toast.makeText(this,"Failed to load",Toast.LENGTH_SHORT).show();
        }
        return bitmap;
    }


    /**
     * Returns null if the asset cannot be opened, after printing the stack trace.
     */
    public static Bitmap loadAssetBitmap(Context context,String fileName) {
        Bitmap bitmap = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Throws NameNotFoundException if the package manager cannot find this app's own package.
     */
    private String getAppVersionName() throws PackageManager.NameNotFoundException{
        PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageInfo(getPackageName(),0);
        return info.versionName;
    }


    /**
     * Looks up the book by ISBN with the current token and only prints the response or the error
     * to standard output.
     */
    private void loadOwnBookInfo(String isbn,int type) {


        RetroHelper.createMatch().getOwnBookInfo(isbn, MyApplication.getInstance().getToken(),
                new Callback<OwnBookWrap>() {
                    @Override
                    public void success(OwnBookWrap ownBookWrap, Response response) {
                        System.out.println("" + ownBookWrap.getData());

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        System.out.println(error);
                    }
                });
    }


    /**
     * Reads the first signing certificate of this package and returns its public-key modulus in
     * lowercase. Any exception, including a missing certificate, yields the empty string.
     */
    protected String getAppSignature(Context context) {
        String modulus = "";
        try {
            PackageInfo signaturesPackage = context.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signatureAsBytes = signaturesPackage.signatures[0].toByteArray();
            modulus = extractPublicKeyModulus(signatureAsBytes);
            modulus = modulus.toLowerCase();
        }catch (Exception e) {

        }
        return modulus;
    }


    /**
     * 得到公钥key字符串
     */
    protected static String extractPublicKeyModulus(byte[] rawSignature) {

        String modulus = "";
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(rawSignature));
            PublicKey key = cert.getPublicKey();
            String publicKey = key.toString();
            // Whitespace is removed first so that the "public exponent" label becomes the single
            // token searched for below.
            modulus = stripWhitespace(publicKey);
            modulus = modulus.replace(",", "");
            modulus = modulus.toLowerCase();
            // For a key string shaped like "modulus: ab12, public exponent: 10001", the steps
            // above give "modulus:ab12publicexponent:10001". The substring is then "ab12", the
            // text between the label-plus-separator and "publicexponent".
            String begin = "modulus";
            String end = "publicexponent";
            // skip the label and the separator character that follows it
            modulus = modulus.substring(
                    modulus.indexOf(begin) + begin.length() + 1,
                    modulus.indexOf(end));
        } catch (CertificateException e) {
        }
        return modulus;
    }

    /**
     * The "\\s*" alternative already covers tabs, carriage returns and newlines, so every
     * whitespace run is removed. Zero-length matches replace with nothing and leave other
     * characters untouched.
     */
    public static String stripWhitespace(String string) {
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = pattern.matcher(string);
        return matcher.replaceAll("");

    }


    /**
     * Wipes the local session first, then picks a dialog. An intent extra takes precedence over
     * the value saved in preferences. "unlock" opens the validation-code dialog; any other value,
     * or no saved value (default "lock"), opens the plain sign-up dialog.
     */
    @OnClick(R.id.signup) public void onSignUpClick() {
        clearLocalData();
        SegmentUtils.trackWithContext(this, "Q004点击注册", null);
        if (getIntent().hasExtra("config")) {
            // config is non-null here because loadConfig read the same extra in onCreate.
            if (config.equals("unlock")) {
                showValidateCodeDialog();
            } else {
                showSignUpDialog();
            }
        } else {
            SharedPreferences signupPreferences = getSharedPreferences("signup", MODE_PRIVATE);
            Log.d("preferences",signupPreferences.getString("config","lock"));
            if (signupPreferences.getString("config","lock").equals("unlock")) {
                showValidateCodeDialog();
            } else {
                showSignUpDialog();
            }
        }

    }


    /**
     * Both sign-up dialogs end in performLogin with isSignUp true, so a new user is logged in with
     * the credentials just created.
     */
    private void showValidateCodeDialog() {
        ValidateCodeFragment validateCodeFragment = new ValidateCodeFragment();
        validateCodeFragment.setOnSignUpFinishListener(new SignUpC.OnSignUpFinishListener() {
            @Override
            public void onSignUpFinished(String account, String password) {
                performLogin(account, password, true);
            }
        });
        validateCodeFragment.show(getSupportFragmentManager(), "dialogFragment");
    }


    private void showSignUpDialog() {
        SignUpA signUpA = new SignUpA();
        signUpA.setFinishListener(new SignUpC.OnSignUpFinishListener() {
            @Override
            public void onSignUpFinished(String account, String password) {
                performLogin(account, password, true);
            }
        });
        signUpA.show(getSupportFragmentManager(), "signA");
    }


    /**
     * Runs login, then the profile fetch, as one Rx chain, and shows a non-cancelable progress
     * dialog for its whole length. isSignUp only changes where a non-organization user lands after
     * the profile is stored.
     */
    private void performLogin(final String account, final String password, final boolean isSignUp) {
        MobclickAgent.onEvent(this, "LogInPageLogIn");
        progressDialog.setMessage("正在登录...");
        progressDialog.show();
        final ApiService.UserApi userApi = ApiService.createUserAdapter();
        Account accountObj = new Account();
        accountObj.setAccount(account);
        accountObj.setPassword(password);
        userApi.login(accountObj)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RetrofitError) {
                            if (((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK) {
                                // the network message is shown by the subscriber's onError
                            } else if (((RetrofitError) throwable).getResponse() != null) {
                                RetrofitError error = (RetrofitError) throwable;
                                TypedByteArray body = (TypedByteArray) error.getResponse().getBody();
                                String json = new String(body.getBytes());
                                Gson gson = new Gson();
                                RioResult result =  gson.fromJson(json, RioResult.class);
                            }
                        }
                        progressDialog.dismiss();
                    }
                })
                .map(new ResultFunc<Account>())
                .flatMap(new Func1<Account, Observable<RioResult<UserSocial>>>() {
                    @Override
                    public Observable<RioResult<UserSocial>> call(Account account) {
                        MyApplication.getInstance().setToken(account.getAccess_token());
                        return userApi.profile(account.getAccess_token());
                    }
                })
                .map(new ResultFunc<UserSocial>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserSocial>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures show the generic network string. Other HTTP failures
                        // with a response have their JSON body parsed as RioResult, and its
                        // message is shown.
                        if (e instanceof RetrofitError) {
                            if (((RetrofitError) e).getKind() == RetrofitError.Kind.NETWORK) {
                                Tools.showToast(WelcomeActivity.this, getString(R.string.networkError));
                            } else if (((RetrofitError) e).getResponse() != null) {
                                RetrofitError error = (RetrofitError) e;
                                TypedByteArray body = (TypedByteArray) error.getResponse().getBody();
                                String json = new String(body.getBytes());
                                Gson gson = new Gson();
                                RioResult result =  gson.fromJson(json, RioResult.class);
                                Tools.showToast(WelcomeActivity.this, result.getMessage());
                            }
                        }

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(UserSocial userSocial) {
                        // Keeps the entered password in shared preferences under "password" after
                        // a successful login.
                        MySharePreference.putString(WelcomeActivity.this, "password", password);
                        UserProfile profile = new UserProfile();
                        profile.setUsername(userSocial.getUsername());
                        profile.setAvatar(userSocial.getAvatar());
                        profile.setOpenid(userSocial.getOpenid());
                        profile.setUserid(userSocial.getUserid());
                        // A missing mobile number is stored as an empty string rather than null.
                        profile.setMobile_number(userSocial.getMobile_number() == null ? "" : userSocial.getMobile_number());
                        profile.setType(userSocial.getType());
                        profile.setCity(userSocial.getLocation());
                        profile.setSex(userSocial.getSex());
                        profile.setLevel(userSocial.getLevel());
                        profile.setType(userSocial.getType());
                        // A profile with an openid is tagged as a WeChat source; one without is
                        // tagged "normal".
                        profile.setSource(userSocial.getOpenid() == null ? "normal" : "weChat");
                        MyApplication.setUserProfile(profile);
                        // The profile is held in memory and persisted to Realm before analytics
                        // identify the user, so both see the same data.
                        saveProfileToRealm(profile);
                        SegmentUtils.refreshCommonProperties();
                        SegmentUtils.identify(WelcomeActivity.this, profile);
                        // An organization account with organization data goes straight to
                        // NavActivity, whether it logged in or signed up.
                        if (userSocial.getType().equals("organization")
                                && userSocial.getOrganization() != null) {
                            progressDialog.dismiss();
                            saveOrganizationAndEnter(userSocial.getOrganization(), userSocial.getEmail());
                        } else {
                            if (!isSignUp) {
                                Intent intent = new Intent(WelcomeActivity.this, NavActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                try {
                                    // -1 is treated as "channel not yet reported". After one
                                    // report the value 0 is saved, so later sign-ups on this
                                    // install skip the channel event.
                                    int channel = MySharePreference.getInt(WelcomeActivity.this,"channel");
                                    if (-1 == channel) {
                                        // The channel name comes from the UMENG_CHANNEL entry in
                                        // the app's manifest meta-data.
                                        String umengChannel = WelcomeActivity.this.getPackageManager()
                                                .getApplicationInfo(WelcomeActivity.this.getPackageName(),
                                                        PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
                                        SegmentUtils.trackEvent("android渠道:" + umengChannel, SegmentUtils.withUserId(userSocial.getUser_id()));
                                        MySharePreference.putInt(WelcomeActivity.this,"channel",0);
                                    }

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // New sign-ups stay on this screen and see friend recommendations
                                // instead of moving to NavActivity.
                                showFriendRecommend();
                            }
                            progressDialog.dismiss();
                        }
                    }

                });

    }


    /**
     * Attaches the account email to the organization, keeps it in memory and saves it as JSON
     * under "orgInfo", then replaces this screen with NavActivity.
     */
    private void saveOrganizationAndEnter(Orgnization organization, String email) {
        organization.setEmail(email);
        MyApplication.setOrgnization(organization);
        MySharePreference.putString(WelcomeActivity.this, "orgInfo", new Gson().toJson(organization));
        Intent intent = new Intent(this, NavActivity.class);
        startActivity(intent);
        finish();
    }


    private void showFriendRecommend() {
        FriendRecommend friendRecommend = new FriendRecommend();
        friendRecommend.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * copyToRealmOrUpdate inserts the profile or overwrites the stored one with the same primary
     * key. The finally block closes the Realm instance even if the transaction throws.
     */
    private void saveProfileToRealm(final UserProfile profile) {
        Realm db = Realm.getDefaultInstance();
        try {
            db.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(profile);
                }
            });
        } finally {
            db.close();
        }
    }

    /**
     * Deletes every stored row of the seven listed Realm types in one transaction, so a failure
     * rolls back the whole wipe. It then resets the in-memory profile, token, first-launch flag
     * and the "orgInfo" and "libversion" preferences. The saved password and the sign-up config
     * are not touched here.
     */
    public void clearLocalData() {
        Realm db = Realm.getDefaultInstance();
        try {
            db.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(UserProfile.class).findAll().clear();
                    realm.where(BookInfo.class).findAll().clear();
                    realm.where(ShelfInfo.class).findAll().clear();
                    realm.where(ShelfLayerInfo.class).findAll().clear();
                    realm.where(AuthorPY.class).findAll().clear();
                    realm.where(PubPy.class).findAll().clear();
                    realm.where(RecognizeAction.class).findAll().clear();
                }
            });
        } finally {
            db.close();
        }
        MyApplication.clearUserProfile();
        // An organisation signed in before must not follow into the next account, as at logout.
        MyApplication.setOrgnization(null);
        MySharePreference.remove(this, "orgInfo");
        // The cast picks the String overload of setToken for a null argument.
        MyApplication.getInstance().setToken((String) null);
        MyApplication.isFirstLaunch = false;
        MySharePreference.remove(this, "libversion");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
