/*
 * Handles the response to a pay request from PayOrderActivity. When success is true and errcode is
 * null, payType THREE, ZERO and ONE share one path: toast the state, then either set RESULT_OK
 * (intent flag 1) or post an order refresh broadcast one second later, and finish the activity.
 * payType TWO instead stores the WeChat appid and starts the payment through WXPayUtil with the
 * parsed prepay fields. A false success or a non-null errcode toasts the server message, and a
 * parse error toasts a fixed failure text.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.activity.order.PayOrderActivity;
import com.renlarel.ilife.ahibernate.model.WeChatInfoModel;
import com.renlarel.ilife.wxapi.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONException;

public class PayResultHandler extends DialogResponseHandler {
		
		final PayOrderActivity activity;
		/**
		 * Chooses the branch taken after a successful response; the refresh tasks reach the
		 * activity through this handler's activity field.
		 */
		final int payType;

		public PayResultHandler(PayOrderActivity activity, Context context,
				boolean isShowProgress, int payType) {
			super(context, isShowProgress);
			this.activity = activity;
			this.payType = payType;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			if (!TextUtils.isEmpty(content)) {
				try {
					JsonWrapper jsonObject = new JsonWrapper(content);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						if (!jsonObject.isNull("errcode")) {
							System.out.println("jsonObjectEx" + !jsonObject.isNull("errcode"));
							ToastUtil.show(activity.context,
									jsonObject.getString("message"));
						} else {
							if( payType == PayOrderActivity.THREE ){
								// States 1 and 2 each toast a result; any other state shows
								// nothing, but the activity is still finished.
								int state = jsonObject.getInt("state"); 
								if( state == 1 ){
				                    ToastUtil.show(activity.context, "支付成功");
				                }else if ( state == 2 ) {
				        			ToastUtil.show(activity.context, "支付失败");
				        		}
								// With intent flag 1 the caller gets RESULT_OK and no broadcast is
								// sent. Otherwise the refresh runs a second after finish, on the
								// looper of the thread that creates the Handler.
								if(PayOrderActivity.getIntentFlags(activity)==1){
									activity.setResult(activity.RESULT_OK); 
	                            }else{
	    							new Handler().postDelayed(new PayThreeRefreshTask(this), 1000);
	                            }
								activity.finish();
							}else if (payType == PayOrderActivity.ZERO) {
								int state = jsonObject.getInt("state"); 
								if( state == 1 ){
				                    ToastUtil.show(activity.context, "支付成功");
				                }else if ( state == 2 ) {
				        			ToastUtil.show(activity.context, "支付失败");
				        		}
								if(PayOrderActivity.getIntentFlags(activity)==1){
									activity.setResult(activity.RESULT_OK); 
	                            }else{
	    							new Handler().postDelayed(new PayZeroRefreshTask(this), 1000);
	                            }
								activity.finish();
							} else if (payType == PayOrderActivity.ONE) {
								int state = jsonObject.getInt("state");  // 1代表支付成功，2代表支付失败
								if( state == 1 ){
				                    ToastUtil.show(activity.context, "支付成功");
				                }else if ( state == 2 ) {
				        			ToastUtil.show(activity.context, "支付失败");
				        		}
								if(PayOrderActivity.getIntentFlags(activity)==1){
									activity.setResult(activity.RESULT_OK); 
									Log.i("pay", "switchFlag");
                                }else{
                                	Log.i("pay", "else");
        							new Handler().postDelayed(new PayOneRefreshTask(this), 1000);
                                }
								activity.finish();
							} else if (payType == PayOrderActivity.TWO) {
								// The whole response body is handed to parseJSON, not a nested
								// data object; a null result skips the WeChat call without any
								// message.
								WeChatInfoModel weChatInfo = new WeChatInfoModel().parseJSON(content);
								if( weChatInfo!=null ){
									// Saved under the key appid_sp in PreferenceStore before the
									// payment starts.
									PreferenceStore.getInstance(activity.context).putString("appid_sp", weChatInfo.getAppid());
									WXPayUtil payUtil=new WXPayUtil(activity.context, weChatInfo.getAppid(),
                                             weChatInfo.getPartnerid());
									         payUtil.PAY(
												 	weChatInfo.getPrepayId(),
												 	weChatInfo.getNoncestr(),
												 	weChatInfo.getPackageName(),
												 	weChatInfo.getSign(),
												 	weChatInfo.getTimestamp(),
		                                            weChatInfo.getTradeNum());
								}
							}
						}
					} else {
						ToastUtil.show(activity.context,
								jsonObject.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(activity.context, "支付结果获取失败");
				}
			}
		}
		
	}
