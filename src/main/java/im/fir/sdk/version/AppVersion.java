/*
 * Checks a remote version service for a newer build of the running app and reports the result to a
 * VersionCheckCallback. Each check method passes an app id with a token, or a bundle id, to
 * VersionRequest together with a private adapter that extends FIRResultCallback. The adapter
 * forwards start, finish and failure events to the caller's callback. On success it parses the
 * response body in an AsyncTask. The task's onPostExecute compares the parsed versionCode and
 * versionName with the "version_Code" and "version_Name" meta-data entries from AppMetaData, then
 * calls onSuccess with true when an update should be offered.
 */
package im.fir.sdk.version;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.squareup.okhttp.Request;

import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.data.VersionRequest;
import im.fir.sdk.utils.AppMetaData;
import im.fir.sdk.utils.AsyncRunner;
import im.fir.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * check new version
 */
public class AppVersion {

    /**
     * These values go to VersionRequest.execute to say which of the two check styles is made: 0
     * with an app id and a token, 1 with a bundle id and a null token.
     */
    public static final int TYPE_WITH_SECRET = 0;
    public static final int TYPE_WITHOUT_SECRET = 1;

    /**
     * The fields are written only through the private setters, which the static parsers call once
     * on a fresh instance. When a JSON key is missing or JSON null, the string fields hold the
     * literal text "NULL" and versionCode holds 0.
     */
    private String versionName; // for example: "2.0.1"
    private int versionCode; // for example: 201
    private String changeLog; // changeLog info
    private String updateUrl; // download update url

    /**
     * Asks by app id and token. The reply reaches callback through SecretCheckCallback, which
     * parses it with parseVersionInfo, so it must be a flat JSON object.
     */
    public void checkUpdateWithSecret(Context context, String appId, String token, final VersionCheckCallback callback) {
        VersionRequest.execute(new SecretCheckCallback(this, context, callback), appId, token, TYPE_WITH_SECRET);
    }

    /**
     * Asks by bundle id with no token. The reply goes through BundleCheckCallback and
     * parseLatestApk, which expects the version data nested under "latestApk".
     */
    public void checkUpdate(Context context, String bundleId, final VersionCheckCallback callback) {
        VersionRequest.execute(new BundleCheckCallback(this, context, callback), bundleId, null, TYPE_WITHOUT_SECRET);
    }

    public String getVersionName() {
        return versionName;
    }

    private void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    private void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public int getVersionCode() {
        return versionCode;
    }

    private void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    private void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    @Override
    public String toString() {
        // Debug text over several lines; missing values print either as null or as the "NULL"
        // placeholder set by the parsers.
        StringBuilder sb = new StringBuilder();
        sb.append("versionName: ").append(versionName).append("\n").append("  versionCode:").append(versionCode).append("\n");
        sb.append(" changeLog: ").append(changeLog).append("\n");
        sb.append(" updateUrl: ").append(updateUrl).append(" \n");
        return sb.toString();
    }

