// Stand-in for FIR.im's im.fir.sdk.utils.AppMetaData (FIR.im SDK, not served by any registry): the
// app's <meta-data> from its manifest. "version_Name" and "version_Code" (as text) are taken from the
// installed package when the manifest does not give them.
package im.fir.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaData {

    public static Bundle getMetaData(Context context) {
        Bundle metaData = new Bundle();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) metaData.putAll(info.metaData);
        } catch (PackageManager.NameNotFoundException ignored) {
            // no manifest meta-data
        }
        try {
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), 0);
            if (metaData.get("version_Name") == null) metaData.putString("version_Name", pkg.versionName);
            if (metaData.get("version_Code") == null) metaData.putString("version_Code", String.valueOf(pkg.versionCode));
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info either
        }
        Object code = metaData.get("version_Code");
        if (code != null && !(code instanceof String)) metaData.putString("version_Code", String.valueOf(code));
        Object name = metaData.get("version_Name");
        if (name != null && !(name instanceof String)) metaData.putString("version_Name", String.valueOf(name));
        return metaData;
    }
}
