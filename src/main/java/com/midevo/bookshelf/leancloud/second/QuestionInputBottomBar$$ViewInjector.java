package com.midevo.bookshelf.leancloud.second;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

/**
 * Binds the question input bar's single text label from the source and routes its taps to
 * showInputBottomFragment through a debouncing listener that drops rapid repeat taps. reset clears
 * the field but not the listener.
 */
public class QuestionInputBottomBar$$ViewInjector
{
    public static void inject  (ButterKnife.Finder finder, final QuestionInputBottomBar target, Object source)
    {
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

    public static void reset(QuestionInputBottomBar target)
    {
        target.inputTextView = null;
    }
}
