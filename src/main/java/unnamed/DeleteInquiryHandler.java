/*
 * Handles the delete reply for one inquiry. On success it drops the row from the adapter's list,
 * then either refreshes the list or, when nothing is left, closes the list screen and sends two
 * broadcasts to other screens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.MyInquiryListActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteInquiryHandler extends DialogResponseHandler {
    final MyBroadcastAdapter adapter;
    final int position;

    DeleteInquiryHandler(MyBroadcastAdapter adapter, Context context, boolean showWaitProgressDialog, int position) {
        super(context, showWaitProgressDialog);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JSONObject result = new JSONObject(content);
            if (result.getBoolean("success")) {
                // Removes from the same list object the adapter was built with, so the caller's
                // list shrinks too. The position is the index captured when the cancel button was
                // bound.
                adapter.inquiryList.remove(position);
                if (adapter.inquiryList == null || adapter.inquiryList.isEmpty()) {
                    // This branch needs the adapter's context to be a MyInquiryListActivity,
                    // because it is cast and finished just below.
                    adapter.context.sendBroadcast(new Intent("com.renlarel.ilife_fragment.cart"));
                    //如果广播全部取消了，广播列表也没必要再展示了
                    ((MyInquiryListActivity) adapter.context).finish();
                    //如果广播全部取消了，广播详情也没必要再展示了
                    adapter.context.sendBroadcast(new Intent("close.broadcast.details.activity"));
                } else
                    adapter.notifyDataSetChanged();
            } else
                ToastUtil.show(adapter.context, "广播状态已变更");
        } catch (JSONException e) {
            // A malformed body is only printed, and the list is left unchanged.
            e.printStackTrace();
        }
    }
}
