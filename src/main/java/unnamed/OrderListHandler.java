package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renlarel.ilife.ahibernate.model.OrderModel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fills the tab-3 list (orders3, listView3, adapter3) from the "data" array. OrderTabListHandler
 * does the same for tab 2.
 */
class OrderListHandler extends DialogResponseHandler {

	final OrderListFragment fragment;
	final int msgWhat;

	OrderListHandler(OrderListFragment fragment, Context context,
			boolean isShowProgress, int msgWhat) {
		super(context, isShowProgress);
		this.fragment = fragment;
		this.msgWhat = msgWhat;
	}

	/**
	 * Sends msgWhat to the fragment's handler with no payload, so the fragment learns that the
	 * request has ended.
	 */
	@Override
	// 主要是完成一些收尾的工作
	public void onFinish() {
		super.onFinish();
		Message msg = fragment.handler.obtainMessage();
		msg.what = msgWhat;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable throwable) {
		super.onFailure(statusCode, headers, content, throwable);
		// A failed request reports zero results.
		fragment.resultSize = 0;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		if (!TextUtils.isEmpty(content)) {
			try {
				// Any response whose raw text contains "errCode" or "subErrCode" anywhere is
				// treated as an error before any JSON is read.
				if (!content.contains("errCode")
						&& !content.contains("subErrCode")) {
					// 正常情况下
					JsonWrapper jsonObject = new JsonWrapper(content);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						// The list is cleared (on a refresh, msgWhat 0) and refilled in place,
						// never replaced, so the instance given to the adapter when it was created
						// stays the one refreshed; a load-more page is appended.
						if (msgWhat == 0) {
							fragment.orders3.clear();
						}
						JSONArray orders = jsonObject.getJSONArray("data");
						// Set from the array length before parsing. If an element fails to parse,
						// resultSize still counts it while orders3 holds fewer.
						fragment.resultSize = orders.length();
						for (int i = 0; i < orders.length(); i++) {
							OrderModel order = new OrderModel()
									.parseJSON(orders.optJSONObject(i)
											.toString());
							fragment.orders3.add(order);
						}
						fragment.listView3.setResultSize(0);
						if (fragment.orders3.size() > 0) {
							if (fragment.adapter3 == null) {
								fragment.adapter3 = new OrderListAdapter(
										fragment.activity, fragment.orders3, 3);
								fragment.listView3.setAdapter(fragment.adapter3);
							} else {
								fragment.adapter3.notifyDataSetChanged();
							}
						} else {
							// An empty data array shows emptyView3 instead of the list.
							if (fragment.adapter3 != null) {
								fragment.adapter3.notifyDataSetChanged();
							}
							fragment.setupEmptyView(fragment.listView3,
									fragment.emptyView3);
						}
					}

				} else {
					// 异常情况下
					JsonWrapper jsonObjecEx = new JsonWrapper(content);
					// Caught just below, where the message is shown; an error response leaves
					// orders3 as it was.
					throw (new JSONException(jsonObjecEx.getString("message")));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (fragment.adapter3 != null) {
					fragment.adapter3.notifyDataSetChanged();
				}
				Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
