/*
 * Lists the books of the user whose id arrives as the "user_id" extra, fetched from the server 15
 * at a time. loadBooks requests a page starting at offset, and handleResponse drops entries with
 * status "uncheck" before appending the rest to the adapter's list. When scrolling stops with the
 * last row visible, the scroll listener advances offset by 15 and loads again. isLoading blocks
 * overlapping requests, and failures roll offset back one page. Tapping a row opens POIActivity
 * with a Book built from that row.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.OtherLibAdapter;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.wrapper.LibraryWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtherLibrary extends BaseActivity {


    @InjectView(R.id.back)
    RelativeLayout back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.list)
    ListView list;
    OtherLibAdapter adapter;
    List<DefaultBook> books = new ArrayList<>();
    /**
     * Set before each follow-up page request and cleared on success or failure, so only one page
     * loads at a time.
     */
    private boolean isLoading;
    /**
     * Refreshed on every scroll callback; it is true while the last adapter row is on screen.
     */
    boolean isAtEnd;
    /**
     * Start index of the most recent page requested. It only moves in steps of 15, so it stays a
     * multiple of 15.
     */
    int offset = 0;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_library);
        ButterKnife.inject(this);
        title.setText("全部藏书");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
        adapter = new OtherLibAdapter(this, books);
        list.setAdapter(adapter);

        loadBooks();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBookDetail(position, view);
            }
        });
        list.setLongClickable(false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped at the bottom and no request
                // is running.
                if (!isLoading && isAtEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //加载更多
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAtEnd = false;
                            offset = offset + 15;
                            isLoading = true;
                            loadBooks();

                        }
                    }, 200);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible row 10 with 5 rows shown and 15 in total gives 15 >=
                // 15, so isAtEnd is true. An empty list also counts as at the end, since 0 >= 0.
                isAtEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });

    }

    private void openBookDetail(int position, View view) {
        ImageView imageView = ButterKnife.findById(view, R.id.cover);
        Intent intent = new Intent(this, POIActivity.class);
        // The cover must already hold a BitmapDrawable, because the cast fails on any other
        // drawable type.
        int color = SimpleUtils.getPaletteColorLight(((BitmapDrawable) imageView.getDrawable()).getBitmap());
        intent.putExtra("color", color);

        DefaultBook bookWrap = adapter.getBooks().get(position);

        Book book = new Book();
        book.setBookId(bookWrap.getBid());
        book.setRating(bookWrap.getRating());
        book.setPublisher(bookWrap.getPublisher());
        String authors = "";

        // Joins the authors with "/", so ["A", "B"] becomes "A/B". An empty author list leaves an
        // empty string.
        for (int i = 0; i < bookWrap.getAuthor().size(); i++) {
            if (i == 0) {
                authors = authors + bookWrap.getAuthor().get(i);
            } else {
                authors = authors + "/" + bookWrap.getAuthor().get(i);
            }
        }
        book.setAuthor(authors);
        book.setCoverUrl(bookWrap.getCover());
        book.setIsbn(bookWrap.getIsbn());
        book.setTitle(bookWrap.getTitle());
        intent.putExtra("book", book);
        MobclickAgent.onEvent(this, "ClickIntoPOI");
        startActivity(intent);
    }

    private void loadBooks() {
        BookSynHelper.createLib().getLibrayBypage(getIntent().getStringExtra("user_id"), offset, 15, MyApplication.getInstance().getToken(), new retrofit.Callback<LibraryWrap>() {
            @Override
            public void success(LibraryWrap libraryWrap, Response response) {
                handleResponse(libraryWrap, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // Undoes the page step taken before this request. The first page, at offset 0, is
                // never reduced below zero.
                if (offset >= 15) {
                    offset = offset - 15;
                }
                progressDialog.dismiss();
                isLoading = false;
            }
        });
    }

    public void handleResponse(LibraryWrap response, Response response2) {

        // Only code 200 with a non-empty list adds books. A 200 with no books leaves offset
        // advanced, while any other code rolls it back one page.
        if (response.getHead().getCode() == 200) {
            if (response.getData() != null && response.getData().getLibrarys() != null && response.getData().getLibrarys().size() != 0) {
                List<DefaultBook> origin = adapter.getBooks();
                List<DefaultBook> new_books = response.getData().getLibrarys();
                // Filtering runs before appending, so a page may add fewer than 15 rows while
                // offset still moves by a full page.
                removeUncheckedBooks(new_books);
                origin.addAll(new_books);
                adapter.setBooks(origin);
                adapter.notifyDataSetChanged();
            }
        } else if (offset >= 15) {
            offset = offset - 15;
        }
        progressDialog.dismiss();
        isLoading = false;
    }

    private void removeUncheckedBooks(List<DefaultBook> books) {
        // Iterator.remove drops entries mid-loop without a ConcurrentModificationException. Every
        // book needs a non-null status for the equals call.
        Iterator<DefaultBook> iterator = books.iterator();
        while (iterator.hasNext()) {
            DefaultBook book = iterator.next();
            if (book.getStatus().equals("uncheck")) {
                iterator.remove();
            }

        }
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }
}
