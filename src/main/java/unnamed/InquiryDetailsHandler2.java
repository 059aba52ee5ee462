/*
 * Handles the inquiry-details response for the quote-shop screen by parsing the data string into
 * an inquiry model and pulling out its quotation list. It then shows the quote count, gives the
 * list to the shop adapter and restarts a countdown. The adapter is built once, with the extra
 * string passed to the constructor, and later responses only update its quotes. A false success
 * flag leaves the screen unchanged, and a JSON error is printed and logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;
import com.renlarel.ilife.ahibernate.model.InquiryDetailsModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InquiryDetailsHandler2 extends DialogResponseHandler {
    final SelectQuoteShopActivity activity;
    final String extra;

    public InquiryDetailsHandler2(SelectQuoteShopActivity context, Context c,
                                             boolean showLoadingDialog, String extra) {
        super(c, showLoadingDialog);
        this.activity = context;
        this.extra = extra;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JSONObject object = new JSONObject(responseString);
            boolean sucess = object.getBoolean("success");
            if (sucess) {
                String data = object.getString("data");
                SelectQuoteShopActivity.setInquiryDetails(activity, new InquiryDetailsModel().parseJSON(data));

                SelectQuoteShopActivity.setQuotationList(activity,
                        SelectQuoteShopActivity.getInquiryDetails(activity).getQuotationInfoList());
                SelectQuoteShopActivity.getQuoteNumView(activity)
                        .setText(SelectQuoteShopActivity.getQuotationList(activity).size()+"家");

                // The first response creates and attaches the adapter; later ones reuse it, so the
                // list view keeps a single adapter and only its data changes.
                if (SelectQuoteShopActivity.getShopAdapter(activity) == null) {
                    SelectQuoteShopActivity.setShopAdapter(activity, new QuoteShopAdapter(activity.context,
                            SelectQuoteShopActivity.getQuotationList(activity),
                            SelectQuoteShopActivity.getItemClickListener(activity),extra));

                    SelectQuoteShopActivity.getShopListView(activity)
                            .setAdapter(SelectQuoteShopActivity.getShopAdapter(activity));
                } else {
                    SelectQuoteShopActivity.getShopAdapter(activity)
                            .updateQuotes(SelectQuoteShopActivity.getQuotationList(activity));
                }

                // A running timer is cancelled before a new one replaces it, so a repeated
                // response does not leave the old timer running alongside the new one.
                if (SelectQuoteShopActivity.getCountDownTimer(activity) != null) {
                    SelectQuoteShopActivity.getCountDownTimer(activity).cancel();
                }
                // Remaining time is the created time plus ten minutes (1000 * 60 * 10 = 600000 ms)
                // minus now, ticking every 1000 ms. For an inquiry created four minutes ago, that
                // is 600000 - 240000 = 360000 ms.
                SelectQuoteShopActivity.setCountDownTimer(activity, activity.new QuoteCountdownTimer(
                        Long.parseLong(SelectQuoteShopActivity.getInquiryDetails(activity).getCreatedTime())
                                + 1000 * 60 * 10 - System.currentTimeMillis(),
                        1000));
                SelectQuoteShopActivity.getCountDownTimer(activity).start();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("@@@", "json error " + e.getMessage());
        }
    }
}
