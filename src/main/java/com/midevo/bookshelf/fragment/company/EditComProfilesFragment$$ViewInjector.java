/*
 * Finds each required view of EditComProfilesFragment's layout in the source, casts it into the
 * matching fragment field, and attaches debounced click listeners that forward to the fragment's
 * handlers. inject must run after the layout is inflated and before the fragment reads any of
 * these fields, and reset clears the eight view fields afterwards. The description strings appear
 * only in the error that findRequiredView throws when an id is absent from the layout.
 */
package com.midevo.bookshelf.fragment.company;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditComProfilesFragment$$ViewInjector {
    /**
     * Every lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a null field. The avatar view gets both a field and a click handler, while resetPassword,
     * intro, saveBtn and cancel get only handlers.
     */
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.EditComProfilesFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'avatarClick'");
        target.avatar = (RoundedImageView) view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a double tap does not open two photo-source dialogs or send two saves.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onAvatarClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.orgName, "field 'orgName'");
        target.orgName = (EditText) view;
        view = finder.findRequiredView(source, R.id.email, "field 'email'");
        target.email = (EditText) view;
        view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
        target.contact = (EditText) view;
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = (EditText) view;
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (EditText) view;
        view = finder.findRequiredView(source, R.id.simpleInfo, "field 'simpleInfo'");
        target.simpleInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.openTime, "field 'openTime'");
        target.openTime = (EditText) view;
        view = finder.findRequiredView(source, R.id.resetPassword, "method 'resetPwd'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onResetPwdClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.intro, "method 'introClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onIntroClick();
                    }
                });
        // The save button goes to onSaveClick, which starts the avatar and profile uploads.
        view = finder.findRequiredView(source, R.id.saveBtn, "method 'onDone'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onSaveClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onBackClick();
                    }
                });
    }

    /**
     * Only the fields are nulled. The click listeners stay attached to the views, and those
     * listeners hold the target until the views are dropped.
     */
    public static void reset(com.midevo.bookshelf.fragment.company.EditComProfilesFragment target) {
        target.avatar = null;
        target.orgName = null;
        target.email = null;
        target.contact = null;
        target.phone = null;
        target.address = null;
        target.simpleInfo = null;
        target.openTime = null;
    }
}
