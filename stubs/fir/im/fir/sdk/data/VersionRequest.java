// Stand-in for FIR.im's im.fir.sdk.data.VersionRequest (FIR.im SDK, not served by any registry): the
// update check asks the stand-in server named by the System property "bookshelf.server" with
//   GET <server>/fir/version?id=<app id or bundle id>&type=<0|1>[&api_token=<token>]
// and hands the JSON body to the callback (type 0: {version, versionShort, changelog, installUrl};
// type 1: {latestApk: {versionName, versionCode, downloadUrl: {url}}, changelog}). With no server
// set, or on any error or non-2xx answer, the callback's failure path runs.
package im.fir.sdk.data;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import im.fir.sdk.callback.FIRResultCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VersionRequest {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(10, TimeUnit.SECONDS);
            client.setReadTimeout(10, TimeUnit.SECONDS);
        }
        return client;
    }

    public static void execute(final FIRResultCallback callback, String id, String token, int type) {
        String server = System.getProperty("bookshelf.server");
        if (server == null || server.length() == 0) {
            callback.onStart(null);
            fail(callback, null, new IOException("no update server set (System property bookshelf.server)"));
            return;
        }
        Uri.Builder url = Uri.parse(server).buildUpon().appendEncodedPath("fir/version")
                .appendQueryParameter("id", id == null ? "" : id)
                .appendQueryParameter("type", String.valueOf(type));
        if (token != null) url.appendQueryParameter("api_token", token);
        final Request request;
        try {
            request = new Request.Builder().url(url.build().toString()).get().build();
        } catch (IllegalArgumentException e) {
            callback.onStart(null);
            fail(callback, null, e);
            return;
        }
        callback.onStart(request);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                fail(callback, request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callback, request, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(callback, request, new IOException("HTTP " + response.code()));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static void fail(final FIRResultCallback callback, final Request request, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(request, e);
                callback.onFinish();
            }
        });
    }
}
