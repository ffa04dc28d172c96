package im.fir.sdk.version;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import im.fir.sdk.utils.AppMetaData;

/**
 * Same comparison as AppVersion$1$1, applied to the latestApk response format.
 */
class AppVersion$2$1 extends AsyncTask {
    final AppVersion$2 owner;
    final String response;

    AppVersion$2$1(AppVersion$2 owner, String response) {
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
        // A null result means parsing failed, and no callback is made.
        if(null != result) {
            AppVersion appVersion = (AppVersion)result;
            Bundle metaData = AppMetaData.getMetaData(this.owner.context);
            String versionName = metaData.getString("version_Name");
            Object versionCode = metaData.get("version_Code");
            boolean hasCode = versionCode != null;
            int codeNumber = versionCode instanceof Number ? ((Number) versionCode).intValue()
                    : hasCode ? Integer.parseInt(versionCode.toString()) : 0;
            // Reports no update only when the server code is at most the local code and the names
            // are equal. Otherwise it reports an update, even for a lower code whose name differs.
            if(hasCode && appVersion.getVersionCode() <= codeNumber && TextUtils.equals(versionName, appVersion.getVersionName())) {
                this.owner.callback.onSuccess(appVersion, false);
            } else {
                this.owner.callback.onSuccess(appVersion, true);
            }
        }

    }
}
