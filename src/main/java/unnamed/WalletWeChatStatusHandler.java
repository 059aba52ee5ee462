/*
 * Shows on MyWalletActivity whether a WeChat account is linked. With success true it stores
 * data.isHaveWechatFlag on the activity. For 0 the flag text is made visible as not added in
 * mei_red, and for 1 as added in green_listview. Other flag values and a false success leave the
 * text view unchanged. Failures show the generic error toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWalletActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletWeChatStatusHandler extends DialogResponseHandler {

    final MyWalletActivity activity;

    public WalletWeChatStatusHandler(MyWalletActivity activity, Context mContext, boolean showToast) {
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
            JSONObject jsonObject = new JSONObject(responseString);

            if (jsonObject.getBoolean("success")) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The flag is stored before the view is touched, and both checks read it back
                // through the getter.
                MyWalletActivity.setWechatFlag(activity, data.getInt("isHaveWechatFlag"));
                if (MyWalletActivity.getWechatFlag(activity) == 0) {
                    MyWalletActivity.getWechatFlagText(activity).setVisibility(View.VISIBLE);
                    MyWalletActivity.getWechatFlagText(activity).setText("未添加");
                    MyWalletActivity.getWechatFlagText(activity).setTextColor(activity.getResources().getColor(R.color.mei_red));
                }

                // These are two separate ifs and not else-if, but the flag cannot equal both
                // values, so at most one branch runs per reply.
                if (MyWalletActivity.getWechatFlag(activity) == 1) {
                    MyWalletActivity.getWechatFlagText(activity).setText("已添加");
                    MyWalletActivity.getWechatFlagText(activity).setVisibility(View.VISIBLE);
                    MyWalletActivity.getWechatFlagText(activity).setTextColor(activity.getResources().getColor(R.color.green_listview));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
