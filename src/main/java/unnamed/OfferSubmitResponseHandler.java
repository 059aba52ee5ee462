/*
 * Handles the reply to choosing a shop's offer. On a success flag it shows a toast and broadcasts
 * two close requests. It then either tells a running MainActivity to refresh orders or starts
 * MainActivity with a type extra of 4.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renlarel.ilife.activity.base.MainActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OfferSubmitResponseHandler extends DialogResponseHandler {
	final QuotationListAdapter adapter;
	
	OfferSubmitResponseHandler(QuotationListAdapter adapter,Context context,boolean flag){
		super(context,flag);
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		super.onSuccess(statusCode, headers, result);
		try {
			JSONObject object = new JSONObject(result);
			boolean success = object.getBoolean("success");
			// A false success flag leaves the screen unchanged.
			if (success) {
				ToastUtil.show(adapter.context, "预约成功，等待商家联系");
				adapter.context.sendBroadcast(new Intent("close.broadcast.details.activity"));
				adapter.context.sendBroadcast(new Intent("close.my.broadcast.activity"));

				if (AppInfoUtils.isActivityRunning(adapter.context, MainActivity.class)) {
					Log.i("pay", "+++系统存在这个Activity");
					adapter.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order"));
				} else {
					Log.i("pay", "---不存在这个Activity");
					Intent intent1 = new Intent(adapter.context, MainActivity.class);
					intent1.putExtra("type", 4);
					adapter.context.startActivity(intent1);
				}
				Log.i("pay", "点击选他,开启MainActivity");
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
