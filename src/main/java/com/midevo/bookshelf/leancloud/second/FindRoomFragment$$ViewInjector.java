/*
 * Binds the views of FindRoomFragment's inflated layout to its fields and sends taps on the go
 * button to joinOrCreateRoom; reset clears those fields again.
 */
package com.midevo.bookshelf.leancloud.second;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class FindRoomFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final FindRoomFragment target, Object source)
    {
        target.nameEditText = (EditText) finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
        // findRequiredView fails when the id is absent, so the layout must contain both
        // nameEditText and goButton.
        View view = finder.findRequiredView(source, R.id.goButton, "field 'goButton' and method 'go'");
        target.goButton = (Button) view;
        // Taps go through DebouncingOnClickListener, which ignores rapid repeat clicks before
        // calling doClick.
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(
                            View v
                    )
                    {
                        target.joinOrCreateRoom();
                    }
                }
        );
    }

    public static void reset(FindRoomFragment target)
    {
        target.nameEditText = null;
        target.goButton = null;
    }
}