    /**
     * Json 解析
     */
    static AppVersion parseVersionInfo(Context context, String info) {

        // Reads the flat keys "changelog", "installUrl", "versionShort" and "version". The result
        // stays null, after the stack trace is printed, when info is not a JSON object or
        // "version" is not a decimal integer.
        AppVersion version = null;
        try {
            JSONObject json = new JSONObject(info);
            String changLog = json.has("changelog") && !json.isNull("changelog") ?
                    json.getString("changelog") : "NULL";
            String updateUrl = json.has("installUrl") && !json.isNull("installUrl") ?
                    json.getString("installUrl") : "NULL";
            String versionName = json.has("versionShort") && !json.isNull("versionShort") ?
                    json.getString("versionShort") : "NULL";
            // getString turns a JSON number into text, so 201 becomes "201" and parses to 201. A
            // value such as "2.0.1" throws NumberFormatException, and the method then returns
            // null.
            String versionCode = json.has("version") && !json.isNull("version") ?
                    json.getString("version") : "0";
            int code = Integer.parseInt(versionCode);

            version = new AppVersion();
            version.setChangeLog(changLog);
            version.setUpdateUrl(updateUrl);
            version.setVersionCode(code);
            version.setVersionName(versionName);


        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return version;
    }

    static AppVersion parseLatestApk(Context context, String info) {

        // Starts at null and is replaced only once parsing succeeds. A JSONException leaves it
        // null. A reply with no "latestApk" still produces a version holding only placeholders and
        // code 0.
        AppVersion version = null;
        try {
            JSONObject json = new JSONObject(info);
            String changLog = "NULL";
            String updateUrl = "NULL";
            String versionName = "NULL";
            int versionCode = 0;

            // "changelog" is read from the top level, but only inside this branch, so it is
            // ignored when "latestApk" is absent.
            if (json.has("latestApk") && !json.isNull("latestApk")) {
                JSONObject latestApk = json.getJSONObject("latestApk");
                if (latestApk.has("versionName") && !latestApk.isNull("versionName")) {
                    versionName = latestApk.getString("versionName");
                }
                if (latestApk.has("downloadUrl") && !latestApk.isNull("downloadUrl")) {
                    JSONObject down = latestApk.getJSONObject("downloadUrl");
                    // If "downloadUrl" is present but has no "url" key, getString throws
                    // JSONException and the whole parse returns null.
                    updateUrl = down.getString("url");
                }
                if (latestApk.has("versionCode") && !latestApk.isNull("versionCode")) {
                    // getInt accepts a JSON number or a numeric string such as "201"; any other
                    // value throws and the parse returns null.
                    versionCode = latestApk.getInt("versionCode");
                }
                if (json.has("changelog") && !json.isNull("changelog")) {
                    changLog = json.getString("changelog");
                }
            }

            version = new AppVersion();
            version.setChangeLog(changLog);
            version.setUpdateUrl(updateUrl);
            version.setVersionCode(versionCode);
            version.setVersionName(versionName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Bridges request events to the caller's callback. onStart and onFinish are forwarded as they
     * are. Failures are logged when both request and exception are present, and are then passed on
     * in every case.
     */
    private static class SecretCheckCallback extends FIRResultCallback {
        final AppVersion appVersion;
        final Context context;
        final VersionCheckCallback callback;

        SecretCheckCallback(AppVersion appVersion, Context context, VersionCheckCallback callback) {
            this.appVersion = appVersion;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            // Parsing and comparison are handed to a VersionInfoTask through AsyncRunner rather
            // than done inline in this callback.
            AsyncRunner.run(new VersionInfoTask(this, result));
        }

        @Override
        public void onFail(Request request, Exception e) {
            // The null check only protects the log line; the failure is still forwarded below with
            // whatever values arrived.
            if(request != null && e != null) {
                Logger.error("when request url " + request.urlString() + " error", e.getMessage());
            }

            this.callback.onFail(request, e);
        }

        @Override
        public void onStart(Request request) {
            this.callback.onStart();
        }

        @Override
        public void onFinish() {
            this.callback.onFinish();
        }

        /**
         * doInBackground parses the reply. onPostExecute runs on the main thread, as AsyncTask
         * guarantees, and makes the update decision there.
         */
        private static class VersionInfoTask extends AsyncTask {
            final SecretCheckCallback owner;
            final String response;

            VersionInfoTask(SecretCheckCallback owner, String response) {
                this.owner = owner;
                this.response = response;
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                AppVersion appVersion = AppVersion.parseVersionInfo(this.owner.context, this.response);
                // Yields the parsed version, or null when parseVersionInfo failed.
                return appVersion != null ? appVersion: null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A null result means parsing failed. In that case neither onSuccess nor onFail is
                // called on the caller's callback.
                if(null != result) {
                    Bundle metaData = AppMetaData.getMetaData(this.owner.context);
                    String versionName = metaData.getString("version_Name");
                    Object versionCodeValue = metaData.get("version_Code");
                    // Meta-data can store the code as a number or as text. String.valueOf turns
                    // either form into text for the parseInt below.
                    String versionCode = versionCodeValue != null ? String.valueOf(versionCodeValue) : null;
                    // The "version_Code" meta-data must hold a decimal integer; when it is absent, an update is reported.
                    AppVersion version = (AppVersion)result;
                    // No update is reported only when the installed code is known, the remote code
                    // is not higher and the names match exactly. Example: installed 201 "2.0.1"
                    // against remote 201 "2.0.1" gives false. Remote 202, or remote 201 named
                    // "2.0.1-beta", gives true. TextUtils.equals counts two nulls as equal.
                    if(versionCode != null && version.getVersionCode() <= Integer.parseInt(versionCode) && TextUtils.equals(versionName, version.getVersionName())) {
                        this.owner.callback.onSuccess(version, false);
                    } else {
                        this.owner.callback.onSuccess(version, true);
                    }
                }

            }
        }
    }

    /**
     * Same bridging as SecretCheckCallback, for bundle-id checks. It also runs the base class's
     * onStart and onFinish before notifying the caller.
     */
    private static class BundleCheckCallback extends FIRResultCallback {
        final AppVersion appVersion;
        final Context context;
        final VersionCheckCallback callback;

        BundleCheckCallback(AppVersion appVersion, Context context, VersionCheckCallback callback) {
            this.appVersion = appVersion;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            // From API 11 the task runs on THREAD_POOL_EXECUTOR, so it does not queue behind other
            // tasks on the default serial executor. Older releases fall back to execute.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                (new LatestApkTask(this, result)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
            } else {
                (new LatestApkTask(this, result)).execute(new Object[0]);
            }

        }

        @Override
        public void onFail(Request request, Exception e) {
            if(request != null && e != null) {
                Logger.error("when request url " + request.urlString() + " error", e.getMessage());
            }

            this.callback.onFail(request, e);
        }

        @Override
        public void onStart(Request request) {
            // The base class handling runs first, then the caller is told.
            super.onStart(request);
            this.callback.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            this.callback.onFinish();
        }

        /**
         * Same comparison as VersionInfoTask, applied to the latestApk response format.
         */
        private static class LatestApkTask extends AsyncTask {
            /**
             * owner provides the Context for the meta-data lookup and the callback that receives
             * the result.
             */
            final BundleCheckCallback owner;
            final String response;

            LatestApkTask(BundleCheckCallback owner, String response) {
                this.owner = owner;
                this.response = response;
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                AppVersion appVersion = AppVersion.parseLatestApk(this.owner.context, this.response);
                return appVersion != null ? appVersion: null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if(null != result) {
                    AppVersion appVersion = (AppVersion)result;
                    Bundle metaData = AppMetaData.getMetaData(this.owner.context);
                    String versionName = metaData.getString("version_Name");
                    Object versionCode = metaData.get("version_Code");
                    boolean hasCode = versionCode != null;
                    // A numeric meta-data value is used directly, and any other non-null value is
                    // parsed as decimal text. For example, Integer 201 or "201" both give 201.
                    // Absent gives 0, but hasCode then stops 0 from counting as an installed
                    // version.
                    int codeNumber = versionCode instanceof Number ? ((Number) versionCode).intValue()
                            : hasCode ? Integer.parseInt(versionCode.toString()) : 0;
                    // Applies the same rule as VersionInfoTask: false only with a known code, a
                    // remote code not above it and identical names.
                    if(hasCode && appVersion.getVersionCode() <= codeNumber && TextUtils.equals(versionName, appVersion.getVersionName())) {
                        this.owner.callback.onSuccess(appVersion, false);
                    } else {
                        this.owner.callback.onSuccess(appVersion, true);
                    }
                }

            }
        }
    }

}
