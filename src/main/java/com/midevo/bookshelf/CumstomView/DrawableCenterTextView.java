/*
 * A TextView that, when it has a left compound drawable, shifts its whole drawing so the drawable,
 * padding and text are centered as one block. Without a left drawable it draws like a plain
 * TextView. The shift is applied to the canvas just before the normal drawing runs.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 holds the left drawable; entries are null where no drawable is set.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Shift the canvas so the left drawable and text are centered together
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // E.g. width 300, text 100, drawable 24, padding 8: body is 132 and the canvas
                // moves right by (300 - 132) / 2 = 84 px.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        // The translated canvas is passed on, so the normal TextView drawing lands in the shifted
        // position.
        super.onDraw(canvas);
    }
}
