/*
 * Binds HorizonHomeAdapter.ViewHolder's book image and card by id from the item view. reset nulls
 * both. A missing id raises an error naming the field.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class HorizonHomeAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HorizonHomeAdapter.ViewHolder target, Object source) {
    
    View view;
    
    view = finder.findRequiredView(source, R.id.book, "field 'book'");
    target.book = (ImageView) view;
    
    
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = (CardView) view;
    
    
  }

  public static void reset(HorizonHomeAdapter.ViewHolder target) {
    
    target.book = null;
    
    target.card = null;
    
    
  }
}
