/*
 * Binds the voice/text input bar's views. inject stores the keyboard, voice and record buttons and
 * the text label from the source. It also makes a tap on the label call showInputBottomFragment
 * through a debouncing listener that drops rapid repeat taps. reset nulls all four fields but
 * leaves the click listener on the label.
 */
package com.midevo.bookshelf.leancloud.second;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.leancloud.second.view.RecordButton;

public class NewInputBottomBar$$ViewInjector
{
    public static void inject  (ButterKnife.Finder finder, final NewInputBottomBar target, Object source)
    {
        target.keyBoardButton = ((Button)finder.findRequiredView(source, R.id.input_bar_btn_keyboard, "field 'keyBoardButton'"));
        target.voiceButton = ((Button)finder.findRequiredView(source, R.id.input_bar_btn_voice, "field 'voiceButton'"));
        target.recordButton = ((RecordButton)finder.findRequiredView(source, R.id.input_bar_btn_record, "field 'recordButton'"));
        // One required lookup serves both the field and the click binding, so an error for a
        // missing id names both.
        View view = finder.findRequiredView(source, R.id.inputTextView, "field 'inputTextView' and method 'showInputBottomFragment'");
        target.inputTextView = ((TextView)view);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.showInputBottomFragment();
            }
        });
    }

    public static void reset(NewInputBottomBar target)
    {
        target.keyBoardButton = null;
        target.voiceButton = null;
        target.recordButton = null;
        target.inputTextView = null;
    }
}
