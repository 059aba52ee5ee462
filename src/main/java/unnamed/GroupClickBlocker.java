/*
 * Group-click listener for an ExpandableListView that returns true for every group click. This
 * marks the event as handled, so tapping a group never expands or collapses it.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;

// 消除Group的点击事件
public class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final ShoppingTrolleyActivity activity;

	public GroupClickBlocker(ShoppingTrolleyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
