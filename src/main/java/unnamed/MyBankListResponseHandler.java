/*
 * Handles the server reply listing the user's bank cards and rebuilds the list view and the
 * default card from it. A success RESULT parses RECORD with Gson into the activity's card list. A
 * non-empty list gets a new adapter and the stored selection is restored or replaced. An empty
 * list clears the stored selection and shows an empty adapter. Any other RESULT changes nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.bank.ShowMyBankActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class MyBankListResponseHandler extends DialogResponseHandler {
	final ShowMyBankActivity activity;

	public MyBankListResponseHandler(ShowMyBankActivity activity,
			Context context, final boolean isCancelAbled) {
		super(context, isCancelAbled);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Shown after the base class has handled the failure.
		ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
			
			super.onSuccess(statusCode, headers, responseString);
			try {
				JsonWrapper jsonWrapper = new JsonWrapper(responseString);
				String result = jsonWrapper.getString("RESULT");
				if ("success".equals(result)) {
					JSONArray array = jsonWrapper.getJSONArray("RECORD");
					Gson gson = new Gson();// GSON工具类
					Type type = new MyBankListType(this).getType();
					ShowMyBankActivity.setBankCards(activity, new ArrayList<MyBankCarkModel>());
					// MyBankListType supplies the generic list type that Gson needs to build
					// MyBankCarkModel elements.
					ShowMyBankActivity.setBankCards(activity, (ArrayList<MyBankCarkModel>) gson.fromJson(array.toString(), type));
					if(ShowMyBankActivity.getBankCards(activity) != null&&!ShowMyBankActivity.getBankCards(activity).isEmpty()){
						ShowMyBankActivity.setAdapter(activity, new MyBankAdapter(activity.context,ShowMyBankActivity.getBankCards(activity)));
						ShowMyBankActivity.getBankListView(activity).setAdapter(ShowMyBankActivity.getAdapter(activity));
						ShowMyBankActivity.getBankListView(activity).setDividerHeight(1);
						// The saved selection is keyed by member id and defaults to an empty
						// string when none is stored.
						ShowMyBankActivity.setSelectedBankId(activity, SelectBankPrefs.getString(activity.context, UserSession.getMemberId(activity.context), ""));
						System.out.println("-----mybankId(ShowMyBankActivity):"+ShowMyBankActivity.getSelectedBankId(activity));
						System.out.println("---------银行(ShowMyBankActivity)size：" + ShowMyBankActivity.getBankCards(activity).size());
						// bankIdFilter is set only when a card id equals the saved id; for
						// example, ids a, b, c with saved b give b.
						for (int i = 0; i < ShowMyBankActivity.getBankCards(activity).size(); i++) { //当重新添加银行卡后，之前被选中的银行卡id已找不到，此时变成SharedPreferences中的最后一个
							System.out.println("---------银行卡(ShowMyBankActivity)：" + ShowMyBankActivity.getBankCards(activity).get(i).getId() + "---" + ShowMyBankActivity.getBankCards(activity).get(i).getBankName());
							if(ShowMyBankActivity.getSelectedBankId(activity).equals(ShowMyBankActivity.getBankCards(activity).get(i).getId())){
								ShowMyBankActivity.setSelectedBankId(activity, ShowMyBankActivity.getBankCards(activity).get(i).getId());
								activity.bankIdFilter = ShowMyBankActivity.getSelectedBankId(activity);
							}
						}
						// If nothing matched and the filter is still empty, the last card becomes
						// the default and is saved; for example, ids a, b, c with saved x give c.
						if(TextUtils.isEmpty(activity.bankIdFilter)){//最后一张银行卡作为默认选中银行卡
							activity.bankIdFilter = ShowMyBankActivity.getBankCards(activity).get(ShowMyBankActivity.getBankCards(activity).size()-1).getId();
							SelectBankPrefs.putString(activity.context, UserSession.getMemberId(activity.context), activity.bankIdFilter);
						}
					}else{
						// With no cards, both the saved selection under the getUserId key and the
						// filter are cleared, and an empty adapter with no divider replaces the
						// old list.
						SelectBankPrefs.putString(activity.context, ShowMyBankActivity.getUserId(activity), "");
						activity.bankIdFilter = "";
						ShowMyBankActivity.setAdapter(activity, new MyBankAdapter(activity.context, new ArrayList<MyBankCarkModel>()));
						ShowMyBankActivity.getAdapter(activity).notifyDataSetChanged();
						ShowMyBankActivity.getBankListView(activity).setAdapter(ShowMyBankActivity.getAdapter(activity));
						ShowMyBankActivity.getBankListView(activity).setDividerHeight(0);
					}
				}
			} catch (JSONException e) {
				// Every JSONException here comes before any state change, so the list and the
				// selection keep their previous values.
				e.printStackTrace();
			}
	}
}
