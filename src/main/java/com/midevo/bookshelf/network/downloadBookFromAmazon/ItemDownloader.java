package com.midevo.bookshelf.network.downloadBookFromAmazon;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.midevo.bookshelf.model.DouBanBook;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Looks a barcode (ISBN-10 or 13) up in the book store's catalogue when Douban does not know it:
 * GET {base}/isbn/{barcode} answers a JSON list of books in the Douban shape. The base is the
 * store's catalogue service; the setting bookshelf.server points it at the stand-in server on
 * this machine ({server}/amazon). The answer goes to the ItemUpdater on a worker thread.
 */
public class ItemDownloader {

    private static final String CATALOGUE = "https://catalogue.amazon.example";

    private final String query;
    private final Activity activity;
    private final ItemUpdater updater;

    public ItemDownloader(String query, Activity activity, ItemUpdater updater) {
        this.query = query;
        this.activity = activity;
        this.updater = updater;
    }

    static String baseUrl() {
        String server = System.getProperty("bookshelf.server");
        return server != null ? server + "/amazon" : CATALOGUE;
    }

    /** Starts the lookup on a worker thread. */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DouBanBook> books;
                try {
                    books = download();
                } catch (IOException | JsonParseException e) {
                    if (!activity.isFinishing()) {
                        updater.onUpdateItemsFailed();
                    }
                    return;
                }
                if (!activity.isFinishing()) {
                    updater.onUpdateItems(books);
                }
            }
        }, "ItemDownloader").start();
    }

    private List<DouBanBook> download() throws IOException {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        Request request = new Request.Builder()
                .url(baseUrl() + "/isbn/" + URLEncoder.encode(query, "UTF-8"))
                .get()
                .build();
        Response response = client.newCall(request).execute();
        if (response.code() == 404) {
            response.body().close();
            return new ArrayList<>();
        }
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("catalogue answered " + response.code());
        }
        List<DouBanBook> books = new Gson().fromJson(response.body().string(),
                new TypeToken<List<DouBanBook>>() {
                }.getType());
        return books == null ? new ArrayList<DouBanBook>() : books;
    }
}
