/*
 * Drawing strategies for RecyclerView items that ItemTouchHelper is swiping or dragging, one for
 * each platform generation. Gingerbread hides the real view while it is selected and paints a
 * translated copy onto the canvas. Honeycomb moves the view itself through translation properties,
 * and Lollipop extends it by raising the active item's elevation above every other child. Under
 * the ItemTouchUIUtil contract, onSelected runs when an item is picked up, onDraw and onDrawOver
 * run on each frame, and clearView runs when the interaction ends, which is where each variant
 * undoes its changes.
 */
package com.midevo.bookshelf;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

/**
 * Different implementations of the {@link ItemTouchUIUtil} interface.
 */
class OwnItemTouchUIUtillmpl {

    static class Lollipop extends Honeycomb {
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The previous elevation is saved in a view tag only on the first active frame; later
            // frames find the tag and skip this step, so the item is raised once instead of
            // climbing on every frame. For example, siblings at elevations 2 and 4 give the item
            // 5.
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    float newElevation = 1f + getMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.onDraw(c, recyclerView, view, dX, dY, actionState,
                    isCurrentlyActive);
        }

        /**
         * Highest elevation among the other attached children, or 0 when there are none; the
         * dragged view is skipped so its own raised value is not counted.
         */
        private float getMaxElevation(RecyclerView recyclerView, View itemView) {
            int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            // The saved value was boxed from a float, so the Float check holds whenever a tag was
            // set. The tag is then cleared so the next drag saves a fresh value, and
            // super.clearView resets the translation.
            Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }

    static class Gingerbread implements ItemTouchUIUtil {

        /**
         * save and restore keep the translation from carrying over into later drawing on the same
         * canvas.
         */
        private void drawItem(Canvas c, RecyclerView parent, View view, float dX, float dY) {
            c.save();
            c.translate(dX, dY);
            parent.drawChild(c, view, 0);
            c.restore();
        }

        @Override
        public void clearView(View view) {
            // Undoes the hiding done in onSelected once the interaction ends.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelected(View view) {
            // Hidden so that only the translated copy painted by drawItem is seen during the
            // gesture.
            view.setVisibility(View.INVISIBLE);
        }

        /**
         * Non-drag states are drawn in this pass; dragged items are drawn in onDrawOver(...) instead, so
         * each item is drawn exactly once per frame.
         */
        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view,
                                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                drawItem(canvas, recyclerView, view, dX, dY);
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView,
                                       View view, float dX, float dY, int actionState,
                                       boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                drawItem(canvas, recyclerView, view, dX, dY);
            }
        }
    }

    static class Honeycomb implements ItemTouchUIUtil {

        @Override
        public void clearView(View view) {
            // Puts the view back at its laid-out position after the translations set in onDraw.
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setTranslationY(view, 0);
        }

        /**
         * Nothing to prepare here: the view stays visible and is moved directly in onDraw.
         */
        @Override
        public void onSelected(View view) {}

        /**
         * Moves the view itself by dX and dY instead of drawing it on the canvas, which is why
         * onDrawOver(...) needs no drawing here.
         */
        @Override
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view,
                                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ViewCompat.setTranslationX(view, dX);
            ViewCompat.setTranslationY(view, dY);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView,
                                       View view, float dX, float dY, int actionState,
                                       boolean isCurrentlyActive) {

        }
    }
}
