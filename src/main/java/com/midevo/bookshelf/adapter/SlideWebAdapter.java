/*
 * Gives a fragment state pager one page per URL string in the list given to the constructor. The
 * count is read from that same list every time it is asked for.
 */
package com.midevo.bookshelf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SlideWebAdapter extends FragmentStatePagerAdapter {


    private List<String> urls ;

    public SlideWebAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        this.urls = urls ;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
