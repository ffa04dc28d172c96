/*
 * A clickable text span that paints its text in one of two colors chosen by a selected flag, with
 * no underline. When its clickable flag is set, a tap opens POIActivity with the book id in the
 * "bid" extra. Callers change the color through setSelected, and it is applied when the framework
 * next calls updateDrawState.
 */
package com.midevo.bookshelf.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.midevo.bookshelf.activity.POIActivity;

public class TouchableSpan extends ClickableSpan {

	private boolean selected;
	private int highlightColor;
	private int normalColor;
	private int selectedColor;
	private Context context;
	private String bookId;
	private boolean clickable;

	public TouchableSpan(boolean selected, int highlightColor,
						 int normalColor,int selectedColor, Context context,String bookId,boolean clickable) {
		this.selected = selected;
		this.highlightColor = highlightColor;
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		this.context = context;
		this.bookId = bookId;
		this.clickable = clickable;
	}

	/**
	 * Changes only the stored flag; the new color appears the next time the text is drawn.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/*
     * (non-Javadoc)
     *
     * @see android.text.style.ClickableSpan#onClick(android.view.View)
     */
	@Override
	public void onClick(View widget) {
		if (this.clickable){
			Intent intent = new Intent(context, POIActivity.class);
			intent.putExtra("bid",bookId);
			context.startActivity(intent);
		}
	}

	/*
     * (non-Javadoc)
     *
     * @see
     * android.text.style.ClickableSpan#updateDrawState(android.text.TextPaint)
     */
	@Override
	public void updateDrawState(TextPaint ds) {
		// super must run first: it applies the default link color and underline, which the
		// following lines then override.
		super.updateDrawState(ds);
		ds.setColor(selected ? selectedColor : normalColor);
		ds.bgColor =  selected ? Color.TRANSPARENT : Color.TRANSPARENT;
		ds.setUnderlineText(false);
	}
}
