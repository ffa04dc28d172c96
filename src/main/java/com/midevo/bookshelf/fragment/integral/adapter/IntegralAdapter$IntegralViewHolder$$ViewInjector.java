/*
 * Binds the nine view fields of an IntegralAdapter row holder to views found by id in a source,
 * and clears them again. inject looks up each id through the Finder as a required view, casts
 * image and text views to their field types, and stores the three layout containers as plain View.
 * reset sets each of those fields back to null so the holder drops its view references.
 */
package com.midevo.bookshelf.fragment.integral.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class IntegralAdapter$IntegralViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntegralAdapter.IntegralViewHolder target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids fails here instead of
    // leaving a null field for getView to hit later. The string names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.sumIntegralTextView, "field 'sumIntegralTextView'");
    target.sumIntegralTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.signupLayout, "field 'signupLayout'");
    // The layout containers stay plain View because getView only switches their visibility.
    target.signupLayout = view;
    view = finder.findRequiredView(source, R.id.signupIntegralTextView, "field 'signupIntegralTextView'");
    target.signupIntegralTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.enterLayout, "field 'enterLayout'");
    target.enterLayout = view;
    view = finder.findRequiredView(source, R.id.enterIntegralTextView, "field 'enterIntegralTextView'");
    target.enterIntegralTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.inviteLayout, "field 'inviteLayout'");
    target.inviteLayout = view;
    view = finder.findRequiredView(source, R.id.inviteIntegralTextView, "field 'inviteIntegralTextView'");
    target.inviteIntegralTextView = (TextView) view;
  }

  public static void reset(IntegralAdapter.IntegralViewHolder target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.sumIntegralTextView = null;
    target.signupLayout = null;
    target.signupIntegralTextView = null;
    target.enterLayout = null;
    target.enterIntegralTextView = null;
    target.inviteLayout = null;
    target.inviteIntegralTextView = null;
  }
}
