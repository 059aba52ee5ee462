/*
 * Saves express trace records from a query reply into local storage for QueryExpressActivity and
 * then signals the activity's handler. Each element of the data array becomes an ExpressDynamic
 * holding the company, waybill and status. Its last date and action come from the parsed trace
 * detail; when that parse gives null, its last date comes from createdTime instead. A record is
 * inserted only when findLocalId returns a negative value for its waybill and company name.
 * Message 1 is sent on every ending: a false success flag, a finished loop, a JSONException and a
 * request failure.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.express.query.QueryExpressActivity;
import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDynamicQueryHandler extends DialogResponseHandler {

	final QueryExpressActivity activity;
	
	public ExpressDynamicQueryHandler(QueryExpressActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int status, Header[] headers, String response) {
    	super.onSuccess(status, headers, response);
    	try {
			JSONObject jsonObject = new JSONObject(response);
			boolean success = jsonObject.getBoolean("success");
			if (!success) {
				QueryExpressActivity.getHandler(activity).sendEmptyMessage(1);
				return;
			}
			
			String list = jsonObject.getString("data");
			JSONArray arr = new JSONArray(list);
			for (int i=0; i < arr.length(); i++) {
				JSONObject obj = new JSONObject(arr.optString(i));
				
				int netId = obj.getInt("netId");			// 快递公司id
				String netName = obj.getString("netName");// 快递公司名称
				String expWaybillNum = obj.getString("expWaybillNum");// 运单号
				String netCode = obj.getString("netCode");// 快递公司代号
				String createdTime = obj.getString("createdTime");// 发货时间
				String traceDetail = obj.getString("traceDetail");// 物流内容
				int traceStatus = obj.getInt("traceStatus");// 提取结果标识

				// parseJSON reads the trace text into a separate instance. The record that is
				// stored is built fresh below and takes only the date and action from it.
				ExpressDynamic model = new ExpressDynamic().parseJSON(traceDetail,netName);
				ExpressDynamic m = new ExpressDynamic();
				m.setNet_id(netId);
				m.setExpressName(netName);
				m.setBillNo(expWaybillNum);
				m.setNetNum(netCode);
				// The member id 2 set here is the same value that is passed as "2" to findLocalId
				// below.
				m.setMemberId(2);
				m.setIsCheck(traceStatus);
			
				if (model != null) {
					m.setLastDate(model.getLastDate());
					m.setLastAction(model.getLastAction());
				} else {
					// When there is no parsed trace, createdTime is read as epoch milliseconds and
					// the last action stays unset.
					m.setLastDate(new Date(Long.parseLong(createdTime)));
				}
				
				/**
				 * 数据查询接口查询到的快递信息，在数据库中如果不存在查询记录
				 * 则进行保存
				 */
				int result = QueryExpressActivity.getHelper(activity).findLocalId(expWaybillNum, netName, "2");
				// A negative result means no local row matches, so a waybill already stored under
				// the same company name is not inserted again.
				if (result < 0) {
					QueryExpressActivity.getHelper(activity).insertDynamic(m);
				}
			}

			QueryExpressActivity.getHandler(activity).sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
			// The handler is signalled here as well, so the activity hears back even when the
			// reply is malformed.
			QueryExpressActivity.getHandler(activity).sendEmptyMessage(1);
		}
    }

    @Override
    public void onFailure(int status, Header[] headers, String errorData, Throwable error) {
    	super.onFailure(status, headers, errorData, error);
    	QueryExpressActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
