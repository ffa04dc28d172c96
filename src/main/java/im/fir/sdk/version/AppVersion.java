package im.fir.sdk.version;

import android.content.Context;

import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.data.VersionRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * check new version
 */
public class AppVersion {

    /**
     * TYPE_WITH_SECRET goes with an app id and token, TYPE_WITHOUT_SECRET with a bundle id and a
     * null token.
     */
    public static final int TYPE_WITH_SECRET = 0;
    public static final int TYPE_WITHOUT_SECRET = 1;

    private String versionName; // for example: "2.0.1"
    private int versionCode; // for example: 201
    private String changeLog; // changeLog info
    private String updateUrl; // download update url

    /**
     * The response is parsed by parseVersionInfo; callback results arrive on the UI thread.
     */
    public void checkUpdateWithSecret(Context context, String appId, String token, final VersionCheckCallback callback) {
        VersionRequest.execute(new AppVersion$1(this, context, callback), appId, token, TYPE_WITH_SECRET);
    }

    /**
     * The response is parsed by parseLatestApk, whose field layout differs from parseVersionInfo.
     */
    public void checkUpdate(Context context, String bundleId, final VersionCheckCallback callback) {
        VersionRequest.execute(new AppVersion$2(this, context, callback), bundleId, null, TYPE_WITHOUT_SECRET);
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

        // Stays null if the text is not JSON or a present field has the wrong type; callers then
        // fire no result callback.
        AppVersion version = null;
        try {
            JSONObject json = new JSONObject(info);
            // Missing or JSON-null fields fall back to "NULL", and the code falls back to 0.
            // Example: {"version":"201","versionShort":"2.0.1"} gives code 201, name "2.0.1", and
            // "NULL" changelog and url.
            String changLog = json.has("changelog") && !json.isNull("changelog") ?
                    json.getString("changelog") : "NULL";
            String updateUrl = json.has("installUrl") && !json.isNull("installUrl") ?
                    json.getString("installUrl") : "NULL";
            String versionName = json.has("versionShort") && !json.isNull("versionShort") ?
                    json.getString("versionShort") : "NULL";
            String versionCode = json.has("version") && !json.isNull("version") ?
                    json.getString("version") : "0";
            // "version" is read with getString, so the JSON number 201 and the string "201" both
            // give 201.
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

    /**
     * Fields come from the nested "latestApk" object, but changelog comes from the top level. If
     * "latestApk" is absent, all defaults are kept.
     */
    static AppVersion parseLatestApk(Context context, String info) {

        AppVersion version = null;
        try {
            JSONObject json = new JSONObject(info);
            String changLog = "NULL";
            String updateUrl = "NULL";
            String versionName = "NULL";
            int versionCode = 0;

            if (json.has("latestApk") && !json.isNull("latestApk")) {
                JSONObject latestApk = json.getJSONObject("latestApk");
                if (latestApk.has("versionName") && !latestApk.isNull("versionName")) {
                    versionName = latestApk.getString("versionName");
                }
                if (latestApk.has("downloadUrl") && !latestApk.isNull("downloadUrl")) {
                    // "downloadUrl" must be an object holding "url"; any other shape throws and
                    // the method returns null.
                    JSONObject down = latestApk.getJSONObject("downloadUrl");
                    updateUrl = down.getString("url");
                }
                if (latestApk.has("versionCode") && !latestApk.isNull("versionCode")) {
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

}
