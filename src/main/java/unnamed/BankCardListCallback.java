/*
 * Handles the bank-card list reply for AddOneBankActivity and chooses which card is shown as
 * selected. When RESULT is "success", Gson parses RECORD into the activity's card list. An empty
 * or missing list clears the user's saved choice. Otherwise the saved default id is kept if some
 * card still has it; if none does, the last card becomes the default and is saved. A new
 * BankCardAdapter is then built with that id and the activity's select listener, and attached to
 * the activity's list view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.bank.AddOneBankActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class BankCardListCallback extends DialogResponseHandler {
	/**
	 * Kept between replies, so an empty reply works with whatever adapter an earlier load built.
	 */
	private BankCardAdapter adapter;
	private final AddOneBankActivity activity ;
	
	public BankCardListCallback(AddOneBankActivity activity, Context context,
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
	public void onSuccess(int statusCode, Header[] headers, String responseContent) {
		super.onSuccess(statusCode, headers, responseContent);
		try {
			JsonWrapper wrapper = new JsonWrapper(responseContent);
			String result = wrapper.getString("RESULT");
			// Any other RESULT value leaves the screen unchanged and shows no message.
			if ("success".equals(result)) {
				JSONArray cards = wrapper.getJSONArray("RECORD");
				// The type-token subclass captures ArrayList<MyBankCarkModel>, so Gson builds
				// typed card objects rather than generic maps.
				Type type = new BankCardListTypeToken2(this).getType();
				AddOneBankActivity.setBankCards(activity, new Gson().<ArrayList<MyBankCarkModel>>fromJson(cards.toString(), type));
				String localId = "";
				if(AddOneBankActivity.getBankCards(activity) == null
						|| AddOneBankActivity.getBankCards(activity).isEmpty()){
					// Storing an empty id for this user means no stale card stays recorded as
					// selected.
					SelectBankPrefs.putString(activity.context, AddOneBankActivity.getUserId(activity), "");
					// On a first load the adapter is still null, so the notify call is skipped.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					AddOneBankActivity.getBankListView(activity).setAdapter(adapter);
					return;
				}
				// The loop checks every card, so localId ends up as the default id only if some
				// card matches it. For example, default "7" with cards "3" and "7" gives "7",
				// while default "9" leaves localId empty. The default id must be non-null because
				// equals is called on it.
				for (int i = 0; i < AddOneBankActivity.getBankCards(activity).size(); i++) {
					System.out.println("----myBankCarkModels"+i+"对应的条目："+AddOneBankActivity.getBankCards(activity).get(i).getBankName()+"---"+AddOneBankActivity.getBankCards(activity).get(i).getId());
					
					// Keep the saved default id if it is still in the list
					localId = AddOneBankActivity.getDefaultBankId(activity).equals(AddOneBankActivity.getBankCards(activity).get(i).getId()) ? AddOneBankActivity.getDefaultBankId(activity) : localId;
				}
				// With no match, the last card is chosen and saved. For example, cards "3" and "7"
				// with no match save "7".
				if (TextUtils.isEmpty(localId)) {
					System.out.println("---------银行(AddOneBankActivity)size："+AddOneBankActivity.getBankCards(activity).size());
					localId = AddOneBankActivity.getBankCards(activity).get(AddOneBankActivity.getBankCards(activity).size() - 1).getId();
					SelectBankPrefs.putString(activity.context, AddOneBankActivity.getUserId(activity), localId);
					System.out.println("---------默认的银行卡："+localId);
				}
				// The select listener comes from the activity, so row taps reach its callback with
				// the tapped position.
				adapter = new BankCardAdapter(activity.context, AddOneBankActivity.getBankCards(activity), localId,AddOneBankActivity.getCallback(activity));
				AddOneBankActivity.getBankListView(activity).setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
