/*
 * Loads the red-package list for the ExpenseRedPackage screen. On a successful reply it uses Gson
 * to turn the "data" array into a list of RedPackageModel, stores the list on the activity and
 * refreshes the screen with the reply's icon URL. A false flag or a failed request refreshes with
 * whatever list the activity already holds and an empty icon URL.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.renlarel.ilife.activity.my.redpackage.ExpenseRedPackage;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class ExpenseRedPackageResponseHandler extends DialogResponseHandler {

	final ExpenseRedPackage activity;
	
	public ExpenseRedPackageResponseHandler(ExpenseRedPackage activity,
			Context context, boolean isShowDialog) {
		super(context, isShowDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String content) {
		super.onSuccess(status, headers, content);
		try {
			JsonWrapper jsonObject = new JsonWrapper(content);
			if (jsonObject.getBoolean("success")) {
				String imgUrl = jsonObject.getString("bonusImgUrl");
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				Gson gson = new Gson();
				ExpenseRedPackage.setRedPackages(activity, gson.fromJson(jsonArray.toString(),
						new RedPackageListTypeToken(this).getType()));
				activity.refreshList(ExpenseRedPackage.getRedPackages(activity), imgUrl);
			} else {
				// 请求错误,刷新列表
				activity.refreshList(ExpenseRedPackage.getRedPackages(activity), "");
			}
		} catch (JSONException e) {
			// On a JSON error the list is not refreshed at all, unlike the false-flag and failure
			// paths.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int status, Header[] headers, String content,
			Throwable error) {
		super.onFailure(status, headers, content, error);
		// 请求错误,刷新列表
		activity.refreshList(ExpenseRedPackage.getRedPackages(activity), "");
	}
}
