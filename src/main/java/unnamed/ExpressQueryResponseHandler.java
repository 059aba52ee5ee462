/*
 * Handles the HTTP reply to an express query. It parses a JSON body whose `data` field holds an
 * array of shipment entries. Each entry not already stored under member id 3 is saved as an
 * `ExpressDynamic`, and its sender details are saved through `DaoFactory`. Every outcome,
 * including success, a false `success` flag, a JSON parse error and a request failure, ends by
 * sending message 2 to the activity's handler. In `QueryResultHandler`, message 2 reloads the
 * member-"3" list and rebuilds the adapter, so the screen refreshes even when nothing new was
 * saved.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlarel.ilife.activity.express.query.QueryExpressActivity;
import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;
import com.renlarel.ilife.ahibernate.model.express.ParcelSendInfoModel;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressQueryResponseHandler extends DialogResponseHandler {
	final QueryExpressActivity activity;
	
	public ExpressQueryResponseHandler(QueryExpressActivity activity, Context context, boolean blnProgressing) {
		super(context, blnProgressing);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		// Calls the parent first so its progress handling runs before parsing.
		super.onSuccess(statusCode, headers, content);
		try {
			JSONObject json = new JSONObject(content);
			DaoFactory daoFactory = DaoFactory.getInstance(activity.context);
			if (json.getBoolean("success")) {
				// `data` is read as a string and parsed again as an array, so the server must send
				// the array JSON-encoded inside a string or directly as a value whose text form is
				// valid array JSON.
				String data = json.getString("data");
				JSONArray arry = new JSONArray(data);
				for (int i = 0; i < arry.length(); i++) {
					// Each element is turned back into text and parsed as its own object, the same
					// two-step pattern used for `data`.
					String string = arry.optString(i);
					JSONObject json2 = new JSONObject(string);

					// Entries without netId or netName are skipped. The bill, code, time and
					// sender name use getString, so a missing one throws and ends the loop, while
					// entries already saved are kept; the sender details read a missing field as "".
					if (!json2.isNull("netId")) {
						String netId = json2.getString("netId");

						if (!json2.isNull("netName")) {
							String netName = json2.getString("netName");
							String expWaybillNum = json2
									.getString("expWaybillNum");
							String netCode = json2.getString("netCode");
							String createTime = json2.getString("createTime");
							String sendName = json2.getString("sendName");

							// A negative result means no local record exists for this bill number,
							// network name and member id "3", so an entry that was already saved
							// is not inserted again.
							int isexit = QueryExpressActivity.getHelper(activity)
									.findLocalId(expWaybillNum, netName, "3");
							if (isexit < 0) {
								ExpressDynamic expressDynamic = new ExpressDynamic();

								expressDynamic.setNet_id(Integer
										.parseInt(netId));
								expressDynamic.setExpressName(netName);
								expressDynamic.setBillNo(expWaybillNum);
								expressDynamic.setNetNum(netCode);

								// A non-empty `createTime` is parsed as epoch milliseconds; an
								// empty string falls back to the current time.
								if (!TextUtils.isEmpty(createTime)) {
									expressDynamic.setLastDate(new Date(Long
											.parseLong(createTime)));
								} else {
									expressDynamic.setLastDate(new Date(System
											.currentTimeMillis()));
								}

								// Member id 3 matches the "3" passed to `findLocalId` above and to
								// `queryByMemberId("3")` in `QueryResultHandler`, which is how
								// these rows reach the third list.
								expressDynamic.setMemberId(3);
								QueryExpressActivity.getHelper(activity).insertDynamic(expressDynamic);

								String sendAddress = json2
										.optString("sendAddress");
								String sendMobile = json2
										.optString("sendMobile");
								String parcelRemark = json2
										.optString("parcelRemark");
								String chareWeightForsender = json2
										.optString("chareWeightForsender");

								ParcelSendInfoModel model = new ParcelSendInfoModel();
								model.setSendAddress(sendAddress);
								model.setSendName(sendName);
								model.setSendMobile(sendMobile);
								model.setChareWeightForsender(chareWeightForsender);
								model.setParcelRemark(parcelRemark);
								// The key is the plain concatenation of network id and bill
								// number, for example netId "12" and bill "A9" give "12A9".
								daoFactory.saveSendInfo(netId + expWaybillNum,
										model);
							}
						}
					}
				}
				// The message is sent after the loop, so the refresh happens once for the whole
				// batch rather than once per entry.
				QueryExpressActivity.getHandler(activity).sendEmptyMessage(2);
			} else {
				// This is the same refresh as on success, so a false `success` flag still redraws
				// the list from local data.
				QueryExpressActivity.getHandler(activity).sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("@@@", "e " + e.getMessage());
			// Entries saved before the parse error stay stored, and the refresh shows them.
			QueryExpressActivity.getHandler(activity).sendEmptyMessage(2);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable error) {
		super.onFailure(statusCode, headers, content, error);
		// On a network failure, the list is still reloaded from what is already stored locally.
		QueryExpressActivity.getHandler(activity).sendEmptyMessage(2);
	}
}
