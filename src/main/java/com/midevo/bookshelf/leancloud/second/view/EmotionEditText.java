package com.midevo.bookshelf.leancloud.second.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's text field. Emotions are Unicode emoji (see EmotionHelper), which it shows as any
 * text, so the emoji panel can insert them at the cursor and place the cursor by their length.
 */
public class EmotionEditText extends EditText {

    public EmotionEditText(Context context) {
        super(context);
    }

    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
