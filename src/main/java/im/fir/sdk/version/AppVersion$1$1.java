package im.fir.sdk.version;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import im.fir.sdk.utils.AppMetaData;

/**
 * Parses off the UI thread, then compares against the version stored in the app's meta-data.
 */
class AppVersion$1$1 extends AsyncTask {
    final AppVersion$1 owner;
    final String response;

    AppVersion$1$1(AppVersion$1 owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        AppVersion appVersion = AppVersion.parseVersionInfo(this.owner.context, this.response);
        return appVersion != null ? appVersion: null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result means parsing failed, and no callback is made.
        if(null != result) {
            Bundle metaData = AppMetaData.getMetaData(this.owner.context);
            String versionName = metaData.getString("version_Name");
            Object versionCodeValue = metaData.get("version_Code");
            String versionCode = versionCodeValue != null ? String.valueOf(versionCodeValue) : null;
            // The "version_Code" meta-data must hold a decimal integer; when it is absent, an update is reported.
            AppVersion version = (AppVersion)result;
            // This means no update only when the server code is not higher and the names match
            // exactly. Local 201/"2.0.1" against server 201/"2.0.1" gives false; against
            // 200/"2.0.0" it gives true.
            if(versionCode != null && version.getVersionCode() <= Integer.parseInt(versionCode) && TextUtils.equals(versionName, version.getVersionName())) {
                this.owner.callback.onSuccess(version, false);
            } else {
                this.owner.callback.onSuccess(version, true);
            }
        }

    }
}
