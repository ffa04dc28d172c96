/*
 * Binds seven ScanPopFragment views, routes six click sources to its handlers, and nulls the seven
 * fields on reset. Every lookup is required, so the inflated layout must contain all ten ids.
 * Handlers are paired by id, not by the description strings: booklist_add calls onShootClick, hint
 * calls onHintClick, otherTips calls onOtherTipsClick, shoot calls onTipsConfirmClick, barcode
 * calls onCloseClick and blank calls onBlankClick. Each listener is debounced, so rapid repeat
 * taps are filtered.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ScanPopFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.ScanPopFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (LinearLayout) view;
        // add serves both as the rotating icon of the entry and exit animations and as a click
        // target that leads to the animated exit.
        view = finder.findRequiredView(source, R.id.booklist_add, "field 'add' and method 'setBack'");
        target.add = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onShootClick();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.count = (TextView) view;
        view = finder.findRequiredView(source, R.id.hint, "field 'hint' and method 'setHint'");
        target.hint = (RelativeLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onHintClick();
            }
        });
        // The tips id fills tipsImageView and gets no listener, unlike otherTips below, which
        // hides itself when tapped.
        view = finder.findRequiredView(source, R.id.tips, "field 'tipsImageView'");
        target.tipsImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.otherTips, "field 'otherTips' and method 'otherTipsClick'");
        target.otherTips = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onOtherTipsClick();
            }
        });
        // These three ids have no fields. Their strings only label the error raised if a view is
        // missing.
        finder.findRequiredView(source, R.id.shoot, "method 'setLu'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onTipsConfirmClick();
                    }
                });
        finder.findRequiredView(source, R.id.barcode, "method 'setQiu'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onCloseClick();
                    }
                });
        finder.findRequiredView(source, R.id.blank, "method 'setBlank'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onBlankClick();
                    }
                });
    }

    public static void reset(com.midevo.bookshelf.fragment.ScanPopFragment target) {
        target.layout = null;
        target.add = null;
        target.title = null;
        target.count = null;
        target.hint = null;
        target.tipsImageView = null;
        target.otherTips = null;
    }
}
