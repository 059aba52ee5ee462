/*
 * When a carrier row in SelectNetListActivity is tapped and the activity holds a non-empty bill
 * number, this opens ExpressDynamicDetailActivity and finishes the list screen. The new activity
 * receives the carrier's id, name and code, the bill number, and "from" set to false. Without a
 * bill number, a tap does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.express.query.ExpressDynamicDetailActivity;
import com.renlarel.ilife.activity.express.query.SelectNetListActivity;
import com.renlarel.ilife.ahibernate.model.express.NetModel;

public class NetListItemClickListener implements AdapterView.OnItemClickListener {

	final SelectNetListActivity activity;
	
	public NetListItemClickListener(SelectNetListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		if (SelectNetListActivity.getBillNo(activity) != null && !"".equals(SelectNetListActivity.getBillNo(activity))) {
			// The position indexes getNetList directly, so that list must be in the same order as
			// the rows shown.
			NetModel netModel = SelectNetListActivity.getNetList(activity).get(position);
			intent.setClass(activity.context, ExpressDynamicDetailActivity.class);
			intent.putExtra("from", false);
			intent.putExtra("netId", netModel.getNetId());
			intent.putExtra("billNo", SelectNetListActivity.getBillNo(activity));
			intent.putExtra("express_name", netModel.getNetName());
			intent.putExtra("kuaiCode", netModel.getKuaiCode());
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
