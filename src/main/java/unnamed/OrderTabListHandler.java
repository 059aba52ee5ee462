/*
 * Handles the HTTP response for the second order tab of an OrderListFragment, filling orders2 and
 * showing it through listView2 and adapter2. A body that contains errCode or subErrCode is turned
 * into a toast of its message. Otherwise, when success is true, the data array is parsed into
 * OrderModel entries. msgWhat chooses between a refresh and an appended page, and onFinish also
 * posts it to the fragment's handler. onFailure only reports zero results.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renlarel.ilife.ahibernate.model.OrderModel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

class OrderTabListHandler extends DialogResponseHandler {

	/**
	 * Fragment whose orders2, listView2, adapter2, emptyView2, resultSize and handler this class
	 * reads and writes.
	 */
	final OrderListFragment fragment;
	/**
	 * Message code posted to the fragment's handler from onFinish; onSuccess also uses it to
	 * choose between a refresh and an appended page.
	 */
	final int msgWhat;

	OrderTabListHandler(OrderListFragment fragment,
			Context context, boolean isShowProgress, int msgWhat) {
		super(context, isShowProgress);
		this.fragment = fragment;
		this.msgWhat = msgWhat;
	}

	@Override
	// 主要是完成一些收尾的工作
	public void onFinish() {
		super.onFinish();
		// onSuccess and onFailure send no message themselves, so the fragment learns that the
		// request has ended only from this one.
		Message msg = fragment.handler.obtainMessage();
		msg.what = msgWhat;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable throwable) {
		super.onFailure(statusCode, headers, content, throwable);
		fragment.resultSize = 0;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		if (!TextUtils.isEmpty(content)) {
			try {
				// A plain substring test: a body containing errCode anywhere, even inside an
				// order's data, is treated as an error response.
				if (!content.contains("errCode")
						&& !content.contains("subErrCode")) {
					// 正常情况下
					JsonWrapper jsonObject = new JsonWrapper(content);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						// Cleared (on a refresh, msgWhat 0) and refilled in place, never replaced,
						// so adapter2 keeps pointing at the list being refreshed; a load-more page
						// is appended.
						if (msgWhat == 0) {
							fragment.orders2.clear();
						}
						JSONArray orders = jsonObject.getJSONArray("data");
						// Counts the page just received, not the whole list; e.g. a load-more page
						// of 10 sets 10 even when orders2 now holds 30.
						fragment.resultSize = orders.length();
						for (int i = 0; i < orders.length(); i++) {
							OrderModel order = new OrderModel()
									.parseJSON(orders.optJSONObject(i)
											.toString());
							fragment.orders2.add(order);
						}
						fragment.listView2.setResultSize(0);
						if (fragment.orders2.size() > 0) {
							if (fragment.adapter2 == null) {
								fragment.adapter2 = new OrderListAdapter(
										fragment.activity, fragment.orders2, 2);
								fragment.listView2.setAdapter(fragment.adapter2);
							} else {
								fragment.adapter2.notifyDataSetChanged();
							}
						} else {
							if (fragment.adapter2 != null) {
								fragment.adapter2.notifyDataSetChanged();
							}
							// The empty view is shown only when the list as a whole is empty; an
							// empty load-more page on a filled list only refreshes the adapter.
							fragment.setupEmptyView(fragment.listView2,
									fragment.emptyView2);
						}
					}

				} else {
					// 异常情况下
					// An error response reports zero results, as a failed request does.
					fragment.resultSize = 0;
					JsonWrapper jsonObjecEx = new JsonWrapper(content);
					// Caught just below, where the message is shown; an error response leaves
					// orders2 untouched.
					throw (new JSONException(jsonObjecEx.getString("message")));
				}
			} catch (Exception e) {
				// Any exception ends here, including the thrown server message, a missing key or a
				// null array element; the adapter is refreshed because orders2 may already be
				// cleared or partly filled.
				e.printStackTrace();
				if (fragment.adapter2 != null) {
					fragment.adapter2.notifyDataSetChanged();
				}
				Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
