/*
 * A full-screen dialog showing one tag image, loaded from its URL with Picasso or replaced by a
 * default cover when the URL is null or empty. The caller sets the URL, the item's position and a
 * delete listener before showing it, and the image is loaded once, in onCreateView. Delete hands
 * the position back to the listener and closes the dialog, while back just closes it.
 */
package com.midevo.bookshelf.fragment.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.squareup.picasso.Picasso;

public class TagImageViewFragment extends DialogFragment {

    @InjectView(R.id.imageView)
    ImageView imageView;

    private String imageUrl;

    /**
     * Stays 0 when setPosition is never called, and is only passed back through onDelete.
     */
    private int position;

    private OnDeleteListener deleteListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_imageview, null);
        ButterKnife.inject(this, view);
        loadImage();
        return view;
    }

    private void loadImage() {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.with(getActivity())
                    .load(imageUrl)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_defaultebookcover);
        }

    }

    public void setImageUrl(String imageUrl) {
        // Read only in onCreateView, so changing it after the view exists doesn't reload the
        // image.
        this.imageUrl = imageUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @OnClick(R.id.deleteTextView)
    public void onDeleteClick() {
        // With no listener set, delete does nothing and the dialog stays open.
        if (deleteListener != null) {
            deleteListener.onDelete(position);
            dismiss();
        }
    }

    @OnClick(R.id.backTextView)
    public void onBackClick() {
        dismiss();
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
