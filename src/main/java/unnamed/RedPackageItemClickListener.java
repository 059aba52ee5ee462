/*
 * Makes the red-package choice a single selection. A tap toggles the tapped row's entry in the
 * activity's checked map and clears every other index. It then pushes the list and map back into
 * the adapter so the check boxes redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.my.redpackage.RedPackageListActivity;

import java.util.Set;

/**
 * <p>Title: RedPackageItemClickListener</p>
 * <p>Description: 可使用红包条目点击事件</p>
 */
public class RedPackageItemClickListener implements AdapterView.OnItemClickListener {

	final RedPackageListActivity activity;
	
	public RedPackageItemClickListener(RedPackageListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Set<Integer> set = RedPackageListActivity.getCheckedMap(activity).keySet();
		// Walks indices 0 to size-1, so it relies on the map's keys being exactly those row
		// positions; the tapped position must already be a key, since its Boolean is unboxed by
		// the negation.
		for (int i = 0; i < set.size(); i++) {
			if (i == position) {
				RedPackageListActivity.getCheckedMap(activity).put(position, !RedPackageListActivity.getCheckedMap(activity).get(position));
			} else {
				RedPackageListActivity.getCheckedMap(activity).put(i, false);
			}
		}
		RedPackageListActivity.getAdapter(activity).updateData(RedPackageListActivity.getRedPackages(activity), RedPackageListActivity.getCheckedMap(activity));
	}

}
