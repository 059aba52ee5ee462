/*
 * Parses a JSON response shaped as success plus a data object holding exists. When success is true
 * and exists is "no", it makes the head layout of the owning ExpressDynamicDetailActivity visible.
 * The inherited handler shows and hides the loading dialog and logs the body.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renlarel.ilife.activity.express.query.ExpressDynamicDetailActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDetailHandler2 extends DialogResponseHandler
{

    final ExpressDynamicDetailActivity activity;

    public ExpressDetailHandler2(ExpressDynamicDetailActivity activity, Context context, boolean isShowBox)
    {
        super(context, isShowBox);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], String content)
    {
        super.onSuccess(statusCode, headers, content);
        JsonWrapper mwrapper;
        JSONObject jsonObj;
        try
        {
            mwrapper = new JsonWrapper(content);
            Boolean success = mwrapper.getBoolean("success");
            if (success)
            {
                String datajson = mwrapper.getString("data");
                jsonObj = new JSONObject(datajson);
                // getString throws JSONException if exists is absent. That case, like malformed
                // data, is caught below and only printed, and the layout stays unchanged.
                String exists = jsonObj.getString("exists");
                if (exists.equals("no"))
                {
                    // Any other value leaves the visibility as it is, and this handler never hides
                    // the layout.
                    ExpressDynamicDetailActivity.getHeadLayout(activity).setVisibility(View.VISIBLE);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
