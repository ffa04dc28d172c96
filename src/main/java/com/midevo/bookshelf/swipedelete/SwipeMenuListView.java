/*
 * Turns each ListView row into a layout whose content slides left to uncover a row of buttons.
 * setAdapter wraps the app's adapter in MenuAdapter, which builds a SwipeLayout for each new row
 * and has menuCreator fill that row's SwipeMenu. The touch handlers decide when a horizontal drag
 * becomes a swipe and move the touched row's offset with the finger. On release they animate the
 * row fully open or closed. touchedRow tracks the current gesture and openRow the row left open;
 * closeMenu, button taps and row rebinding keep openRow in step.
 */
package com.midevo.bookshelf.swipedelete;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped to the left to show a menu of buttons (made by the
 * SwipeMenuCreator for the row's view type). Tapping a button calls the OnMenuItemClickListener
 * with the row's position in the adapter given to setAdapter; the row closes unless the listener
 * returns true. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * openInterpolator is read only in a SwipeLayout's constructor, so it must be set before rows
     * are created to reach them. closeInterpolator is read on every smoothClose.
     */
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    /**
     * Pixels a finger may travel before a move counts as a drag; a swipe needs horizontal travel
     * beyond this.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * True once the current gesture is taken as a horizontal swipe of touchedRow. It is cleared on
     * each down and on release.
     */
    private boolean swiping;
    /**
     * Row under the finger at ACTION_DOWN, or null when the down lands on no SwipeLayout.
     */
    private SwipeLayout touchedRow;
    /**
     * Row left open, or null when every row is closed.
     */
    private SwipeLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setCloseInterpolator(Interpolator closeInterpolator) {
        this.closeInterpolator = closeInterpolator;
    }

    public void setOpenInterpolator(Interpolator openInterpolator) {
        this.openInterpolator = openInterpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping keeps the given adapter's counts, ids and view types; null clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Closes the open row, if any. */
    public void closeMenu() {
        if (openRow != null) {
            openRow.smoothClose();
            // Cleared right away, even though the row is still animating closed.
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Records the start point and the row under it for each new gesture; later moves are
            // measured from downX and downY.
            touchedRow = rowAt(ev.getX(), ev.getY());
            if (openRow != null && openRow != touchedRow) {
                closeMenu();
                // Returning true takes the gesture from the children, so a menu button or other
                // child listener gets none of this touch; it only closes the open row.
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null && touchedRow.hasMenu()) {
            float dx = ev.getX() - downX;
            // Needs horizontal travel beyond touchSlop that also exceeds vertical travel. With a
            // slop of 16, dx 30 and dy 10 starts a swipe, while dx 30 and dy 40 is left to
            // scrolling.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                // Keeps ancestors from intercepting the drag. Returning true sends ACTION_CANCEL
                // to the child and routes later events to onTouchEvent.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The check is repeated here because when no child consumed the down, the list
                // receives later moves in onTouchEvent without onInterceptTouchEvent being asked.
                if (!swiping && touchedRow != null && touchedRow.hasMenu()) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        swiping = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    // Drags start from the row's current state. On an open row with a 210 px menu,
                    // moving right 50 gives offset 160; on a closed row, moving left 80 gives 80.
                    int start = touchedRow == openRow ? touchedRow.getMenuWidth() : 0;
                    touchedRow.setOffset(start + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A row opens only past half its menu width. With 210 px, 106 opens and 105
                    // closes.
                    if (touchedRow.getOffset() > touchedRow.getMenuWidth() / 2) {
                        touchedRow.smoothOpen();
                        openRow = touchedRow;
                    } else {
                        touchedRow.smoothClose();
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    // the swipe is no tap on the row
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // Passing the cancel on ends the list's own tracking of this gesture.
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private SwipeLayout rowAt(float x, float y) {
        // Converts a list position to a child index by subtracting the first visible position.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not SwipeLayouts, so they give null and cannot be swiped.
        return child instanceof SwipeLayout ? (SwipeLayout) child : null;
    }

    private void onMenuButtonClick(SwipeLayout row, int index) {
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            // row.position is the position last bound by MenuAdapter, counted in the app's
            // adapter. With no listener, the row always closes.
            keepOpen = onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        if (!keepOpen) {
            row.smoothClose();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /**
     * Told when a button of a row's menu is tapped: position is the row's position in the adapter,
     * index the button's index in the menu. Returning true keeps the row open.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Wraps each row of the app's adapter in a SwipeLayout with the menu of its view type. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeLayout row;
            // A recycled SwipeLayout already carries the right menu, because view types are
            // forwarded and ListView recycles only within a type. The creator therefore runs only
            // for new rows.
            if (convertView instanceof SwipeLayout) {
                row = (SwipeLayout) convertView;
                // Passes the inner content as the app adapter's convertView so it can be reused; a
                // different returned view is swapped in.
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
                // A recycled row may have been open or animating; reset stops that and shows it
                // closed.
                row.reset();
            } else {
                SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeLayout(getContext(), menu);
                row.setContent(adapter.getView(position, null, parent));
            }
            // Set on every bind, since a recycled row may now show another item.
            row.position = position;
            // The open row has just been reset and rebound, so it no longer counts as open.
            if (row == openRow) {
                openRow = null;
            }
            return row;
        }

        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }

    /** A row: the adapter's view, with the menu buttons laid out to its right. */
    private class SwipeLayout extends ViewGroup {

        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;
        /**
         * Pixels the content is shifted left, kept within 0..getMenuWidth(); it equals the menu
         * width when the row is fully open.
         */
        private int offset;
        private final Scroller scroller;
        /**
         * Non-null from a close until the next open or reset; while set, computeScroll follows it
         * instead of scroller.
         */
        private Scroller closeScroller;

        SwipeLayout(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            scroller = new Scroller(context, openInterpolator);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // Builds one centred TextView per item in menu order. index is captured so a tap
            // reports the button's place in the menu.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    button.setBackgroundDrawable(item.getBackground());
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(SwipeLayout.this, index);
                    }
                });
                // Item width in pixels; full row height.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            // Index 0 keeps the content ahead of menuView among the children.
            addView(content, 0);
        }

        boolean hasMenu() {
            return !menu.getMenuItems().isEmpty();
        }

        int getMenuWidth() {
            // Summed again on each call, e.g. 90 + 120 gives 210.
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int offset) {
            // Clamps the offset: with a 210 px menu, 250 becomes 210 and -30 becomes 0.
            // requestLayout lets onLayout move the children.
            this.offset = Math.max(0, Math.min(getMenuWidth(), offset));
            requestLayout();
        }

        void reset() {
            // Stops a running animation so it cannot move a rebound row.
            scroller.forceFinished(true);
            closeScroller = null;
            setOffset(0);
        }

        void smoothOpen() {
            closeScroller = null;
            // Animates from the current offset to the menu width over 300 ms; starting at 60 of
            // 210, it scrolls 150.
            scroller.startScroll(offset, 0, getMenuWidth() - offset, 0, 300);
            postInvalidateOnAnimation();
        }

        void smoothClose() {
            // A new Scroller for each close picks up the current closeInterpolator.
            closeScroller = new Scroller(getContext(), closeInterpolator);
            closeScroller.startScroll(offset, 0, -offset, 0, 300);
            postInvalidateOnAnimation();
        }

        @Override
        public void computeScroll() {
            Scroller active = closeScroller != null ? closeScroller : scroller;
            // While the animation runs, each frame applies its x as the offset and asks for
            // another frame.
            if (active.computeScrollOffset()) {
                setOffset(active.getCurrX());
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content == null ? null : content.getLayoutParams();
            // Only a fixed positive height is imposed. MATCH_PARENT and WRAP_CONTENT are negative
            // constants, so content using them is measured unconstrained and keeps its own height.
            int contentHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = 0;
            if (content != null) {
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
                height = content.getMeasuredHeight();
            }
            // The menu gets exactly the summed item width and the content's height; with no
            // content, the row and buttons are 0 tall.
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            if (content != null) {
                // Content and menu move together. With a row 1080 wide and offset 210, the content
                // spans -210..870 and the menu 870..1080.
                content.layout(-offset, 0, width - offset, content.getMeasuredHeight());
            }
            // At offset 0 the menu starts at the right edge, outside the row, so it is hidden.
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), b - t);
        }
    }
}
