/*
 * Checks an order's trade status before paying from PayOrderActivity. An empty body toasts a
 * connection failure. When success is true, tradeStatus is read from the data object. For payType
 * ONE, status "1" continues to callSubmitPay. Any other status toasts a wrong-order-status
 * message, schedules an order refresh broadcast and finishes the activity, returning RESULT_OK
 * when the intent flag is 1.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.PayOrderActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class PayStatusHandler extends DialogResponseHandler {
			
			final PayOrderActivity activity;
			final int payType;

			public PayStatusHandler(PayOrderActivity activity, Context context,
					boolean isShowProgress, int payType) {
				super(context, isShowProgress);
				this.activity = activity;
				this.payType = payType;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				if( TextUtils.isEmpty(content) ){
					ToastUtil.show(activity.context, activity.context.getResources().getString(
									R.string.connect_to_server_fail));
				}else{
					try {
						JsonWrapper jsonObject = new JsonWrapper(content);
						boolean success = jsonObject.getBoolean("success");
						// When success is false, nothing is shown and the activity stays open.
						if ( success ) {
							     JsonWrapper jsonObjectData = new JsonWrapper(jsonObject.getJSONObject("data"));
							     String tradeStatus = jsonObjectData.getString("tradeStatus");
							     if( payType==PayOrderActivity.ZERO ){
							    	 if( tradeStatus.equals("0") ){
							    	 }								
							     }else if( payType==PayOrderActivity.TWO || payType==PayOrderActivity.THREE ){
							    	 if( tradeStatus.equals("2") ){
							    	 }else if( tradeStatus.equals("3") ){
							    	 }
							     }else if( payType==PayOrderActivity.ONE ){
							    	 if( tradeStatus.equals("1") ){
										 PayOrderActivity.callSubmitPay(activity);
									}else{
										ToastUtil.show(activity.context, activity.context.getResources().getString(
												R.string.order_status_wrong));
										// Posted before finish, so the broadcast goes out about a
										// second after the activity has closed. Unlike in
										// PayResultHandler, it is sent even when the intent flag
										// is 1.
										new Handler().postDelayed(new PayStatusRefreshTask(this), 1000);
										if(PayOrderActivity.getIntentFlags(activity)==1){
											activity.setResult(activity.RESULT_OK); 
                                        }
										activity.finish();
									}
							     }
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
	}
