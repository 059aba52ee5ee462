/*
 * Handles the server's reply after a WeChat payment is cancelled. It logs the call and, when the
 * body is non-empty and success is true, shows PayOrderActivity's cancel dialog.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.activity.order.PayOrderActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class WeChatPayCancelHandler extends DialogResponseHandler {
			
			final PayOrderActivity activity;

			public WeChatPayCancelHandler(PayOrderActivity activity,
					Context context, boolean isShowProgress) {
				super(context, isShowProgress);
				this.activity = activity;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				Log.i("pay", "微信支付取消回调方法被执行");
				if (!TextUtils.isEmpty(content)) {
					try {
						JsonWrapper jsonObject = new JsonWrapper(content);
						// A false success, an empty body or malformed JSON leaves the screen
						// unchanged; malformed JSON only logs a stack trace.
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							PayOrderActivity.callShowCancelDialog(activity);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
	}
