/*
 * Turns the response to a pay-state query into a dialog on PayOrderActivity. The success dialog
 * appears only when success is true and state is 1; any other state, or a false success, shows the
 * failure dialog.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.activity.order.PayOrderActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class PayStateCheckHandler  extends DialogResponseHandler {
			
			final PayOrderActivity activity;

			public PayStateCheckHandler(PayOrderActivity activity,
					Context context, boolean isShowProgress) {
				super(context, isShowProgress);
				this.activity = activity;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				if( !TextUtils.isEmpty(content) ){
					try {
						JsonWrapper jsonObject = new JsonWrapper(content);
						boolean success = jsonObject.getBoolean("success");
						if ( success ) {
							 int state = jsonObject.getInt("state");
							 if( state==1 ){
								 PayOrderActivity.callShowPaySuccessDialog(activity);
							 }else{
								 PayOrderActivity.callShowPayFailDialog(activity);
							 }
						}else{
							PayOrderActivity.callShowPayFailDialog(activity);
						}
					} catch (JSONException e) {
						// An empty body or malformed JSON shows no dialog at all; only a stack
						// trace is logged.
						e.printStackTrace();
					}
				}
			}
			
	}
