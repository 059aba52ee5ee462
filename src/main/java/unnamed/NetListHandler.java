/*
 * Loads the network list from the server, turns it into NetModel rows stored through NetDao, then
 * records "firstStart" in AppStart's config and sends message 2 to AppStart's handler. The reply's
 * "data" string holds a "HOT" array of popular network names plus one array for each letter key
 * from A to Z; each network whose name appears in HOT is flagged as commonly used. Message 2 is
 * sent after a successful save and on HTTP failure; a false success flag or any exception sends
 * nothing.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.base.AppStart;
import com.renlarel.ilife.ahibernate.model.express.NetModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetListHandler extends DialogResponseHandler {

	final AppStart appStart;

	public NetListHandler(AppStart appStart,Context context, boolean interceptFailure) {
		super(context, interceptFailure);
		this.appStart = appStart;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			if (jsonObject.getBoolean("success")) {

				ArrayList<NetModel> netModels = new ArrayList<NetModel>();

				JsonWrapper data1 = new JsonWrapper(jsonObject.getString("data"));
				String hotNetString = data1.getString("HOT");
				JSONArray hotNetArray = new JSONArray(hotNetString);
				List<String> hotList = new ArrayList<String>();
				for (int i = 0; i < hotNetArray.length(); i++) {
					JsonWrapper jsonObject2 = new JsonWrapper(hotNetArray.optString(i));
					String netName = jsonObject2.getString("netName");
					hotList.add(netName);
				}
				// Covers the 26 keys 'A' to 'Z' inclusive; i + "" turns the char into a one-letter
				// key.
				for (char i = 'A'; i <= 'Z'; i++) {
					String array1 = data1.getString(i + "");
					JSONArray netArray = new JSONArray(array1);
					for (int j = 0; j < netArray.length(); j++) {
						JsonWrapper jsonObject2 = new JsonWrapper(netArray.optString(j));
						String firstLetter = jsonObject2.getString("firstLetter");
						int netId = jsonObject2.getInt("netId");
						String code = jsonObject2.getString("code");
						String netName = jsonObject2.getString("netName");
						String telephone = jsonObject2.getString("telephone");
						String url = jsonObject2.getString("url");

						NetModel netModel = new NetModel();
						netModel.setSortLetters(firstLetter);
						netModel.setNetId(netId);
						netModel.setKuaiCode(code);
						netModel.setNetName(netName);
						netModel.setNetTel(telephone);
						netModel.setLogoUrl(url);
						// Matched by exact name, so a network whose name is listed under HOT is
						// marked common whatever its letter group.
						if (hotList.contains(netName)) {
							netModel.setCommonUse(true);
						} else {
							netModel.setCommonUse(false);
						}
						netModels.add(netModel);
					}
				}
				NetDao netDao = new NetDao(appStart.context);
				netDao.saveAll(netModels, true);
				
				// Written only after saving, so any exception before this point leaves the flag
				// unset.
				AppStart.getConfig(appStart).putString("firstStart", "yes");
				AppStart.getHandler(appStart).sendEmptyMessage(2);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		// Sends the same message as a successful load, so AppStart gets message 2 after an HTTP
		// failure too.
		AppStart.getHandler(appStart).sendEmptyMessage(2);
	}
}
