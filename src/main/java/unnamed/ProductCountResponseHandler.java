package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.activity.my.MyCollectActivity;

import org.apache.http.Header;
import org.json.JSONException;

public class ProductCountResponseHandler extends DialogResponseHandler {
    /**
     * Outer activity.
     */
    final MyCollectActivity activity;

    /**
     * Constructor with activity.
     *
     * @param activity Outer activity.
     * @param context  Activity context.
     * @param show     Should show progress dialog.
     */
    public ProductCountResponseHandler(MyCollectActivity activity, Context context,
                                       boolean show) {
        super(context, show);
        this.activity = activity;
    }

    /**
     * Both count buttons are enabled again only on non-empty content with success true. Empty
     * content, a false success or malformed JSON leave the buttons as they are.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);
        // TextUtils.isEmpty also covers null, so JsonWrapper never parses null content here.
        if (!TextUtils.isEmpty(content)) {
            try {
                JsonWrapper response = new JsonWrapper(content);
                if (response.getBoolean("success")) {
                    MyCollectActivity.getDetailsDialog(activity).getBtn_jian()
                            .setEnabled(true);
                    MyCollectActivity.getDetailsDialog(activity).getBtn_jia()
                            .setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
