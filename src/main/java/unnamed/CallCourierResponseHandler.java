/*
 * Handles the reply to the timeout request. After the base handler runs, a non-empty body is
 * parsed as JSON. When its success field is true, a list-update broadcast is sent through the
 * adapter's context. Malformed JSON or a missing success field ends in the catch, where the error
 * is only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//请求通知超时
class CallCourierResponseHandler extends DialogResponseHandler{
	
	final BroadcastTaskAdapter adapter;
	
	CallCourierResponseHandler(BroadcastTaskAdapter adapter, Context context, boolean showDialog){
		super(context, showDialog);
		this.adapter = adapter;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		if(!TextUtils.isEmpty(responseString)){
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					adapter.context.sendBroadcast(new Intent("call.courier.list.update"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
