/*
 * Draws a string one character at a time at 24dp text size, adding 4dp of extra spacing after each
 * character. It then resizes its own width to fit the drawn text. setText triggers a redraw; while
 * text is null nothing is drawn and the size stays as it was.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.midevo.bookshelf.utils.SimpleUtils;

public class InvitationView extends View {

    private Paint paint;
    private float spacing;

    private String text;

    public InvitationView(Context context) {
        super(context);
        initPaints();
    }

    public InvitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public InvitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        paint = new  Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(SimpleUtils.dpToPx(getContext(), 24));
        spacing = SimpleUtils.dpToPx(getContext(), 4);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text != null) {
            // draw each character separately with extra spacing, then size the view to fit
            int startX = 0;
            for (int i = 0; i < text.length(); i++) {
                // The baseline sits 24dp down, equal to the text size, so glyph tops start near
                // the top edge.
                canvas.drawText(text, i, i + 1, startX , SimpleUtils.dpToPx(getContext(), 24), paint);
                startX += paint.measureText(text.substring(i, i + 1)) + spacing;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            // Subtracting spacing removes the gap added after the last character. Example: three
            // 20px characters leave startX at 72 and give a width of 68. The cast requires the
            // parent's layout params to be LinearLayout params.
            layoutParams.width = (int) (startX - spacing);
            setLayoutParams(layoutParams);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
