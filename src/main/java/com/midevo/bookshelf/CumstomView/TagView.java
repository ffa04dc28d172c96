/*
 * Shows each BookTag in a list as a clickable rounded label in a wrapping flow layout, optionally
 * followed by an EditText for typing a new tag. Every setter that changes the content rebuilds all
 * child views from scratch, and tagViews mirrors the children in the same order, with the input
 * box last when shown. Clicking a label reports its position and tag to the registered
 * OnTagSelectListener.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookTag;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagView extends FlowLayout {
    private List<BookTag> tagList;
    private List<TextView> tagViews;
    private OnTagSelectListener tagSelectListener;
    private boolean showInput;

    public List<BookTag> getTagList() {
        return tagList;
    }

    /**
     * The list reference is kept as given, so later changes to it show up only after another call
     * to setTagList or refresh.
     */
    public void setTagList(List<BookTag> tagList) {
        this.tagList = tagList;
        rebuildViews();
    }

    /**
     * The XML constructor builds at once; with no tag list yet and showInput false, the view
     * starts empty.
     */
    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refresh();

    }

    public TagView(Context context) {
        super(context);
        this.refresh();
    }

    public void refresh() {
        rebuildViews();
    }

    private void rebuildViews() {
        // Clearing children and tagViews first keeps repeated rebuilds from stacking duplicate
        // labels.
        this.removeAllViews();
        tagViews = new ArrayList<TextView>();
        if (tagList != null)
            for (int i = 0; i < tagList.size(); i++) {
                BookTag tag = tagList.get(i);
                addTagView(i, tag);
            }
        // The input box is added after all tags, so it always sits at the end of the flow.
        if(showInput){
            TextView edt=new EditText(this.getContext());
            // Typed text is capped at 20 characters.
            edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            // Height, margins and padding match those of the tag labels so the input lines up with
            // them.
            LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,SimpleUtils.dpToPx(getContext(), 25));
            lp.leftMargin=SimpleUtils.dpToPx(this.getContext(),14);
            lp.topMargin=SimpleUtils.dpToPx(this.getContext(),10);
            edt.setLayoutParams(lp);

            tagViews.add(edt);
            edt.setGravity(Gravity.CENTER);
            edt.setHint("输入标签");
            edt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            edt.setPadding(SimpleUtils.dpToPx(this.getContext(),13), 0, SimpleUtils.dpToPx(this.getContext(),13), 0);
            this.addView(edt);
        }
    }

    /**
     * The index is taken from the caller rather than computed, so a direct call after a rebuild
     * places the label after any input box while reporting whatever index was passed.
     */
    public void addTagView(final int index , final BookTag tag) {

        final TextView tv = new TextView(this.getContext());
        tv.setMaxEms(30);
        tv.setBackgroundResource(R.drawable.bg_inputtagtextview_normal);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, SimpleUtils.dpToPx(this.getContext(), 25));
        lp.leftMargin = SimpleUtils.dpToPx(this.getContext(), 14);
        lp.topMargin = SimpleUtils.dpToPx(this.getContext(), 10);
        tv.setLayoutParams(lp);
        tv.setBackgroundResource(R.drawable.bg_tag);
        tv.setGravity(Gravity.CENTER);
        tv.setText(tag.getName());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setPadding(SimpleUtils.dpToPx(this.getContext(), 13), 0, SimpleUtils.dpToPx(this.getContext(), 13), 0);
        tagViews.add(tv);
        // The index and tag are fixed when the label is made, but the listener is looked up at
        // click time, so a listener set after building still receives clicks.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tagSelectListener!=null){
                    tagSelectListener.onTagSelected(index , tag);
                }
            }
        });
        this.addView(tv);
        this.invalidate();
    }

    public boolean isShowInput() {
        return showInput;
    }

    /**
     * Toggling the input box rebuilds every label, which also discards any text typed into the old
     * box.
     */
    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
        rebuildViews();
    }

    public interface OnTagSelectListener{
        public void onTagSelected(int index , BookTag bookTag);
    }

    public void setOnTagSelectListener(OnTagSelectListener listener){
        this.tagSelectListener=listener;
    }
}
