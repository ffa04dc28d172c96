/*
 * An EditText used as a tag chip with three states, each with its own background and touch focus.
 * Pre-delete and normal use drawable backgrounds and cannot take focus by touch; edit has a white
 * background and can be focused by touch for typing. Only the three-argument constructor starts in
 * edit; the others leave state at 0, which matches no constant until setState is called.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import com.midevo.bookshelf.R;

public class InputTagTextView extends EditText {

    public static int STATE_PRE_DELETE = 1;
    public static int STATE_NORMAL = 2;
    public static int STATE_EDIT = 3;

    private int state;
    public InputTagTextView(Context context) {
        super(context);
    }

    public InputTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public InputTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setState(STATE_EDIT);
    }

    /**
     * A value other than the three constants is stored but changes neither the background nor
     * focusability.
     */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_PRE_DELETE) {
            setBackgroundResource(R.drawable.bg_inputtagtextview_predelete);
            setFocusableInTouchMode(false);

        } else if(state == STATE_NORMAL) {
            setBackgroundResource(R.drawable.bg_inputtagtextview_normal);
            setFocusableInTouchMode(false);
        } else if(state == STATE_EDIT) {
            setBackgroundColor(Color.WHITE);
            setFocusableInTouchMode(true);
        }
    }

    public int getState() {
        return state;
    }
}
