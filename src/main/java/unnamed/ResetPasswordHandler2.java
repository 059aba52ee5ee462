/*
 * Reply handler for resetPassword's upload of local cart data. On success it deletes every local
 * product through the fragment's productDao and reports true to resultCallback if one is set.
 */
package unnamed;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordHandler2 extends DialogResponseHandler {
	final LoginOrdinaryFragment fragment;

	ResetPasswordHandler2(LoginOrdinaryFragment fragment, Context context, boolean showDialog) {
		super(context, showDialog);
		this.fragment = fragment;
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		JSONObject contentObject;
		try {
			contentObject = new JSONObject(content);
			boolean success = contentObject.getBoolean("success");
			// On failure the local products are kept and the callback is not called.
			if (success) {
				fragment.productDao.deleteAll();
				if (fragment.resultCallback != null) {
					fragment.resultCallback.onResult(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
