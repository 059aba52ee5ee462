/*
 * Handles the reply to the cart-binding request that LoginSmsFragment.submitBinding sends after a
 * status-3 login, clearing local products and notifying the login listener on success.
 */
package unnamed;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BindHandler extends DialogResponseHandler {

	final LoginSmsFragment fragment;
	
	BindHandler(LoginSmsFragment fragment, Context context, boolean interceptFailure) {
		super(context, interceptFailure);
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			// A false flag or a missing "success" key leaves the local product table untouched; a
			// parse error is only printed.
			if (jsonObject.getBoolean("success")) {
				/*
				 * 绑定产品成功之后， 清空本地商品数据
				 */
				fragment.productDao.deleteAll();
				if(fragment.loginListener != null)
					fragment.loginListener.onResult(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
