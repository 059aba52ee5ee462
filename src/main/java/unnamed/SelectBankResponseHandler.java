/*
 * Fills the bank choice list from the server reply. A success RESULT leads to DATA.LIST1, which is
 * parsed with Gson into SelectBankModel objects. A non-empty list gets a new adapter and the
 * activity's item click listener. Empty or unsuccessful replies leave the current list as it was.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.bank.SelectBlankTypicActivity;
import com.renlarel.ilife.ahibernate.model.SelectBankModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankResponseHandler extends DialogResponseHandler {
	final SelectBlankTypicActivity activity;

	public SelectBankResponseHandler(SelectBlankTypicActivity activity, Context context, final boolean isCancelAbled) {
		super(context,isCancelAbled);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Shown after the base class has handled the failure.
		ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		// An empty body skips parsing, with no toast.
		if(!TextUtils.isEmpty(responseString)){
		        try {
					JsonWrapper wrapper = new JsonWrapper(responseString);
					String result = wrapper.getString("RESULT");
					if(result.equals("success")){
						JSONObject data = wrapper.getJSONObject("DATA");
						JSONArray array = data.getJSONArray("LIST1");
						Gson gson = new Gson();
						Type type = new SelectBankListType(this).getType();
						ArrayList<SelectBankModel> list = gson.fromJson(array.toString(), type);
						// An empty LIST1 keeps any earlier adapter in place.
						if(list!=null&&!list.isEmpty()){
							SelectBlankTypicActivity.setBankAdapter(activity, new SelectBankAdapter(SelectBlankTypicActivity.getContext(activity), list));
							SelectBlankTypicActivity.getBankListView(activity).setAdapter(SelectBlankTypicActivity.getBankAdapter(activity));
							// The item click listener is set together with the adapter it reads
							// items from.
							SelectBlankTypicActivity.getBankListView(activity).setOnItemClickListener(activity.itemClickListener);
						}
					}
		        } catch (JSONException e) {
		        	// JSON errors are only logged, and the list is left unchanged.
		        	e.printStackTrace();
		        }
		}
	}
}
