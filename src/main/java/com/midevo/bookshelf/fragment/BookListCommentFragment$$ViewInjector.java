/*
 * Looks up the comment dialog's back button, list, title, input box and send button by id in a
 * source view and stores them in the fragment's fields. It also hooks the back and send clicks to
 * the fragment's own methods. inject must run before any of those fields is read, and reset undoes
 * the field assignments once the view is gone.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

@SuppressWarnings("unchecked")
public class BookListCommentFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.BookListCommentFragment target,
            Object source)
    {
        View view;
        // One local is reused for each view that both fills a field and receives a click listener.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
        target.back = (ImageView) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onBackClick();
            }
        });
        target.list = (ListView) finder.findRequiredView(source, R.id.list, "field 'list'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
        view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
        target.send = (TextView) view;
        // Send goes to the same sendComment that the keyboard's send action calls.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.sendComment();
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners set above stay on the views.
     */
    public static void reset(com.midevo.bookshelf.fragment.BookListCommentFragment target)
    {
        target.back = null;
        target.list = null;
        target.title = null;
        target.postText = null;
        target.send = null;
    }
}
