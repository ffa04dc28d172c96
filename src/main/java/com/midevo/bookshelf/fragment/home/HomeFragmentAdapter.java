/*
 * Supplies the two home pages to a ViewPager: position 0 is the interest fragment and position 1
 * the explore fragment, both set from outside before the adapter is attached. The page count is 2
 * only while both are held, and destroying a page drops the adapter's reference to it.
 */
package com.midevo.bookshelf.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.midevo.bookshelf.fragment.ExploreFragment;
import com.midevo.bookshelf.fragment.InterestFragment;

public class HomeFragmentAdapter extends FragmentPagerAdapter {

	private InterestFragment interestFragment;
	private ExploreFragment exploreFragment;

	public HomeFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if(position == 0) {
			return interestFragment;
		}else if(position == 1) {
			return exploreFragment;
		}
		// Any other position falls back to the interest fragment.
		return interestFragment;
	}

	@Override
	public int getCount() {
		// Reporting 0 while either fragment is missing keeps the pager from asking getItem for a
		// null page.
		if(interestFragment != null && exploreFragment != null){
			return 2;
		}else{
			return 0;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

		if(position == 0){
			interestFragment = null;
		}else if(position == 1){
			exploreFragment = null;
		}

	}

	public void setInterestFragment(InterestFragment interestFragment) {
		this.interestFragment = interestFragment;
	}

	public void setExploreFragment(ExploreFragment exploreFragment) {
		this.exploreFragment = exploreFragment;
	}
}
