/*
 * Handles messages for an ExpressDynamicDetailActivity through the activity's static accessors.
 * Message 0 updates the status and refreshes the list, then may post further messages to the
 * activity's refreshHandler. Message 3 shows the detail layout and fills the sender address,
 * phone, weight and note views from a ParcelSendInfoModel held by DaoFactory.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.activity.express.query.ExpressDynamicDetailActivity;
import com.renlarel.ilife.ahibernate.model.express.ParcelSendInfoModel;

/**
 * @ClassName ExpressDetailHandler
 * @Description ExpressDynamicDetailActivity的消息处理
 *
 */
public class ExpressDetailHandler extends Handler {

	final ExpressDynamicDetailActivity activity;

	public ExpressDetailHandler(ExpressDynamicDetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ExpressDynamicDetailActivity.callUpdateStatus(activity);
			ExpressDynamicDetailActivity.callRefreshList(activity);
			// Message 3 goes to refreshHandler, not to this handler, when isOkdi holds; message 2
			// is sent only for member type 1 with check state 0.
			if (ExpressDynamicDetailActivity.isOkdi(activity)) {
				activity.refreshHandler.sendEmptyMessage(3);
			}
			if (ExpressDynamicDetailActivity.getMemberType(activity) == 1) {
				if (ExpressDynamicDetailActivity.getCheckState(activity) == 0) {
					activity.refreshHandler.sendEmptyMessage(2);
				}
			}
			break;
		case 3:
			ExpressDynamicDetailActivity.getDetailLayout(activity).setVisibility(View.VISIBLE);

				// The model key is the expression getNetId plus getBillNo. When no model is found,
				// the layout is still shown but every view keeps its previous text.
				ParcelSendInfoModel parcel = (ParcelSendInfoModel) DaoFactory.getInstance(activity.context).getModel(
						ExpressDynamicDetailActivity.getNetId(activity) + ExpressDynamicDetailActivity.getBillNo(activity));
				if (null != parcel) {
					// 设置发件地址
					ExpressDynamicDetailActivity.getSendAdderView(activity).setText(parcel.getSendAddress());
					// 设置发件人电话
					String sendName = parcel.getSendName();
					if(TextUtils.isEmpty(sendName)) {
					    ExpressDynamicDetailActivity.getTelView(activity).setText(parcel.getSendMobile());
					} else {
					    ExpressDynamicDetailActivity.getTelView(activity).setText(parcel.getSendMobile()+"("+sendName+")");
					}
					
					// 设置重量
					if (!TextUtils.isEmpty(parcel.getChareWeightForsender())) {
						// The weight gets the 千克 (kilogram) suffix and is set only when present;
						// an empty weight leaves the old text in place.
						ExpressDynamicDetailActivity.getWeightView(activity).setText(parcel.getChareWeightForsender() + "千克");
					}
					ExpressDynamicDetailActivity.getNoteView(activity).setText(parcel.getParcelRemark());
					
				}
			break;
		}
	}

}
