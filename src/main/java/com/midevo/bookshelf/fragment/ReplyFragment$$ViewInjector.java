/*
 * Binds a ReplyFragment's views from a source: the send view becomes a TextView whose clicks call
 * send() through a debouncing listener, and post_text becomes the EditText; reset nulls both
 * references.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ReplyFragment$$ViewInjector
{

    public ReplyFragment$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final ReplyFragment target, Object source)
    {
        // findRequiredView throws with this description when the id is missing, so the inflated
        // layout must contain both views.
        View view = finder.findRequiredView(source, R.id.send, "field 'sendTextView' and method 'send'");
        target.sendTextView = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.send();
            }

        });
        target.postEditText = (EditText)finder.findRequiredView(source, R.id.post_text, "field 'postEditText'");
    }

    public static void reset(ReplyFragment target)
    {
        target.sendTextView = null;
        target.postEditText = null;
    }
}
