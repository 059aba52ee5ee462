/*
 * Handles the status-check reply that comes before cancelling an inquiry. It opens the confirm
 * dialog only when the server still reports status 1; otherwise it tells the user and asks the
 * list's owner to refresh.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.ahibernate.model.InquiryModel;

import org.apache.http.Header;
import org.json.JSONException;

class CancelInquiryHandler extends DialogResponseHandler {
    final MyBroadcastAdapter adapter;
    final InquiryModel inquiry;
    final int position;

    CancelInquiryHandler(MyBroadcastAdapter adapter, Context context, boolean showWaitProgressDialog, int position, InquiryModel inquiry) {
        super(context, showWaitProgressDialog);
        this.adapter = adapter;
        this.position = position;
        this.inquiry = inquiry;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        try {
            JsonWrapper result = new JsonWrapper(content);
            // A false success flag does nothing here. A missing key or a malformed body raises
            // JSONException, which is only printed, so no dialog appears.
            if (result.getBoolean("success")) {
                if (result.getJSONObject("data").getInt("inquiryStatus") == 1)
                    adapter.showCancelDialog(position, inquiry);
                else {
                    ToastUtil.show(adapter.context, "该广播状态已变更");
                    adapter.callback.onStatusChanged();//状态发生变化，以便更新ui
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
