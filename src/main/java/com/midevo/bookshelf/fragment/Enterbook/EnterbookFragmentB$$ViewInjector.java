/*
 * Binds EnterbookFragmentB's views from the inflated source to its fields and wires click
 * listeners to its handler methods; reset nulls those fields again. Each lookup uses
 * findRequiredView, so a missing id fails at once with the quoted description naming the field or
 * method. The complete and back buttons are bound only for clicks and keep no field, so reset does
 * not touch them.
 */
package com.midevo.bookshelf.fragment.Enterbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class EnterbookFragmentB$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentB target, Object source) {
    View view;
    // view is reused so each clickable view can be cast into its field and then given its
    // listener.
    view = finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView' and method 'onBookCoverImageView'");
    target.bookCoverImageView = (ImageView) view;
    // DebouncingOnClickListener drops a repeat click that comes before the previous one is
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCoverCameraClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bookSpineImageView, "field 'bookSpineImageView' and method 'onBookSpineImageView'");
    target.bookSpineImageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSpineCameraClick();
        }
      });
    view = finder.findRequiredView(source, R.id.copyrightImageView, "field 'copyrightImageView' and method 'onCopyrightImageView'");
    target.copyrightImageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCopyrightCameraClick();
        }
      });
    // ISBNLayout is kept as a plain View, so it needs no cast.
    target.ISBNLayout = finder.findRequiredView(source, R.id.ISBNLayout, "field 'ISBNLayout'");
    target.isbnEditText = (EditText) finder.findRequiredView(source, R.id.ISBNEditText, "field 'isbnEditText'");
    target.bookNameEditText = (EditText) finder.findRequiredView(source, R.id.bookNameEditText, "field 'bookNameEditText'");
    // The quoted description is used only in the missing-view error; what runs on click is the
    // handler the listener calls, here onClassificationClick.
    view = finder.findRequiredView(source, R.id.classificationTextView, "field 'classificationTextView' and method 'pickClassification'");
    target.classificationTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClassificationClick();
        }
      });
    target.publishingEditText = (EditText) finder.findRequiredView(source, R.id.publishingEditText, "field 'publishingEditText'");
    view = finder.findRequiredView(source, R.id.publishDateTextView, "field 'publishDateTextView' and method 'pickDate'");
    target.publishDateTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onPublishDateClick();
        }
      });
    target.priceEditText = (EditText) finder.findRequiredView(source, R.id.priceEditText, "field 'priceEditText'");
    view = finder.findRequiredView(source, R.id.moneyUnitTextView, "field 'moneyUnitTextView' and method 'pickMoneyUnit'");
    target.moneyUnitTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onMoneyUnitClick();
        }
      });
    target.pageCountEditText = (EditText) finder.findRequiredView(source, R.id.pageCountEditText, "field 'pageCountEditText'");
    target.hintTextView = (TextView) finder.findRequiredView(source, R.id.hintTextView, "field 'hintTextView'");
    target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.bookNumLayout = (LinearLayout) finder.findRequiredView(source, R.id.bookNumLayout, "field 'bookNumLayout'");
    target.ISBNTextView = (TextView) finder.findRequiredView(source, R.id.ISBNTextView, "field 'ISBNTextView'");
    // Clicks on selectNumType go to onIsbnToggleClick.
    view = finder.findRequiredView(source, R.id.selectNumType, "field 'selectNumType' and method 'selectNumType'");
    target.selectNumType = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onIsbnToggleClick();
        }
      });
    // previewTextView is cast to EditText, so the layout must hold an EditText at that id or the
    // cast throws.
    target.previewTextView = (EditText) finder.findRequiredView(source, R.id.previewTextView, "field 'previewTextView'");
    target.bookNumEditText1 = (EditText) finder.findRequiredView(source, R.id.bookNumEditText1, "field 'bookNumEditText1'");
    target.bookNumEditText2 = (EditText) finder.findRequiredView(source, R.id.bookNumEditText2, "field 'bookNumEditText2'");
    target.translatorContainer = (LinearLayout) finder.findRequiredView(source, R.id.translatorContainer, "field 'translatorContainer'");
    // The field authorsContainer binds the view whose id is authors.
    target.authorsContainer = (LinearLayout) finder.findRequiredView(source, R.id.authors, "field 'authorsContainer'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    // completeTextView and backImageButton are looked up only to attach listeners: their clicks go
    // to onSubmitClick and onCancelClick.
    view = finder.findRequiredView(source, R.id.completeTextView, "method 'onCompleteTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSubmitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'onBack'");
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
   * Nulls every field that inject assigned, releasing the views; the two listener-only buttons
   * have no field to clear.
   */
  public static void reset(com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentB target) {
    target.bookCoverImageView = null;
    target.bookSpineImageView = null;
    target.copyrightImageView = null;
    target.ISBNLayout = null;
    target.isbnEditText = null;
    target.bookNameEditText = null;
    target.classificationTextView = null;
    target.publishingEditText = null;
    target.publishDateTextView = null;
    target.priceEditText = null;
    target.moneyUnitTextView = null;
    target.pageCountEditText = null;
    target.hintTextView = null;
    target.contentLayout = null;
    target.bookNumLayout = null;
    target.ISBNTextView = null;
    target.selectNumType = null;
    target.previewTextView = null;
    target.bookNumEditText1 = null;
    target.bookNumEditText2 = null;
    target.translatorContainer = null;
    target.authorsContainer = null;
    target.titleTextView = null;
  }
}
