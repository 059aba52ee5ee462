/*
 * Shows the red packet count on MyWalletActivity. With success true it stores data.bonusNum on the
 * activity and writes it with a fixed available suffix, coloured by whether the count is above
 * zero. There is no onFailure override here, so failures get only the base handler's behaviour.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyWalletActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletBonusHandler extends DialogResponseHandler {

    final MyWalletActivity activity;

    public WalletBonusHandler(MyWalletActivity activity, Context mContext, boolean showToast) {
        super(mContext, showToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JsonWrapper jsonResponse = new JsonWrapper(responseString);
            if (jsonResponse.getBoolean("success")) {
                JSONObject data = jsonResponse.getJSONObject("data");
                MyWalletActivity.setRedPacketNum(activity, data.getInt("bonusNum"));
                // Example: bonusNum 3 shows 3 with the suffix in the red_listview colour, while 0
                // or a negative count uses gray_listview. The two branches differ only in colour.
                if (MyWalletActivity.getRedPacketNum(activity) > 0) {
                    MyWalletActivity.getRedPacketText(activity).setTextColor(activity.getResources().getColor(R.color.red_listview));
                    MyWalletActivity.getRedPacketText(activity).setText(MyWalletActivity.getRedPacketNum(activity) + "张可用");
                } else {
                    MyWalletActivity.getRedPacketText(activity).setTextColor(activity.getResources().getColor(R.color.gray_listview));
                    MyWalletActivity.getRedPacketText(activity).setText(MyWalletActivity.getRedPacketNum(activity) + "张可用");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
