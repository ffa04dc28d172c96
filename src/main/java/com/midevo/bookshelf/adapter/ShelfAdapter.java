/*
 * Supplies the rows of a shelf list view: one top row, one middle row per entry in items, and one
 * bottom row, each with its own layout. The adapter is also the touch listener and gesture
 * callback for those rows. Each getView call replaces the shared GestureDetector, and onTouch
 * forwards events to it, so a row can be touched only after getView has run at least once.
 */
package com.midevo.bookshelf.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

import java.util.ArrayList;
import java.util.List;

public class ShelfAdapter extends BaseAdapter implements GestureDetector.OnGestureListener,
        View.OnTouchListener {

    private List<Integer> items = new ArrayList<Integer>();
    private LayoutInflater inflater;
    private Context context;
    private GestureDetector gestureDetector;
    private View touchedView;

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_THRESHOLD = 200;

    private static final int TYPE_TOP = 0;
    private static final int TYPE_MIDDLE = 1;
    private static final int TYPE_BOTTOM = 2;

    private HorizonAdapter horizonAdapter;

    public ShelfAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra row closes the shelf. With 3 items the count is 4: top at 0, middle at 1 and
        // 2, and bottom at 3.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so an empty items list yields a single top row and no bottom
        // row.
        if (position == 0) {
            return TYPE_TOP;
        } else if (position == items.size()) {
            return TYPE_BOTTOM;
        }
        return TYPE_MIDDLE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        int layoutRes;

        // This must stay in step with getItemViewType, because the recycling branch below relies
        // on the view type matching the layout.
        if (position == 0) {
            layoutRes = R.layout.item_shelf_top;
        } else if (position == items.size()) {
            layoutRes = R.layout.item_shelf_bot;
        } else {
            layoutRes = R.layout.item_shelf_mid;
        }

        // A recycled view comes from a row of the same view type, so it already has the layout
        // layoutRes names.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(layoutRes, parent, false);
            vh = new ViewHolder(convertView);

            convertView.setTag(vh);
        }

        gestureDetector = new GestureDetector(context, this);

        return convertView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent,
                           float velocityX, float velocityY) {
        // Compares horizontal travel with SWIPE_THRESHOLD in pixels. A down at x 500 ending at x
        // 250 travels 250 leftward and takes this branch, while a rightward travel over 200 takes
        // the next one. Travel of 200 or less matches neither.
        if (downEvent.getX() - currentEvent.getX() > SWIPE_THRESHOLD) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    context.getResources().getDimensionPixelSize(R.dimen.shelf_width));
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (currentEvent.getX() - downEvent.getX() > SWIPE_THRESHOLD) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    context.getResources().getDimensionPixelSize(R.dimen.shelf_width));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // Returns false in every case, so the fling is never reported as consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Remembers the last touched row and lets the detector built in getView decide whether the
        // event is consumed.
        touchedView = v;
        return gestureDetector.onTouchEvent(event);
    }

    static class ViewHolder {
        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
