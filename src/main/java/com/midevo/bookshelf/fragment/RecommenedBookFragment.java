/*
 * A full-screen dialog that shows a book's cover, title and author and collects a recommendation
 * text. setBookInfo has to be called before the view is created, because onCreateView fills the
 * views once through showBookInfo; a later call does not refresh them. On save, non-empty text
 * goes to the OnSendListener and the dialog stays open, while back dismisses it. Views are bound
 * by RecommenedBookFragment$$ViewInjector and cleared in onDestroyView.
 */
package com.midevo.bookshelf.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class RecommenedBookFragment extends DialogFragment {

    @InjectView(R.id.bookCoverImageView)
    ImageView bookCoverImageView;

    @InjectView(R.id.nameTextView)
    TextView nameTextView;

    @InjectView(R.id.authorTextView)
    TextView authorTextView;

    @InjectView(R.id.recommendEditText)
    EditText recommenedEditText;

    @InjectView(R.id.book_lay)
    RelativeLayout bookLay;
    private OnSendListener sendListener;

    /**
     * Read only by showBookInfo. When it is null, the views keep whatever the layout defines.
     */
    private BookInfo bookInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_book, null);
        ButterKnife.inject(this, view);

        // Must run after injection, since it writes to the injected views.
        showBookInfo();

        return view;
    }

    private void showBookInfo() {
        if (bookInfo != null) {
            // A null or empty cover URL skips the image load entirely. The ImageView and bookLay
            // then keep their layout defaults, while title and author are still set.
            if(bookInfo.getCoverUrl()!=null&&!bookInfo.getCoverUrl().equals("")) {
                // Picasso shows the default cover during the load. onSuccess runs only after the
                // cover has been placed into bookCoverImageView, so the drawable read there is the
                // loaded image.
                Picasso.with(getActivity()).load(bookInfo.getCoverUrl()).placeholder(R.drawable.icon_defaultebookcover)
                        .into(bookCoverImageView, new Callback.EmptyCallback() {
                            // tint the book layout with a color taken from the loaded cover
                            @Override
                            public void onSuccess() {
                                Bitmap bitmap = ((BitmapDrawable) bookCoverImageView.getDrawable()).getBitmap();
                                bookLay.setBackgroundDrawable
                                        (new ColorDrawable(SimpleUtils.getPaletteColorPale(bitmap)));
                            }
                        });
            }
            nameTextView.setText(bookInfo.getTitle());
            authorTextView.setText(bookInfo.getAuthor());
        }
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    @OnClick(R.id.back)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.saveTextView)
    public void onSendClick() {
        String recommendText = recommenedEditText.getText().toString();
        // TextUtils.isEmpty rejects only zero-length text, which shows a toast and sends nothing.
        // Text made only of spaces still goes to the listener.
        if (TextUtils.isEmpty(recommendText)) {
            Tools.showToast(getActivity(), "请填写推荐语");
        } else if (sendListener != null) {
            sendListener.onSend(recommendText);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Receives the recommendation text exactly as typed, already checked to be non-empty.
     */
    public interface OnSendListener {
        void onSend(String message);
    }

    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }
}
