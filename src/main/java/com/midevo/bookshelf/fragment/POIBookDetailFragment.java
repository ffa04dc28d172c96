/*
 * Shows one book's details in a dialog. Title, author and publisher come from a Book passed in
 * through setBook, and the remaining fields come from a Douban record fetched over Retrofit.
 * setBook has to be called before the dialog builds its view, because onCreateView binds from book
 * at once and sends its id in the request. The request's callback writes into the injected views,
 * so it returns early once the fragment has no activity.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.DouWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class POIBookDetailFragment extends DialogFragment {

    @InjectView(R.id.bookNameTextView)
    TextView bookNameTextView;
    @InjectView(R.id.authorTextView)
    TextView authorTextView;
    @InjectView(R.id.translatorTextView)
    TextView translatorTextView;
    @InjectView(R.id.publishingTextView)
    TextView publishingTextView;
    @InjectView(R.id.publishDateTextView)
    TextView publishDateTextView;
    @InjectView(R.id.ISBNTextView)
    TextView ISBNTextView;
    @InjectView(R.id.pageCountTextView)
    TextView pageCountTextView;
    @InjectView(R.id.priceTextView)
    TextView priceTextView;
    @InjectView(R.id.detailTextView)
    TextView detailTextView;

    /**
     * Must be set through setBook before onCreateView; a null book fails in bindBookInfo on its
     * first getter call.
     */
    private Book book;
    /**
     * Created anew on every onCreateView, just before the request that uses it.
     */
    private RetroHelper.DoubanModule doubanModule;
    /**
     * Holds the last successful Douban result; it is assigned only when the response head code is
     * 200.
     */
    private DouBanBook doubanBook;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL together with the app theme makes the dialog draw with AppTheme instead of
        // the default dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against any
        // container.
        View view = inflater.inflate(R.layout.fragment_poi_bookdetail, null);
        // Injection must come before bindBookInfo and loadDoubanInfo, because both write to the
        // injected TextViews.
        ButterKnife.inject(this,view);

        doubanModule = RetroHelper.createDouban();
        bindBookInfo();
        loadDoubanInfo();
        return view;
    }

    private void bindBookInfo() {
        bookNameTextView.setText(book.getTitle());
        authorTextView.setText(book.getAuthor());
        publishingTextView.setText(book.getPublisher());
    }

    private void loadDoubanInfo() {

        // Sends the book id with the token stored on MyApplication. The callback arrives later,
        // possibly after the dialog has been dismissed.
        doubanModule.getDoubanInfo(book.getBookId(), MyApplication.getInstance().getToken(), new Callback<DouWrap>() {
            @Override
            public void success(DouWrap douWrap, Response response) {

                // A detached fragment has no context for getString or Toast, so the response is
                // dropped.
                if (getActivity() == null) {
                    return;
                }

                // Only a head code of 200 fills the fields. Any other code shows the server's
                // message and leaves the fields as laid out.
                if (douWrap.getHead().getCode() == 200){
                    doubanBook = douWrap.getData();

                    publishDateTextView.setText(doubanBook.getPubdate());
                    ISBNTextView.setText(doubanBook.getIsbn13());
                    pageCountTextView.setText(doubanBook.getPages());
                    priceTextView.setText(doubanBook.getPrice());
                    // Each translator name is followed by a space, so ["A", "B"] becomes "A B ".
                    // With no list, the translator view keeps its layout text.
                    if (doubanBook.getTranslator() != null) {
                        StringBuilder translator = new StringBuilder();
                        for (int i=0; i<doubanBook.getTranslator().size(); i++) {
                            translator.append(doubanBook.getTranslator().get(i)).append(" ");
                        }
                        translatorTextView.setText(translator.toString());
                    }

                    // Prefixes the summary with a localized label, a colon and a line break.
                    detailTextView.setText(getString(R.string.poi_book_detail_desc) + ":\n" + doubanBook.getSummary());
                }else {
                    Toast.makeText(getActivity(),douWrap.getHead().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                // A transport failure shows a generic network-error toast, and the Douban fields
                // keep their layout text.
                Toast.makeText(getActivity(),R.string.networkError,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only stores the reference, so it must run before the dialog is shown.
     */
    public void setBook(Book book) {
        this.book = book;
    }

    @OnClick(R.id.backImageButton)
    public void onBackClick() {
        // Closes the dialog; the injector connects this to the back button.
        dismiss();
    }
}
