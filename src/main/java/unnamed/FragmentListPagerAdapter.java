/*
 * Pager adapter whose pages come by index from a list of fragments, either a new empty list or the
 * list passed in.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter{
    private ArrayList<Fragment> fragments;
	public FragmentListPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragments = new ArrayList<Fragment>();
    }
	public FragmentListPagerAdapter(FragmentManager fragmentManager,ArrayList<Fragment> fragments) {
		super(fragmentManager);
		// The given list is stored as is, so later changes to it alter getCount.
		this.fragments = fragments;
    }
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int num) {
		return fragments.get(num);
	}
	@Override
	public int getItemPosition(Object object) {
		// Delegates to the default, so existing pages keep their places when notifyDataSetChanged
		// is called.
		return super.getItemPosition(object);
	}
}
