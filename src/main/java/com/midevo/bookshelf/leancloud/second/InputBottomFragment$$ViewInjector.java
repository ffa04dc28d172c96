/*
 * Binds the input dialog's views. inject looks up the edit field, the three image buttons and the
 * send label by id in the given source and stores them in the fragment's fields. reset sets those
 * same fields back to null. Every lookup is required, so a layout missing any of these ids fails
 * inside inject.
 */
package com.midevo.bookshelf.leancloud.second;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.view.EmotionEditText;

public class InputBottomFragment$$ViewInjector
{
  public static void inject  (ButterKnife.Finder finder, InputBottomFragment target, Object source)
  {
    target.inputEditText = ((EmotionEditText)finder.findRequiredView(source, R.id.inputEditText, "field 'inputEditText'"));
    target.pictureImageView = ((ImageView)finder.findRequiredView(source, R.id.pictureImageView, "field 'pictureImageView'"));
    target.cameraImageView = ((ImageView)finder.findRequiredView(source, R.id.cameraImageView, "field 'cameraImageView'"));
    target.bookImageView = ((ImageView)finder.findRequiredView(source, R.id.bookImageView, "field 'bookImageView'"));
    target.sendTextView = ((TextView)finder.findRequiredView(source, R.id.sendTextView, "field 'sendTextView'"));
  }

  public static void reset(InputBottomFragment target)
  {
    target.inputEditText = null;
    target.pictureImageView = null;
    target.cameraImageView = null;
    target.bookImageView = null;
    target.sendTextView = null;
  }
}
