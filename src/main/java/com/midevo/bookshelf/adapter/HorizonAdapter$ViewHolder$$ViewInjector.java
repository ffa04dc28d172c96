/*
 * Binds HorizonAdapter.ViewHolder's book image and card views by id from the item view. reset
 * clears both references. A missing id raises an error that names the field.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class HorizonAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HorizonAdapter.ViewHolder target, Object source) {
    
    View view;
    
    view = finder.findRequiredView(source, R.id.book, "field 'book'");
    target.book = (ImageView) view;
    
    
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = (CardView) view;
    
    
  }

  public static void reset(HorizonAdapter.ViewHolder target) {
    
    target.book = null;
    
    target.card = null;
    
    
  }
}
