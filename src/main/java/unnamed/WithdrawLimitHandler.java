/*
 * Reads withdrawal limits for MyBalanceActivity. Gson converts the reply's DATA object into a
 * WithdrawLimitModel, which is handed to checkWithdrawLimit. Failures show the generic error
 * toast.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyBalanceActivity;
import com.renlarel.ilife.ahibernate.model.WithdrawLimitModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawLimitHandler extends DialogResponseHandler {

    final MyBalanceActivity activity;

    public WithdrawLimitHandler(MyBalanceActivity activity, Context mContext, boolean showToast) {
        super(mContext, showToast);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.error_string));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JsonWrapper jsonResponse = new JsonWrapper(responseString);
            // No RESULT or success field is checked, so any reply with a DATA object reaches
            // checkWithdrawLimit, and one without DATA throws JSONException that is only logged.
            JSONObject data = jsonResponse.getJSONObject("DATA");
            // DATA is turned back into a string so Gson can bind its keys by field name onto
            // WithdrawLimitModel.
            WithdrawLimitModel withdrawLimitModel = new Gson().fromJson(data.toString(), WithdrawLimitModel.class);
            activity.checkWithdrawLimit(withdrawLimitModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
