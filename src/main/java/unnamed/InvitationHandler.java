package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.my.InvitationActivity;
import com.renlarel.ilife.activity.my.InviteDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success, opens InviteDetailsActivity with skipUrl, scanCodeUrl and type from the reply.
 */
public class InvitationHandler extends DialogResponseHandler {

	final InvitationActivity activity;
	
	public InvitationHandler(InvitationActivity activity, Context context, boolean interceptFailure) {
		super(context, interceptFailure);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {
				// Here "data" is a JSON object, not a nested string as in the other handlers.
				JSONObject data = jsonObject.getJSONObject("data");
				
				String scanCodeUrl = data.getString("scanCodeUrl");
				// The value is not kept, but a missing memberId still throws and stops the page
				// from opening.
				data.getString("memberId");
				String skipUrl = data.getString("skipUrl");
				String type = data.getString("type");
				//启动新的页面
				Intent intent = new Intent(activity, InviteDetailsActivity.class);
				intent.putExtra("skipUrl", skipUrl);
				intent.putExtra("scanCodeUrl", scanCodeUrl);
				intent.putExtra("type", type);
				activity.startActivity(intent);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}
}
