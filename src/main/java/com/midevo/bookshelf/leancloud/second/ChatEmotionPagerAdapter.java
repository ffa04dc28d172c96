/*
 * Serves the emoji pager from a fixed list of prebuilt page views. instantiateItem attaches the
 * view at a position and returns the view itself as its key, isViewFromObject compares keys by
 * identity, and destroyItem detaches the view so the same instance can be attached again later.
 */
package com.midevo.bookshelf.leancloud.second;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the emoji panel, one grid view each.
 */
public class ChatEmotionPagerAdapter extends PagerAdapter {

    private final List<View> viewList;

    public ChatEmotionPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
