/*
 * Loads the red packages available to PayOrderActivity. On success it stores bonusImgUrl, replaces
 * the activity's list with the data array parsed by Gson, and shows how many are available: in red
 * when there are some, in gray when there are none.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.PayOrderActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class RedPackageListHandler extends DialogResponseHandler {

	final PayOrderActivity activity;

	public RedPackageListHandler(PayOrderActivity activity, Context context,
			boolean isShowProgress) {
		super(context, isShowProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		// Unlike the other handlers, content is not checked for emptiness first, so an empty body
		// goes straight to JsonWrapper.
		try {
			JsonWrapper jsonObject = new JsonWrapper(content);
			boolean success = jsonObject.getBoolean("success");
			if (success) {
				PayOrderActivity.setBonusImgUrl(activity,jsonObject.getString("bonusImgUrl"));
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// The cleared list is then replaced as a whole by setRedPackageList, so anything
				// still holding the old instance sees it empty.
				PayOrderActivity.getRedPackageList(activity).clear();
				Gson gson = new Gson();
				 PayOrderActivity.setRedPackageList(activity, gson.fromJson(jsonArray.toString(),
						new RedPackageListTypeToken2(this).getType()));
				// E.g. three packages show 3张可用 in red, and none shows 0张可用 in gray.
				if (PayOrderActivity.getRedPackageList(activity) != null && !PayOrderActivity.getRedPackageList(activity).isEmpty()) {
					PayOrderActivity.getRedPackageUseTypeView(activity).setText(
							PayOrderActivity.getRedPackageList(activity).size() + "张可用");
					PayOrderActivity.getRedPackageUseTypeView(activity).setTextColor(
							activity.getResources().getColor(
									R.color.red_listview));
				} else {
					PayOrderActivity.getRedPackageUseTypeView(activity).setText("0张可用");
					PayOrderActivity.getRedPackageUseTypeView(activity).setTextColor(
							activity.getResources().getColor(
									R.color.gray_listview));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
