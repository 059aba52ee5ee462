/*
 * Handles the reservation reply. After the base handler runs, the body is parsed, and when success
 * is true a toast is shown and two close broadcasts are sent. The order screen is then reached in
 * one of two ways: by broadcasting to MainActivity when it is running, or by starting MainActivity
 * with a type extra of 4.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renlarel.ilife.activity.base.MainActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReserveResponseHandler extends DialogResponseHandler {
	
	final QuoteShopAdapter adapter;
	
	ReserveResponseHandler(QuoteShopAdapter adapter, Context context,
			boolean showDialog){
		super(context, showDialog);
		this.adapter = adapter;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			// Unlike the timeout handler, there is no empty-body check here. A body that is not a
			// JSON object with a boolean success field ends in the catch.
			JSONObject jsonObject = new JSONObject(responseString);
			boolean success = jsonObject.getBoolean("success");
			if(success){
				ToastUtil.showToast(adapter.context, "预约成功，等待商家联系");
				adapter.context.sendBroadcast(new Intent("com.renlarel.select_quote_shop.close"));
				adapter.context.sendBroadcast(new Intent("close.my.broadcast.activity"));
				// 判断MainActivity是否存在
				if(AppInfoUtils.isActivityRunning(adapter.context, MainActivity.class)){//存在-发送广播ilife_fragment.order
					Log.i("pay","+++系统存在这个Activity");
					adapter.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.order"));
				}else{//不存在-启动MainActivity
					Log.i("pay","---不存在这个Activity");
					Intent intent =new Intent(adapter.context, MainActivity.class);
					intent.putExtra("type", 4);
					adapter.context.startActivity(intent);
				}
				Log.i("pay","点击选他,开启MainActivity");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
