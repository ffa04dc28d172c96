/*
 * An editable row of tag chips in a flow layout, where each tag in the backing list gets its own
 * text field and one trailing empty field takes new input. Pressing the keyboard's done action or
 * Enter turns a field's trimmed text into a new BookTag appended to the list, unless that name
 * already exists, and then appends a fresh input field. Clicking a tag chip pops up a delete
 * button that removes it by index. Pressing delete while the trailing field is empty first marks
 * the last tag and then removes it on a second press. tagViews and tags are kept index-aligned,
 * with tagViews holding one extra trailing entry for the input field.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class InputTagView extends FlowLayout {
    /**
     * One view per tag in the same order as tags, plus the input field at the end; the click and
     * key handlers find tags by position in this list.
     */
    private List<InputTagTextView> tagViews;
    /**
     * Stored by reference from setTagList and changed in place on add and remove, so the list the
     * caller passed in sees every change; while it is null only the input field is shown.
     */
    private List<BookTag> tags;
    private OnTagChangeListener tagChangeListener;

    public InputTagView(Context context) {
        super(context);
        init();
    }

    public InputTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors before any list is set, so at first it only builds the lone
     * input field.
     */
    public void init() {
        reloadTags();
    }

    /**
     * Rebuilds from scratch: clears the children and the view list, adds one chip per tag in
     * order, then always appends an empty input field last, which restores the index match between
     * tagViews and tags.
     */
    public void reloadTags() {
        removeAllViews();
        tagViews = new ArrayList<>();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                addTagView(tags.get(i));
            }
        }
        addTagView(null);
    }

    /**
     * @param tag if tag == null  ==>  输入框标签
     */
    public void addTagView(BookTag tag) {
        // Every field, chip or input, is styled the same way: a single line of at most 20
        // characters, the done action on the keyboard, 25dp high, with a 14dp left margin and a
        // 10dp top margin.
        final InputTagTextView tagView = new InputTagTextView(getContext());
        tagView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        tagView.setSingleLine(true);
        tagView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, SimpleUtils.dpToPx(getContext(), 25));
        layoutParams.leftMargin = SimpleUtils.dpToPx(getContext(), 14);
        layoutParams.topMargin = SimpleUtils.dpToPx(getContext(), 10);
        tagView.setLayoutParams(layoutParams);
        // Recorded here and added as a child at the end of this method, so the order in tagViews
        // matches the child order.
        tagViews.add(tagView);
        tagView.setGravity(Gravity.CENTER);
        tagView.setHint("输入标签");
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagView.setPadding(SimpleUtils.dpToPx(getContext(), 13), 0, SimpleUtils.dpToPx(getContext(), 13), 0);
        tagView.setMinimumWidth(1);

        // A given tag is shown filled in and set to the normal state; for null the field stays
        // empty and shows the hint.
        if (tag != null) {
            tagView.setText(tag.getName());
            tagView.setState(InputTagTextView.STATE_NORMAL);
        }

        //添加标签项点击
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is taken when the chip is clicked and reused later when the delete
                // button is pressed.
                final int indexOf = tagViews.indexOf(tagView);
                // With three tags the input field sits at index 3, and 3 < 3 fails, so it gets no
                // popup; no popup appears either when no listener is set.
                if (tagChangeListener != null && indexOf < tags.size()) { //indexOf <tags.size() 避免编辑框进行删除操作
                    final ImageView deleteImageView = new ImageView(InputTagView.this.getContext());
                    deleteImageView.setImageResource(R.drawable.bg_tag_delete);
                    // Measured with unconstrained specs so the popup can be sized to the image's
                    // natural width and height.
                    deleteImageView
                            .measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int width = deleteImageView.getMeasuredWidth();
                    int height = deleteImageView.getMeasuredHeight();

                    final PopupWindow popupWindow = new PopupWindow(deleteImageView, width, height, true);
                    //将窗口和按钮绑定
                    deleteImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the view and the tag at the captured index together, then
                            // closes the popup and reports the change.
                            removeTagAt(indexOf);
                            popupWindow.dismiss();
                            if (tagChangeListener != null) {
                                tagChangeListener.onTagsChanged();
                            }
                        }
                    });
                    popupWindow.setTouchable(true);
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pk_activity_close));//这个是重点
                    // Centers the popup over the chip, for example a 100px chip and a 40px image
                    // give 50 - 20 = 30.
                    int xpos = tagView.getWidth() / 2 - deleteImageView
                            .getMeasuredWidth() / 2;
                    int ypos = tagView.getHeight();
                    //设置显示的位置
                    popupWindow.showAsDropDown(tagView, xpos, -(ypos + deleteImageView.getMeasuredHeight() + SimpleUtils.dpToPx(getContext(), 10)));
                }
            }
        });

        //添加完成按钮的监听,当键盘的确认按钮点击后添加一个标签
        tagView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the done action with non-blank text, and the trimmed text becomes
                // the tag name.
                if (actionId == EditorInfo.IME_ACTION_DONE && tagView.getText().toString().trim().length() > 0) {
                    BookTag tag1 = new BookTag();
                    tag1.setName(tagView.getText().toString().trim());
                    // A name already in the list is not added again; the field is just cleared.
                    if (!containsTag(tag1)) {
                        tagView.setState(InputTagTextView.STATE_NORMAL);
                        tags.add(tag1);
                        if (tagChangeListener != null) {
                            tagChangeListener.onTagsChanged();
                        }
                        // The new empty input field posts its own focus request, so focus and the
                        // keyboard move to it.
                        addTagView(null);
                    } else {
                        tagView.setText("");
                    }
                }
                // Returning false leaves the action to the platform's default handling.
                return false;
            }
        });
        //添加键盘监听删除Flag
        tagView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener is told about every key event before the key is looked at,
                // including events that change nothing.
                if (tagChangeListener != null) {
                    tagChangeListener.onTagsChanged();
                }
                // Enter adds a tag on key down just as the done action does, and every Enter
                // event, down or up, is consumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && tagView.getText().toString().trim().length() > 0) {
                        BookTag tag1 = new BookTag();
                        tag1.setName(tagView.getText().toString().trim());
                        if (!containsTag(tag1)) {
                            tagView.setState(InputTagTextView.STATE_NORMAL);
                            tags.add(tag1);
                            addTagView(null);
                        } else {
                            tagView.setText("");
                        }
                    }
                    return true;
                }
                // Delete handling needs at least one chip before the input field, and it always
                // acts on the last chip, at size - 2.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN && tagViews.size() > 1) {
                    // Second press: a chip already marked for deletion is removed from the layout,
                    // the view list and the end of tags together, so the lists stay aligned.
                    if (tagViews.get(tagViews.size() - 2).getState() == InputTagTextView.STATE_PRE_DELETE) {
                        removeView(tagViews.get(tagViews.size() - 2));
                        tagViews.remove(tagViews.size() - 2);
                        tags.remove(tags.size() - 1);
                        return true;
                    } else if (tagViews.get(tagViews.size() - 2).getState() == InputTagTextView.STATE_NORMAL &&
                            tagViews.get(tagViews.size() - 1).getText().toString().isEmpty()) {
                        tagViews.get(tagViews.size() - 2).setState(InputTagTextView.STATE_PRE_DELETE);
                        return true;
                    }
                }
                // Other keys fall through so that normal typing proceeds.
                return false;
            }
        });
        //自动获取焦点并打开输入法
        tagView.post(new Runnable() {
            public void run() {
                tagView.requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even though the user did not ask for it.
                imm.showSoftInput(tagView, InputMethodManager.SHOW_FORCED);
            }
        });
        addView(tagView);
        invalidate();
        tagView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Raw text changes in any field, chip or input, are passed on through
                // onInputChanged.
                if (tagChangeListener != null) {
                    tagChangeListener.onInputChanged(s.toString());
                }
            }
        });
    }

    public void removeTagAt(int index) {
        // The index must point to a tag and not to the trailing input field, or tags.remove goes
        // out of range.
        removeView(tagViews.get(index));
        tagViews.remove(index);
        tags.remove(index);
    }

    public List<BookTag> getTagList() {
        // Returns the live list that this view changes, not a copy.
        return tags;
    }

    public void setTagList(List<BookTag> tagList) {
        // Swaps in the list by reference and rebuilds all fields from it.
        this.tags = tagList;
        reloadTags();
    }

    public boolean containsTag(BookTag tag) {
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // Names must match exactly, case and spaces included; a null list contains
                // nothing.
                if (tags.get(i).getName().equals(tag.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getLastText() {
        if (tagViews.size() > 0) {
            // After init this is the trailing input field, so this returns the text currently
            // being typed, trimmed.
            return tagViews.get(tagViews.size() - 1).getText().toString().trim();
        } else {
            return "";
        }
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.tagChangeListener = listener;
    }

    /**
     * Separates changes to the tag list from plain typing in a field.
     */
    public interface OnTagChangeListener {
        /**
         * 标签发生改变
         */
        void onTagsChanged();

        /**
         * 输入的内容发生改变
         *
         * @param str 新的内容
         */
        void onInputChanged(String str);

    }
}
