package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.express.query.ExpressDynamicDetailActivity;
import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Parses the parcel trace reply and stores it through the activity, which then redraws. A reply
 * without a trace (any status but 200, or bad JSON) is stored as an empty bill. The raw reply is
 * kept as the trace detail that btn_add submits.
 */
public class NetQueryCallback extends DialogResponseHandler {

	final ExpressDynamicDetailActivity activity;
	final String netName;

	public NetQueryCallback(ExpressDynamicDetailActivity activity, Context context, boolean showProgress, String netName) {
		super(context, showProgress);
		this.activity = activity;
		this.netName = netName;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String response) {
		super.onSuccess(status, headers, response);
		ExpressDynamicDetailActivity.setTrackingNo(activity, response);
		ExpressDynamic dynamic = null;
		try {
			dynamic = new ExpressDynamic().parseJSON(response, netName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ExpressDynamicDetailActivity.updateDynamic(activity, dynamic);
	}
}
