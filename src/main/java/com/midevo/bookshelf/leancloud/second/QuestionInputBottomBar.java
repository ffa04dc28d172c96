/*
 * Question input bar. Tapping its text label opens a QuestionInputBottomFragment seeded with the
 * label's current text, using the view's tag as question id. Text saved back from the dialog
 * replaces the label. The fragment manager and tag must both be set before the first tap.
 */
package com.midevo.bookshelf.leancloud.second;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class QuestionInputBottomBar extends LinearLayout {

    @InjectView(R.id.inputTextView) TextView inputTextView;

    private FragmentManager fragmentManager;

    public QuestionInputBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public QuestionInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.chat_input_bottom_bar_layout_question, this);
        ButterKnife.inject(this);
    }

    @OnClick(R.id.inputTextView)
    public void showInputBottomFragment() {
        QuestionInputBottomFragment fragment = new QuestionInputBottomFragment();
        fragment.setActionListener(new InputBottomFragment.OnActionListener() {
            @Override public void onInputSaved(String text) {
                inputTextView.setText(text);
            }
        });

        fragment.setInitialText(inputTextView.getText().toString());
        // The tag must be non-null here, or toString throws.
        fragment.setQuestionId(getTag().toString());
        fragment.show(fragmentManager, "");
    }

    /**
     * Must be called before any tap, because show uses this manager.
     */
    public void setSupportFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

}
