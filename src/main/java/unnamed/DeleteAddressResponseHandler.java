/*
 * Handles the reply to a delete-address request: a true "success" flag in the JSON body closes the
 * ShoppingAddressActivity without a toast, and a false flag shows a failure toast instead.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.ShoppingAddressActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: DeleteAddressResponseHandler
 * <p>
 * Description: 删除地址
 * <p>
 */
public class DeleteAddressResponseHandler extends DialogResponseHandler {

	final ShoppingAddressActivity activity;
	
	public DeleteAddressResponseHandler(ShoppingAddressActivity activity, Context context, boolean isShowDialog) {
		super(context, isShowDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String content) {
		super.onSuccess(status, headers, content);
		try {
			JSONObject object = new JSONObject(content);
			if (object.getBoolean("success")) {
				activity.finish();
			} else {
				ToastUtil.show(activity.context, "删除地址失败");
			}
		} catch (JSONException e) {
			// A body that is not JSON or lacks "success" is only logged, leaving the activity open
			// with no message.
			e.printStackTrace();
		}
	}
	

}
