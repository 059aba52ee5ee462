/*
 * Handles the reply to an edit-address request the same way as the add flow: a true "success" flag
 * finishes the ShoppingAddressActivity and shows a success toast, and a false one shows an
 * edit-failure toast.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.ShoppingAddressActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: EditAddressResponseHandler
 * <p>
 * Description: 修改地址
 * <p>
 */
public class EditAddressResponseHandler extends DialogResponseHandler {

	final ShoppingAddressActivity activity;
	
	public EditAddressResponseHandler(ShoppingAddressActivity activity, Context context, boolean isShowDialog) {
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
				ToastUtil.show(activity.context, "操作成功");
			} else {
				ToastUtil.show(activity.context, "修改地址失败");
			}
		} catch (JSONException e) {
			// Parse errors or a missing flag only print a stack trace; the screen stays as it was.
			e.printStackTrace();
		}
	}
	

}
