/*
 * Serves a list of dialog fragments as ViewPager pages: getItem returns the fragment at the
 * position and getCount returns the list size. As a FragmentStatePagerAdapter, the base class
 * saves the state of pages that leave the kept range and removes their fragments.
 */
package com.midevo.bookshelf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.midevo.bookshelf.fragment.BaseDialogFragment;

import java.util.List;

public class OrgPagerAdapter extends FragmentStatePagerAdapter {

	private List<BaseDialogFragment> fragments;

	public OrgPagerAdapter(FragmentManager fm,
			List<BaseDialogFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public OrgPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

	}

}
