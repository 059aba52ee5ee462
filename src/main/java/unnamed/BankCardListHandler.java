/*
 * Loads the user's bank cards into BankExtractMoneyActivity. On a success RESULT, Gson and
 * BankCardListTypeToken turn the RECORD array into an ArrayList of MyBankCarkModel, which is
 * stored on the activity. The selected bank is shown only when that list has at least one card.
 * Failures show the generic error toast.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class BankCardListHandler extends DialogResponseHandler {

    final BankExtractMoneyActivity activity;

    public BankCardListHandler(BankExtractMoneyActivity activity, Context mContext, boolean showToast) {
        super(mContext, showToast);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtil.show(activity.context, this.activity.getResources().getString(R.string.error_string));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JsonWrapper jsonResponse = new JsonWrapper(responseString);
            if (("success").equals(jsonResponse.getString("RESULT"))) {
                // Gson needs the full generic type from the token, because a plain ArrayList class
                // would give map elements instead of MyBankCarkModel objects.
                JSONArray jsonArray = jsonResponse.getJSONArray("RECORD");
                Type type = new BankCardListTypeToken(this).getType();
                Gson gson = new Gson();
                BankExtractMoneyActivity.setBankCards(activity, (ArrayList<MyBankCarkModel>) gson.fromJson(jsonArray.toString(), type));
                // An empty RECORD array gives an empty list, so showSelectedBank is skipped and
                // the bank display is left as it was.
                if (null != BankExtractMoneyActivity.getBankCards(activity) && !BankExtractMoneyActivity.getBankCards(activity).isEmpty()) {
                    BankExtractMoneyActivity.showSelectedBank(activity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
