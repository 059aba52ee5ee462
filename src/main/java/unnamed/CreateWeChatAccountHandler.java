/*
 * Handles the reply to creating a WeChat withdrawal account in MyWeChatAccountActivity. When
 * success is true, a new CreateOkdiWechatInfoModel filled from the full reply replaces the
 * activity's wechat info. A success toast is then shown and the activity fetches the account
 * again. Failures show the generic error toast, and a false success shows nothing.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;
import com.renlarel.ilife.ahibernate.model.CreateOkdiWechatInfoModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWeChatAccountHandler extends DialogResponseHandler {

    final MyWeChatAccountActivity activity;

    public CreateWeChatAccountHandler(MyWeChatAccountActivity activity, Context mContext, boolean showToast) {
        super(mContext, showToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // The whole parsed reply is logged before success is checked.
            LogUtil.log("-------" + jsonObject.toString());
            if (jsonObject.getBoolean("success")) {
                // A fresh model is stored before parsing, so earlier wechat info is dropped and
                // not merged.
                MyWeChatAccountActivity.setWechatInfo(activity, new CreateOkdiWechatInfoModel());
                MyWeChatAccountActivity.getWechatInfo(activity).parseJSON(responseString);
                ToastUtil.show(this.activity.context, "微信创建成功");
                MyWeChatAccountActivity.fetchWechatAccount(this.activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtil.show(this.activity.context, this.activity.getResources().getString(R.string.error_string));
    }
}
