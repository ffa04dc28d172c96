/*
 * Finds each required view of a PublishDiscuss screen in source, stores it in the activity's
 * matching field, and wires the save, delete-picture, gallery and cancel views to the activity
 * methods that handle them; reset later clears those fields.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PublishDiscuss$$ViewInjector {
	/**
	 * Every lookup is required, so this must run after the layout holding all these ids is in
	 * place. The quoted third argument only describes the binding; it does not choose which method
	 * is called.
	 */
	public static void inject(ButterKnife.Finder finder, final PublishDiscuss target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.saveTextView, "field 'saveTextView' and method 'setSave'");
		target.saveTextView = (TextView) view;
		// The debouncing listener filters clicks that follow one another before it re-arms, so a
		// quick double tap reaches onSaveClick once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onSaveClick();
				}
			});
		target.titleLayout = (RelativeLayout) finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
		target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
		target.content = (EditText) finder.findRequiredView(source, R.id.content, "field 'content'");
		target.pic = (ImageView) finder.findRequiredView(source, R.id.pic, "field 'pic'");
		view = finder.findRequiredView(source, R.id.del_pic, "field 'delPic' and method 'setDelPic'");
		target.delPic = (ImageView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.removePic();
				}
			});
		view = finder.findRequiredView(source, R.id.gallery, "field 'gallery' and method 'setGallery'");
		target.gallery = (ImageView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onGalleryClick();
				}
			});
		// Cancel is bound only for clicks and no field keeps it, which is why reset has nothing to
		// clear for it.
		view = finder.findRequiredView(source, R.id.cancel, "method 'setCancel'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onCancelClick();
				}
			});
	}

	/**
	 * Drops the activity's references to the views; the click listeners stay attached to the views
	 * themselves.
	 */
	public static void reset(PublishDiscuss target) {
		target.saveTextView = null;
		target.titleLayout = null;
		target.line = null;
		target.content = null;
		target.pic = null;
		target.delPic = null;
		target.gallery = null;
	}
}
