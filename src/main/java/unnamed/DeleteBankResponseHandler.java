/*
 * Handles the server reply to deleting one bank card. A success RESULT removes the card from the
 * activity's list, gives the adapter the updated list, and hides the divider once the list is
 * empty; a toast reports success or failure.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.my.wallet.bank.ShowMyBankActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import org.apache.http.Header;
import org.json.JSONException;

public class DeleteBankResponseHandler extends DialogResponseHandler {
	final ShowMyBankActivity activity;
	final MyBankCarkModel model;
	
	public DeleteBankResponseHandler(ShowMyBankActivity activity,Context context, final boolean isCancelAbled,MyBankCarkModel model) {
		super(context, isCancelAbled);
		this.activity = activity;
		this.model = model;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		super.onSuccess(statusCode, headers, response);
		try{
			JsonWrapper jsonWrapper 	= new JsonWrapper(response);
			String result = jsonWrapper.getString("RESULT");
			if (result.equals("success")) {
				// Removal matches by equals, so this model must equal an element of the current
				// list to be dropped.
				ShowMyBankActivity.getBankCards(activity).remove(model);
				if(ShowMyBankActivity.getBankCards(activity) != null){
					ShowMyBankActivity.getAdapter(activity).setCards(ShowMyBankActivity.getBankCards(activity));
				}
				if(ShowMyBankActivity.getBankCards(activity) == null || ShowMyBankActivity.getBankCards(activity).size() == 0){
					ShowMyBankActivity.getBankListView(activity).setDividerHeight(0);
				}
				ToastUtil.show(activity.context, "删除成功");
			}else{
				ToastUtil.show(activity.context, "删除失败");
			}
		}catch(JSONException e ){
			// A reply that cannot be parsed is only logged, with no toast and no change to the
			// list.
			e.printStackTrace();
		}
	}
}
