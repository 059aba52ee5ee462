/*
 * Handles the reply to the fourth tab's order query by filling the fragment's orders4 list and
 * adapter4. pageIndex is 0 for a refresh and 1 for a load-more: it decides whether orders4 is
 * cleared, and it is sent as the message code that OrderHandler uses to end the matching
 * indicator. A failure resets the fragment's shared resultSize, and a server error reply or a
 * parse error shows its message in a toast.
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

class FourthTabResponseHandler extends DialogResponseHandler {
    final OrderListFragment fragment;
    final int pageIndex;

    FourthTabResponseHandler(OrderListFragment fragment, Context context,
                             boolean isShow, int pageIndex) {
        super(context, isShow);
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // When the request finishes, what 0 makes OrderHandler end the refresh and what 1 end the
        // load-more, on the list of whichever tab is selected then.
        Message msg = fragment.handler.obtainMessage();
        msg.what = pageIndex;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // resultSize is shared by all four tabs, so this failure also zeroes the count that
        // bindCurrentList uses.
        fragment.resultSize = 0;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        // An empty body is skipped, and orders4 and its adapter keep their contents.
        if (TextUtils.isEmpty(responseString)) {
            return;
        }
        try {

            // This is a raw substring check, so either word anywhere marks the response as an
            // error. The exception is reported in the catch below, and orders4 is left untouched.
            if (responseString.contains("errCode")
                    || responseString.contains("subErrCode")) {
                // The reply's "message" field becomes the exception text that the toast in the
                // catch displays.
                JsonWrapper resultObj = new JsonWrapper(
                        responseString);
                throw new JSONException(
                        resultObj.getString("message"));
            }
            JsonWrapper obj = new JsonWrapper(responseString);

            // When success is false, nothing is changed and no toast is shown.
            boolean success = obj.getBoolean("success");

            // orders4 is cleared before "data" is read, so a missing or non-array "data" leaves
            // the fourth tab empty. A load-more page is appended to the earlier orders.
            if (success) {
                // 清空数据
                if (pageIndex == 0) fragment.orders4.clear();
                JSONArray array = obj.getJSONArray("data");// 得到接口返回数据的数组
                // 把结果集的条目赋给成员变量
                fragment.resultSize = array.length();

                // ===解析数据
                for (int n = 0; n < array.length(); n++) {
                    // optJSONObject gives null for an element that is not an object; toString then
                    // throws, and the catch keeps the orders already added from this page.
                    JSONObject object = array.optJSONObject(n);
                    OrderModel orderModel = new OrderModel()
                            .parseJSON(object.toString());
                    fragment.orders4.add(orderModel);
                }

                // 是否有更多数据加载的条目总数
                fragment.listView4
                        .setResultSize(0);

                // 是否第一次加载
                if (fragment.orders4.size() > 0) {
                    // The adapter is created on the first non-empty result, with 4 as its tab
                    // type; later results only notify it.
                    if (null == fragment.adapter4) {

                        fragment.adapter4 = new OrderListAdapter(
                                fragment.activity, fragment.orders4,
                                4);
                        fragment.listView4.setAdapter(fragment.adapter4);
                    } else {
                        fragment.adapter4.notifyDataSetChanged();
                    }

                } else {
                    // An empty result notifies an existing adapter so that its old rows go away,
                    // then shows the empty view.
                    if (null != fragment.adapter4) {
                        fragment.adapter4.notifyDataSetChanged();
                    }
                    fragment.setupEmptyView(fragment.listView4,
                            fragment.emptyView4);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Notifies the adapter so that the list shows whatever orders4 holds after the
            // failure.
            if (null != fragment.adapter4) {
                fragment.adapter4.notifyDataSetChanged();
            }
            Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
