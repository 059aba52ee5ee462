/*
 * Fetches the send-express screen's members and company sites in one response. The data field is
 * itself a JSON string holding a member list and a company list. The activity parses and stores
 * each list, and then the tabs are refreshed.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.home.SendExpressActivity;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Loads express members and company sites. showNetList runs on a false success flag, an HTTP
 * failure or a JSON error.
 */
public class MemberListHandler extends DialogResponseHandler {
    final SendExpressActivity activity;


    public MemberListHandler(SendExpressActivity context, Context c,
                             boolean showLoadingDialog) {
        super(c, showLoadingDialog);
        this.activity = context;
    }

    /**
     * Adds nothing to the base onFinish.
     */
    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            JsonWrapper json = new JsonWrapper(responseString);
            boolean success = json.getBoolean("success");
            if (success) {
                String data = json.getString("data");
                // data is parsed a second time because it arrives as a string rather than a nested
                // object; from here json refers to that inner object.
                json = new JsonWrapper(data);

                String memberList = json.getString("memberList");
                String expCompList = json.getString("expCompList");

                SendExpressActivity.setExpressList(activity, SendExpressActivity.parseExpresses(activity, memberList));
                SendExpressActivity.setSiteList(activity, SendExpressActivity.parseSites(activity, expCompList));

                // The refresh runs after both lists are set, so the tabs see a matching pair.
                SendExpressActivity.refreshTabs(activity);
            } else {
                activity.showNetList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showNetList();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.showNetList();
    }
}
