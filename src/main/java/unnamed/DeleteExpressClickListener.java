/*
 * Confirmation handler that deletes one pending express entry from storage and from the on-screen
 * list, then refreshes the adapter and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.renlarel.ilife.activity.express.query.QueryExpressActivity;
import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;

public class DeleteExpressClickListener implements DialogInterface.OnClickListener {
	final QueryExpressActivity activity;
	final int position;
	
	public DeleteExpressClickListener(QueryExpressActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The entry is read before it is removed from the list, because deleting it needs its bill
		// number and express name; `position` must still be a valid index here.
		ExpressDynamic expressDynamic = (ExpressDynamic) QueryExpressActivity
				.getPendingList(activity).get(position);
		Log.i("@@@", "num = " + expressDynamic.getBillNo());
		Log.i("@@@", "name = " + expressDynamic.getExpressName());

		// The stored record is deleted by bill number plus express name rather than by list
		// position.
		QueryExpressActivity.getHelper(activity).deleteExpress(expressDynamic.getBillNo(), expressDynamic.getExpressName());
		QueryExpressActivity.getPendingList(activity).remove(
				position);
		// Without this call the list view would keep showing the removed row.
		QueryExpressActivity.getAdapter(activity)
				.notifyDataSetChanged();
		dialog.dismiss();
	}
}
