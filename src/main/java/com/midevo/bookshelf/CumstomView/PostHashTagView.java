/*
 * Flow layout that shows a list of hashtags as small text labels and wraps them onto new lines as
 * the width runs out. Setting the tag list, changing showInput and calling refresh each rebuild
 * every child from the current list. addTag builds one styled label and appends it to the end.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PostHashTagView extends FlowLayout {

    /**
     * Held by reference, not copied, so later edits to the caller's list appear only after the
     * next rebuild.
     */
    private List<String> tags;
    private List<TextView> tagViews;
    private boolean showInput;

    public List<String> getTagList() {
        return tags;
    }

    public void setTagList(List<String> tags) {
        this.tags = tags;
        rebuildTags();
    }

    public PostHashTagView(Context context) {
        super(context);
        // Runs while tags is still null, so the view starts empty until setTagList is called.
        refresh();
    }

    public PostHashTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }


    public interface OnTagSelectListener {
        void onTagSelected(int index, String tag);
    }

    public void refresh() {
        rebuildTags();
    }

    /**
     * Rebuilds from scratch: it removes all children and starts a new tagViews list, so repeated
     * calls never duplicate labels.
     */
    private void rebuildTags() {
        removeAllViews();
        tagViews = new ArrayList<>();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                addTag(i, tag);

            }
        }

    }



    public void addTag(int i, String tag) {
        TextView t = new TextView(getContext());
        t.setMaxEms(30);
        // Each label is 25dp tall, with a 14dp left gap and a 10dp top gap, converted to pixels
        // for the current screen density.
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, SimpleUtils.dpToPx(getContext(), 25f));
        p.leftMargin = SimpleUtils.dpToPx(getContext(), 14f);
        p.topMargin = SimpleUtils.dpToPx(getContext(), 10f);
        t.setLayoutParams(p);
        t.setGravity(Gravity.CENTER);
        // The # is added here, so the stored tag text should not include it.
        t.setText("#" + tag);
        t.setTextColor(getContext().getResources().getColor(R.color.date_font_color));
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagViews.add(t);
        addView(t);
        invalidate();
    }




    public boolean isShowInput() {
        return showInput;
    }

    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
        rebuildTags();

    }

    private OnTagSelectListener tagSelectListener;

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.tagSelectListener = listener;
    }


}
