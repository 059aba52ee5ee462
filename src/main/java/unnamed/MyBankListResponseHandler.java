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

/**
 * Loads the user's cards from the RECORD array and decides which card counts as selected.
 */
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
					activity.setBankCards(new ArrayList<MyBankCarkModel>());
					activity.setBankCards((ArrayList<MyBankCarkModel>) gson.fromJson(array.toString(), type));
					if(activity.getBankCards() != null&&!activity.getBankCards().isEmpty()){
						activity.setAdapter(new MyBankAdapter(activity.context,activity.getBankCards()));
						activity.getBankListView().setAdapter(activity.getAdapter());
						activity.getBankListView().setDividerHeight(1);
						// The stored selection is kept per member id; a missing entry reads as "".
						activity.setSelectedBankId(SelectBankPrefs.getString2(activity.context, UserSession.getMemberId(activity.context), ""));
						System.out.println("-----mybankId(ShowMyBankActivity):"+activity.getSelectedBankId());
						System.out.println("---------银行(ShowMyBankActivity)size：" + activity.getBankCards().size());
						for (int i = 0; i < activity.getBankCards().size(); i++) { //当重新添加银行卡后，之前被选中的银行卡id已找不到，此时变成SharedPreferences中的最后一个
							System.out.println("---------银行卡(ShowMyBankActivity)：" + activity.getBankCards().get(i).getId() + "---" + activity.getBankCards().get(i).getBankName());
							// bankIdFilter is set only when the stored id matches the id of a
							// listed card.
							if(activity.getSelectedBankId().equals(activity.getBankCards().get(i).getId())){
								activity.setSelectedBankId(activity.getBankCards().get(i).getId());
								activity.bankIdFilter = activity.getSelectedBankId();
							}
						}
						// If bankIdFilter is still empty, the last card becomes the default and is
						// saved. For example, three cards with no stored match select the third.
						if(TextUtils.isEmpty(activity.bankIdFilter)){//最后一张银行卡作为默认选中银行卡
							activity.bankIdFilter = activity.getBankCards().get(activity.getBankCards().size()-1).getId();
							SelectBankPrefs.putString2(activity.context, UserSession.getMemberId(activity.context), activity.bankIdFilter);
						}
					}else{
						// With no cards, the stored selection and the filter are cleared.
						SelectBankPrefs.putString2(activity.context, activity.getUserId(), "");
						activity.bankIdFilter = "";
						activity.getAdapter().notifyDataSetChanged();
						activity.getBankListView().setAdapter(activity.getAdapter());
						// The divider is hidden while the list is empty.
						activity.getBankListView().setDividerHeight(0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
