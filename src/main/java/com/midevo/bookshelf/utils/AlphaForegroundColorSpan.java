package com.midevo.bookshelf.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * A text colour span whose opacity can be changed, used to fade a title in while scrolling.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    private float alpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    /** Opacity from 0 (hidden) to 1 (the colour as given). */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getAlphaColor());
    }

    private int getAlphaColor() {
        int foregroundColor = getForegroundColor();
        return Color.argb((int) (alpha * 255), Color.red(foregroundColor), Color.green(foregroundColor),
                Color.blue(foregroundColor));
    }
}
