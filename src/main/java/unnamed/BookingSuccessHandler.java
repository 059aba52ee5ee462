/*
 * Handles the reply to a booking request made from OfferDetailsActivity. When the JSON body's
 * success flag is true, it shows a confirmation toast and starts MainActivity with a tab extra of
 * 2. A false flag does nothing visible, and a parse error is only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.home.OfferDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingSuccessHandler extends DialogResponseHandler {
    final OfferDetailsActivity activity;

    public BookingSuccessHandler(final OfferDetailsActivity activity,
                                 final Context ctx,
                                 final boolean showProgress) {
        super(ctx, showProgress);

        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s){
        super.onSuccess(i, headers, s);
        try {
            JSONObject results = new JSONObject(s);
            // getBoolean throws JSONException when the success key is missing or is not a boolean,
            // so control goes to the catch block and no toast or navigation happens.
            if (results.getBoolean("success")) {
                ToastUtil.show(activity.context, "预约成功，请等待商家联系您");
                Bundle b = new Bundle();
                b.putInt("tab", 2);
                activity.startActivity(new Intent(activity.context,
                        MainActivity.class).putExtras(b));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
