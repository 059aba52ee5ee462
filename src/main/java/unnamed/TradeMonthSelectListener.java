/*
 * Reacts to a month picked on the trade-detail screen. It shows the month as a label and reloads
 * the trades for that month's first-to-last-day range, which it gets from DateHelper.
 */
package unnamed;

import com.renlarel.ilife.activity.my.wallet.TradeDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TradeMonthSelectListener implements TradeDetailActivity.DateSelectListener {
	final TradeDetailActivity activity;
	
	public TradeMonthSelectListener(final TradeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSelected(String dateSelectedTemp) {
		SimpleDateFormat monthFormate = new SimpleDateFormat("yyyy-MM");
		// Each hyphen becomes 年 and 月 is appended, so a yyyy-MM value reads as year 年 month 月.
		String desc = dateSelectedTemp.replace("-", "年") + "月"; 
		activity.setRightText(desc);
		// The label is set before parsing. Text that does not match yyyy-MM still changes the
		// label but loads no trades.
		try {
			Date d = monthFormate.parse(dateSelectedTemp);
			Map<String, String> m = DateHelper.getMonthRange(d);
			String firstDay = m.get("first");
			String lastDay = m.get("last");
			TradeDetailActivity.loadTrades(activity, firstDay, lastDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
		

}
