/*
 * Handles the reply to the add-bank-card request made from AddMyBankActivity. A transport failure
 * shows the shared error string. A reply whose "success" flag is true shows a fixed confirmation
 * toast, starts BankExtractMoneyActivity when the activity's request flag is 1, and then finishes
 * the activity. A false flag shows the server's "message" text instead, and a body that fails JSON
 * parsing is only logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.activity.my.wallet.bank.AddMyBankActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class AddMyBankCallback extends DialogResponseHandler {
	private final AddMyBankActivity activity ;
	
	public AddMyBankCallback(AddMyBankActivity activity, Context context,
			boolean ableToShowDialog) {
		super(context, ableToShowDialog);
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable e) {
		super.onFailure(statusCode, headers, responseString, e);
		ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			JsonWrapper wrapper = new JsonWrapper(responseString);
			boolean isSuccessful = wrapper.getBoolean("success");
			if(isSuccessful){
				ToastUtil.show(activity.context, "添加银行卡成功");
				// The member id becomes the SelectBankPrefs key for the saved card id; an empty
				// string is the default when nothing is stored.
				String bankIds = UserSession.getMemberId(activity.context);
				bankIds = SelectBankPrefs.getString(activity.context, bankIds, "");
				if (TextUtils.isEmpty(bankIds)) {
				}
				// The withdrawal screen starts only when the request flag equals exactly 1. Any
				// other value just closes this screen.
				if (1 == AddMyBankActivity.getRequestFlag(activity)) {
					Intent intent = new Intent(activity.context,BankExtractMoneyActivity.class);
					activity.startActivity(intent);
				}
				activity.finish();
			}else{
				String message = wrapper.getString("message");
				ToastUtil.show(activity.context, message);
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
