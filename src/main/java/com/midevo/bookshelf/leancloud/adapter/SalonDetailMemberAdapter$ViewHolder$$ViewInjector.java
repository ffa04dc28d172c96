/*
 * Fills and clears the single avatar field of SalonDetailMemberAdapter.ViewHolder: inject finds
 * the required avatar view by id in the source and casts it to ImageView, and reset sets it back
 * to null.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SalonDetailMemberAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SalonDetailMemberAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView'");
        target.avatarImageView = (ImageView) view;
    }

    public static void reset(SalonDetailMemberAdapter.ViewHolder target) {
        target.avatarImageView = null;
    }
}
