/*
 * Scrolls the list in SelectNetListActivity to the first entry for the letter touched on the side
 * bar.
 */
package unnamed;

import com.renlarel.ilife.activity.express.query.SelectNetListActivity;
import com.renlarel.ilife.view.MySideBar;

public class SideBarLetterListener implements MySideBar.OnTouchingLetterChangedListener {

	final SelectNetListActivity activity;
	
	public SideBarLetterListener(SelectNetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = SelectNetListActivity.getAdapter(activity).getPositionForSection(s.charAt(0));
		// A position of -1 leaves the list where it is.
		if (position != -1) {
			SelectNetListActivity.getListView(activity).setSelection(position);
		}
	}

}
