/*
 * Handles the trade-detail reply for TradeDetailActivity. When RESULT is "success", it reads the
 * total income and outcome, parses DATA into the activity's trade list and switches between the
 * no-data and list layouts. A non-empty list gets a new TradeDetailAdapter. The two totals are
 * shown in yuan, or in ten-thousand-yuan units once they reach one million. An empty body returns
 * early, and JSON errors are only logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.TradeDetailActivity;
import com.renlarel.ilife.ahibernate.model.TradeDetailModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class TradeDetailHandler extends DialogResponseHandler{
	private final TradeDetailActivity activity ;
	
	public TradeDetailHandler(TradeDetailActivity activity, Context context,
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
	public void onSuccess(int statusCode, Header[] headers,
			String responseContent) {
		super.onSuccess(statusCode, headers, responseContent);
		// An empty body returns before parsing and leaves both layouts as they were.
		if (TextUtils.isEmpty(responseContent)) {
			return;
		}
		try {
			JsonWrapper wrapper = new JsonWrapper(responseContent);
			String result = wrapper.getString("RESULT");
			// Any other RESULT value changes nothing on screen.
			if (result.equals("success")) {
				double income = wrapper.getDouble("incomeTotal");
				double outcome = wrapper.getDouble("outcomeTotal");
				JSONArray trades = wrapper.getJSONArray("DATA");
				Type type = new TradeDetailTypeToken(this).getType();
				TradeDetailActivity.setTrades(activity, new Gson().<ArrayList<TradeDetailModel>>fromJson(trades.toString(), type));
				// A null or empty list shows the no-data layout and stops here, so the total texts
				// are not updated.
				if (TradeDetailActivity.getTrades(activity) == null || TradeDetailActivity.getTrades(activity).isEmpty()) {
					TradeDetailActivity.getNoDataLayout(activity).setVisibility(View.VISIBLE);
					TradeDetailActivity.getHaveDataLayout(activity).setVisibility(View.GONE);
					return;
				}
				// Each successful reply builds a new adapter rather than calling setModels on the
				// old one.
				TradeDetailActivity.setAdapter(activity, new TradeDetailAdapter(TradeDetailActivity.getContext(activity), TradeDetailActivity.getTrades(activity)));
				TradeDetailActivity.getListView(activity).setAdapter(TradeDetailActivity.getAdapter(activity));
				TradeDetailActivity.getNoDataLayout(activity).setVisibility(View.GONE);
				TradeDetailActivity.getHaveDataLayout(activity).setVisibility(View.VISIBLE);
				
				// Below 1,000,000 the total is shown in yuan. At or above that it is divided by
				// 10,000, so 1,500,000 shows as 150 with the ten-thousand-yuan suffix.
				if (income < 1000000) {
					TradeDetailActivity.getMonthIncomeText(activity).setText(StringUtils.formatDecimal(income)+"元");
				} else {
					double income2 = income / 10000; //万元
					TradeDetailActivity.getMonthIncomeText(activity).setText(StringUtils.formatDecimal(income2)+"万元");
				}
				// Outcome is checked against the same threshold on its own, so the two totals can
				// end up in different units.
				if (outcome < 1000000) {
					TradeDetailActivity.getMonthOutText(activity).setText(StringUtils.formatDecimal(outcome)+"元");
				} else {
					double outcome2 = outcome / 10000; //万元
					TradeDetailActivity.getMonthOutText(activity).setText(StringUtils.formatDecimal(outcome2)+"万元");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
