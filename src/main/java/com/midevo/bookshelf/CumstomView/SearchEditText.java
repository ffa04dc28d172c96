/*
 * Search header that combines an input field, a clear button and a "cancel" label. The label's
 * right margin holds the open or closed state: it is negative while the label sits hidden past the
 * right edge, and 0 while it is shown. Touching the field while closed animates the label in,
 * shrinks the field's right margin, raises the keyboard and calls onSearchOpen. Cancel runs these
 * animations in reverse, clears the text, hides the keyboard and calls onCancel. Every callback
 * goes through the optional OnSearchListener.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.animator.MarginRightAnimator;

public class SearchEditText extends RelativeLayout {

    @InjectView(R.id.search_bar)
    EditText search;
    @InjectView(R.id.clear_btn)
    ImageView clear;
    @InjectView(R.id.cancelTextView)
    TextView cancelTextView;


    private OnSearchListener searchListener;
    /**
     * Records only the watcher passed last. Watchers already added to the field stay attached.
     */
    private TextWatcher textWatcher;


    public SearchEditText(Context context) {
        super(context);
        initViews();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates header_search into this layout and binds the three child fields. The listeners
        // below need those fields to be bound first.
        ButterKnife.inject(this, inflate(getContext(), R.layout.header_search, this));
        search.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    RelativeLayout.LayoutParams params = (LayoutParams) cancelTextView.getLayoutParams();
                    // A negative margin means the search is closed. The check stops the open
                    // animation and onSearchOpen from repeating on every touch while the search is
                    // already open.
                    if (params.rightMargin < 0) {
                        // Slides the cancel label from a right margin of -searchCancelWidth to 0,
                        // and narrows the field's right margin from searchMarginRight to 0.
                        new MarginRightAnimator(cancelTextView,
                                -getResources().getDimensionPixelSize(R.dimen.searchCancelWidth), 0).startAnim();
                        new MarginRightAnimator(search,
                                getResources().getDimensionPixelSize(R.dimen.searchMarginRight), 0).startAnim();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                        if (search != null && imm.isActive())
                            imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
                        if (searchListener != null)
                            searchListener.onSearchOpen();
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && searchListener != null) {
                    // Fires only for the keyboard's search action and passes the current text.
                    // Returning false leaves the default editor handling in place.
                    searchListener.onSearch(search.getText().toString());
                }
                return false;
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new MarginRightAnimator(cancelTextView, 0,
                        -getResources().getDimensionPixelSize(R.dimen.searchCancelWidth)).startAnim();
                new MarginRightAnimator(search, 0,
                        getResources().getDimensionPixelSize(R.dimen.searchMarginRight)).startAnim();
                // Reuses the clear button's handler, so the text is emptied and onClear fires
                // before onCancel.
                clear.performClick();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                if (search != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(search.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (searchListener != null)
                    searchListener.onCancel();

            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText("");
                if (searchListener != null)
                    searchListener.onClear();
            }
        });
    }

    public OnSearchListener getOnSearchListener() {
        return searchListener;
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
        // Adds the watcher to the field every time this is called. Calling it twice leaves both
        // watchers active.
        search.addTextChangedListener(textWatcher);
    }


    /**
     * GONE takes the button out of layout entirely, not just out of sight.
     */
    public void setClearButtonVisible(boolean visible) {
        if (visible)
            clear.setVisibility(VISIBLE);
        else
            clear.setVisibility(GONE);
    }


    /**
     * Returns the field's live Editable, so later typing shows up in it.
     */
    public Editable getText() {
        return search.getText();
    }


    /**
     * Reads the label's current margin. A margin of 0 or more counts as shown, and any negative
     * value counts as hidden.
     */
    public boolean isCancelShown() {
        RelativeLayout.LayoutParams params = (LayoutParams) cancelTextView.getLayoutParams();
        if (params.rightMargin >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnSearchListener {

        public void onSearchOpen();

        public void onSearch(String msg);

        public void onCancel();

        public void onClear();
    }
}
