/*
 * Dialog that shows a book's cover and title, with cancel and share buttons whose taps go to a
 * ButtonClick the caller supplies. Cover and title have to be set before the dialog is created,
 * because onCreate inflates the layout, injects the views and copies both values in only once.
 */
package com.midevo.bookshelf.CumstomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class ReadingDialog extends Dialog {
    @InjectView(value = R.id.cover)
    ImageView coverImageView;
    @InjectView(value = R.id.title)
    TextView titleTextView;

    /**
     * Read only in onCreate, so calling setCover or setTitle after the first show does not change
     * what is displayed.
     */
    private Bitmap cover = null;
    private String title = "";

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    /**
     * Overloads Dialog's setTitle(CharSequence) rather than overriding it. A String argument
     * resolves to this method, which only stores the text for the title view and leaves the window
     * title alone.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public interface ButtonClick {
        void onCancel();

        void onShare();
    }

    private ButtonClick buttonClickListener;

    public void setButtonClickListener(ButtonClick buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public ReadingDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public ReadingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ReadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.reading_dialog);
        // Uses the dialog itself as the view source, so it has to follow setContentView.
        ButterKnife.inject(this);

        // A null cover falls back to the default ebook cover image.
        if (cover == null) {
            coverImageView.setImageResource(R.drawable.icon_defaultebookcover);
        } else {
            coverImageView.setImageBitmap(cover);
        }


        titleTextView.setText(title);
    }

    @OnClick(value = R.id.cancel)
    public void onCancelClick() {

        // Without a listener a tap does nothing, and the dialog does not dismiss itself here.
        if (buttonClickListener != null) {
            buttonClickListener.onShare();
        }
    }

    @OnClick(value = R.id.share)
    public void onShareClick() {
        if (buttonClickListener != null) {
            buttonClickListener.onCancel();
        }
    }

}
