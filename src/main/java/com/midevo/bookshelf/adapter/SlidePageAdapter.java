/*
 * Tells a fragment state pager how many pages it has, one per book in the list given to the
 * constructor. The list is kept by reference, so later changes to that list change the count.
 */
package com.midevo.bookshelf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.midevo.bookshelf.model.DouBanBook;

import java.util.List;

public class SlidePageAdapter extends FragmentStatePagerAdapter{

    private List<DouBanBook> pages ;
    public SlidePageAdapter(FragmentManager fm, List<DouBanBook> pages) {
        super(fm);
        this.pages = pages ;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }


}
