/*
 * Handles the reply to the first tab's order query by filling the fragment's orders1 list and
 * adapter1. pageIndex is 0 for a refresh and 1 for a load-more: it decides whether orders1 is
 * cleared, and it is sent as the message code that tells OrderHandler which indicator to finish. A
 * failure resets the fragment's shared resultSize, and a server error reply or a parse error shows
 * its message in a toast.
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
import org.json.JSONObject;

class FirstTabResponseHandler extends DialogResponseHandler {
    final OrderListFragment fragment;
    final int pageIndex;

    FirstTabResponseHandler(OrderListFragment fragment, Context context,
                            boolean isShow, int pageIndex) {
        super(context, isShow);
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // When the request finishes, what 0 makes OrderHandler call onRefreshComplete and what 1
        // makes it call onLoadComplete, on the list of the tab selected at that moment.
        Message msg = fragment.handler.obtainMessage();
        msg.what = pageIndex;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // resultSize is one value shared by all four tabs, so a failure here also resets the count
        // that bindCurrentList reads.
        fragment.resultSize = 0;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        // An empty body is not parsed, and the list and adapter stay as they were.
        if (TextUtils.isEmpty(responseString)) {
            return;
        }
        try {

            // This is a substring match on the raw text, so any response containing either word is
            // treated as an error. The thrown exception is reported below, and the list stays as
            // it was.
            if (responseString.contains("errCode")
                    || responseString.contains("subErrCode")) {
                // The reply's "message" field becomes the exception text that the catch shows in
                // the toast.
                JsonWrapper resultObj = new JsonWrapper(
                        responseString);
                throw new JSONException(
                        resultObj.getString("message"));
            }
            JsonWrapper obj = new JsonWrapper(responseString);

            // When success is false, nothing is changed and no toast is shown.
            boolean success = obj.getBoolean("success");

            if (success) {

                // A refresh (pageIndex 0) replaces orders1 entirely; a load-more page is appended
                // to the earlier orders.
                JSONArray array = obj.getJSONArray("data");// 得到接口返回数据的数组
                // 把结果集的条目赋给成员变量
                fragment.resultSize = array.length();
                // 清空数据
                if (pageIndex == 0) {
                    fragment.orders1.clear();
                }

                // ===解析数据
                for (int n = 0; n < array.length(); n++) {
                    // optJSONObject gives null for an element that is not an object; toString then
                    // throws, and the catch keeps the orders already added from this page.
                    JSONObject object = array.optJSONObject(n);
                    OrderModel orderModel = new OrderModel()
                            .parseJSON(object.toString());
                    fragment.orders1.add(orderModel);
                }

                // 是否有更多数据加载的条目总数
                fragment.listView1
                        .setResultSize(0);

                // 是否第一次加载
                if (fragment.orders1.size() > 0) {
                    // The adapter is created on the first non-empty result, with 1 as its tab
                    // type; later results only notify it.
                    if (null == fragment.adapter1) {

                        fragment.adapter1 = new OrderListAdapter(
                                fragment.activity, fragment.orders1,
                                1);
                        fragment.listView1.setAdapter(fragment.adapter1);
                    } else {
                        fragment.adapter1.notifyDataSetChanged();
                    }

                } else {
                    // An empty result notifies an existing adapter so that old rows disappear,
                    // then attaches the empty view to the list.
                    if (null != fragment.adapter1) {
                        fragment.adapter1.notifyDataSetChanged();
                    }
                    fragment.setupEmptyView(fragment.listView1,
                            fragment.emptyView1);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Notifies the adapter so that rows added before the failure are shown.
            if (null != fragment.adapter1) {
                fragment.adapter1.notifyDataSetChanged();
            }
            Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
