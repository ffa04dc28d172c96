/*
 * Shows a dialog for editing the recommendation text of one book-list book, prefilled with its
 * title, author, cover and any existing remark. The caller must hand in the book through setBook,
 * and optionally a listener through setOnSaveListener, before the dialog is shown. Save passes the
 * typed text to the listener and closes; cancel asks for confirmation first and drops the edits.
 * Once the cover image loads, the book area's background takes a pale colour derived from the
 * bitmap.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class EditRecommendFragment extends DialogFragment {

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
    private BookListBook book;
    private OnSaveListener saveListener;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app theme replaces the default dialog theme for this fragment.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        // Rebuilt by the system (after a rotation, say), this dialog has lost its book, which only
        // setBook gives, and its save listener: it closes.
        if (book == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without a book there is nothing to bind, so no view is built while the dismiss requested
        // in onCreate takes effect.
        if (book == null) {
            return null;
        }
        View v = inflater.inflate(R.layout.fragment_edit_recommened, null);
        ButterKnife.inject(this, v);
        bindBookInfo();
        // Keeps the soft keyboard open from the start, and the focus request below sends typing
        // straight into the recommendation field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        recommenedEditText.requestFocus();
        return v;
    }

    private void bindBookInfo() {
        // A null or empty cover URL skips loading entirely, leaving the image view as the layout
        // defines it.
        if (book.getCoverUrl() != null && !book.getCoverUrl().equals("")) {
            Picasso.with(getActivity())
                    .load(book.getCoverUrl())
                    .placeholder(R.drawable.icon_defaultebookcover)
                    .into(bookCoverImageView, new Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                            // Picasso has just set the loaded image on the view, so its drawable
                            // is a BitmapDrawable here; the bitmap feeds the palette colour for
                            // the background.
                            Bitmap bitmap = ((BitmapDrawable) bookCoverImageView.getDrawable()).getBitmap();

                            bookLay.setBackgroundDrawable(new ColorDrawable(SimpleUtils.getPaletteColorPale(bitmap)));

                        }
                    });

        }

        nameTextView.setText(book.getTitle());
        authorTextView.setText(book.getAuthor());
        // An empty or null remark leaves the field as the layout defines it, instead of writing an
        // empty string.
        if (!TextUtils.isEmpty(book.getRemark())) {
            recommenedEditText.setText(book.getRemark());
        }

    }

    public void setBook(BookListBook book) {
        this.book = book;
    }

    /**
     * Confirming closes both the prompt and this dialog without calling the save listener, so
     * unsaved edits are lost; cancelling the prompt keeps editing.
     */
    @OnClick(R.id.cancel)
    public void cancel() {
        final BeautifulDialog dialog = new BeautifulDialog(getActivity());
        dialog.setTitleText("你要放弃编辑推荐语吗?");
        dialog.setMessageText("此次修改内容不会被保存");
        dialog.setConfirmText("放弃编辑");
        dialog.setCancelText("取消");
        dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                EditRecommendFragment.this.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Works only after onCreateView has injected the views; before that, or when no book was set,
     * the field is still null.
     */
    public void setRecommendText(String text) {
        recommenedEditText.setText(text);
    }

    @OnClick(R.id.saveTextView)
    public void save() {
        // The listener is optional: without one the text goes nowhere, but the dialog still
        // closes.
        String remark = recommenedEditText.getText().toString();
        if (saveListener != null) {
            saveListener.onSave(remark);
        }
        dismiss();
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Receives the field's text exactly as typed, which may be empty.
     */
    public interface OnSaveListener {
        void onSave(String recommendText);
    }
}
