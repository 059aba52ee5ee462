/*
 * Turns the broadcast-detail JSON reply into models on CourierBroadcastDetailsActivity and then
 * has the activity show them. After the base handler runs, the reply's data object is read field
 * by field. Its parcel array becomes a fresh ParcelModel list, its quotation array becomes a fresh
 * RobQuotationModel list, and the remaining fields fill a new BroadcastTaskModel that receives
 * both lists. The activity's parcels, quotations and task are replaced through its static setters
 * in that order, and showTaskStatic is called last, only after every earlier step has passed. A
 * JSONException stops the work where it arises and is only printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.ahibernate.model.express.BroadcastTaskModel;
import com.renlarel.ilife.ahibernate.model.express.ParcelModel;
import com.renlarel.ilife.ahibernate.model.express.RobQuotationModel;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastDetailResponseHandler extends DialogResponseHandler {

	final CourierBroadcastDetailsActivity activity;
	
	public BroadcastDetailResponseHandler(CourierBroadcastDetailsActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int status, Header[] headers, String response) {
    	// Runs the base DialogResponseHandler handling before any parsing, so it happens even when
    	// the body cannot be parsed.
    	super.onSuccess(status, headers, response);
    	try {
			JSONObject jsonObject = new JSONObject(response);
			boolean success = jsonObject.getBoolean("success");
			// A reply with success false leaves the activity's destination, lists and task as they
			// were.
			if (success) {
				String data = jsonObject.getString("data");
				// The data value is read as text and parsed again, so this works whether the
				// server sends a nested object or a string holding one.
				JSONObject obj = new JSONObject(data);
				
				// The destination is set before the fields below are read. If one of those fields
				// is missing, the JSONException leaves the new destination in place while parcels,
				// quotations and task keep their earlier values.
				CourierBroadcastDetailsActivity.setDestination(activity, obj.getString("addresseeAddress"));

				String broadcastId = obj.getString("broadcastId");  // 主键
				
				String broadcastType = obj.getString("broadcastType");   // 广播类型
				
				String totalCount = obj.getString("totalCount");  // 拼件个数
				
				String totalWeight = obj.getString("totalWeight");  // 拼件重量
				
				String broadcastRemark = obj.getString("broadcastRemark");  // 广播备注
				
				String broadcastStatus = obj.getString("broadcastStatus");    // 广播状态
				String senderName = obj.getString("senderName");  // 发件人
				
				String senderMobile = obj.getString("senderMobile");  // 发件人手机号
				
				String senderAddressId = obj.getString("senderAddressId");  // 发件人地址id
				
				String senderAddressName = obj.getString("senderAddressName");  // 发件人地址
				
				String senderDetailAddressName = obj.getString("senderDetailAddressName");  // 发件人详细地址
				
				String senderLongitude = obj.getString("senderLongitude");  // 发件人地址经度
				
				String senderLatitude = obj.getString("senderLatitude");  // 发件人地址纬度
				
				String createTime = obj.getString("createTime");  // 创建时间
				
				boolean newFlag = obj.getBoolean("newFlag");
				
				String parcelData = obj.getString("parcelData");  // 快递单
				String quotateData = obj.getString("quotateData");// 报价记录
				
				// 状态5按状态2处理
				String state = broadcastStatus;
				// Status 5 is treated as status 2, so "5" becomes "2" while "3" or any other value
				// passes through unchanged. An empty status is kept as is and is never parsed.
				// Only the task's status uses this mapped value.
				if (!TextUtils.isEmpty(state) && Integer.parseInt(state) == 5) {
					state = "2";
				}
				
				// The list is replaced before the loop, so this reply's parcels are not added to
				// an earlier reply's. Each parsed parcel is appended through getParcels.
				CourierBroadcastDetailsActivity.setParcels(activity, new ArrayList<ParcelModel>());
				JSONArray arr = new JSONArray(parcelData);
				for (int i=0; i < arr.length(); i++) {
					// optString gives each array element as text, which is then parsed again into
					// an object.
					JSONObject obj2 = new JSONObject(arr.optString(i));
					String parcelId = obj2.getString("parcelId");// id
					String parcelAddressId = obj2.getString("parcelAddressId");// 目的地id
					String parcelAddress = obj2.getString("parcelAddress");// 目的地详细地址
					String parcelWeight = obj2.getString("parcelWeight");// 托寄物重量
					
					ParcelModel parcel = new ParcelModel();
					parcel.setParcelId(parcelId);
					parcel.setAddressId(parcelAddressId);
					// Dashes and vertical bars are stripped from the address, so "A-B|C" is stored
					// as "ABC".
					parcel.setAddress(parcelAddress.replace("-", "").replace("|", ""));
					parcel.setWeigth(parcelWeight);
					CourierBroadcastDetailsActivity.getParcels(activity).add(parcel);
				}
				
				CourierBroadcastDetailsActivity.setQuotations(activity, new ArrayList<RobQuotationModel>());
				// An empty quotateData string skips parsing and leaves the new quotation list
				// empty.
				if (!TextUtils.isEmpty(quotateData)) {
					JSONArray arr2 = new JSONArray(quotateData);
					for (int i=0; i < arr2.length(); i++) {
						JSONObject obj2 = new JSONObject(arr2.optString(i));
						String id = obj2.getString("id");             // 主键
						String robId = obj2.getString("robId");       // 快递任务id
						String compId = obj2.getString("compId");     // 快递公司id
						String memberId = obj2.getString("memberId"); // 快递员id
						String memberName = obj2.getString("memberName"); //用户名字
						String memberPhone = obj2.getString("memberPhone");//用户电话
						String netName = obj2.getString("netName");;   // 快递公司名称
						String imageUrl = obj2.getString("imageUrl");   // 快递员头像
						String robStatus = obj2.getString("robStatus");  // 抢单状态
						String successFlag = obj2.getString("successFlag"); //是否选择成功
						String quotationAmt = obj2.getString("quotationAmt");	//报价价格
						String quotationType = obj2.getString("quotationType"); //快递员接单类型
						String isNew = obj2.getString("isNew");
						String createTime2 = obj2.getString("createTime");  //快递员报价时间      
						
						RobQuotationModel m = new RobQuotationModel();
						m.setId(id);
						m.setRobId(robId);
						m.setCompId(compId);
						m.setMemberName(memberName);
						m.setMemberPhone(memberPhone);
						m.setNetName(netName);
						m.setMemberId(memberId);
						m.setImageUrl(imageUrl);
						m.setRobStatus(robStatus);
						m.setSuccessFlag(successFlag);
						m.setQuotationAmt(quotationAmt);
						m.setQuotationType(quotationType);
						m.setIsNew(isNew);
						m.setCreateTime(createTime2);
						
						CourierBroadcastDetailsActivity.getQuotations(activity).add(m);
					}
				}
				
				// A new task replaces the old one, and each setter below reaches it again through
				// getTask.
				CourierBroadcastDetailsActivity.setTask(activity, new BroadcastTaskModel());
				CourierBroadcastDetailsActivity.getTask(activity).setBroadcastId(broadcastId);
				CourierBroadcastDetailsActivity.getTask(activity).setBroadcastType(broadcastType);
				CourierBroadcastDetailsActivity.getTask(activity).setTotalCount(totalCount);
				CourierBroadcastDetailsActivity.getTask(activity).setTotalWeight(totalWeight);
				CourierBroadcastDetailsActivity.getTask(activity).setBroadcastRemark(broadcastRemark);
				// The mapped state is stored here, not the raw broadcastStatus.
				CourierBroadcastDetailsActivity.getTask(activity).setBroadcastStatus(state);
				CourierBroadcastDetailsActivity.getTask(activity).setSenderName(senderName);
				CourierBroadcastDetailsActivity.getTask(activity).setSenderMobile(senderMobile);
				CourierBroadcastDetailsActivity.getTask(activity).setSenderAddressId(senderAddressId);
				CourierBroadcastDetailsActivity.getTask(activity).setSenderAddressName(senderAddressName);
				CourierBroadcastDetailsActivity.getTask(activity).setSenderDetailAddressName(senderDetailAddressName);
				CourierBroadcastDetailsActivity.getTask(activity).setSenderLongitude(senderLongitude);
				CourierBroadcastDetailsActivity.getTask(activity).setSenderLatitude(senderLatitude);
				// createTime must hold a whole number that fits a long, because the task stores it
				// as a number, not as text.
				CourierBroadcastDetailsActivity.getTask(activity).setCreateTime(Long.parseLong(createTime));
				CourierBroadcastDetailsActivity.getTask(activity).setNewFlag(newFlag);
				// The task takes the parcel and quotation lists filled above, so those loops must
				// run before this line.
				CourierBroadcastDetailsActivity.getTask(activity).setParcelList(CourierBroadcastDetailsActivity.getParcels(activity));
				CourierBroadcastDetailsActivity.getTask(activity).setRobQuotationList(CourierBroadcastDetailsActivity.getQuotations(activity));
				
				// Display comes last, once the task has every field and both lists.
				CourierBroadcastDetailsActivity.showTaskStatic(activity, CourierBroadcastDetailsActivity.getTask(activity));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
