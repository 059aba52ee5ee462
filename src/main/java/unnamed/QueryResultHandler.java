/*
 * Keeps the express screen's three lists and its adapter up to date. Messages 0, 1 and 2 each
 * reload one list from the helper by member id "1", "2" or "3", then post message 3. Message 3
 * rebuilds the adapter from all three lists and the loading flag, and restores the expanded
 * groups.
 */
package unnamed;

import android.os.Handler;

import com.renlarel.ilife.activity.express.query.QueryExpressActivity;

public class QueryResultHandler extends Handler {
	final QueryExpressActivity activity;

	public QueryResultHandler(QueryExpressActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			QueryExpressActivity.setPendingList(activity, QueryExpressActivity.getHelper(activity).queryByMemberId("1"));
			// The adapter is rebuilt through a second message, so a reload of one list always
			// redraws all three groups.
			QueryExpressActivity.getHandler(activity).sendEmptyMessage(3);
			break;
		case 1:
			QueryExpressActivity.setDeliveredList(activity, QueryExpressActivity.getHelper(activity).queryByMemberId("2"));
			QueryExpressActivity.getHandler(activity).sendEmptyMessage(3);
			break;
		case 2:
			QueryExpressActivity.setOkdiList(activity, QueryExpressActivity.getHelper(activity).queryByMemberId("3"));
			QueryExpressActivity.getHandler(activity).sendEmptyMessage(3);
			break;
		case 3:
			// A new adapter is created every time, so the list view loses its expanded state; the
			// loop below restores it.
			QueryExpressActivity.setAdapter(activity, new ExpressDynamicAdapter2(activity.context,
					QueryExpressActivity.getPendingList(activity), QueryExpressActivity.getDeliveredList(activity), QueryExpressActivity.getOkdiList(activity),
					QueryExpressActivity.isLoading(activity)));
			QueryExpressActivity.getPackageList(activity).setAdapter(QueryExpressActivity.getAdapter(activity));
			for (int i = 0; i < QueryExpressActivity.getAdapter(activity).getGroupCount(); i++) {
				// `getGroupExpanded` must have at least `getGroupCount()` entries, or this index
				// goes out of range.
				if (QueryExpressActivity.getGroupExpanded(activity)[i]) {
					QueryExpressActivity.getPackageList(activity).expandGroup(i);
				}
			}
			break;

		default:
			break;
		}
	}
}
