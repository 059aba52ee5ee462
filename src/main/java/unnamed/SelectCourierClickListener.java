/*
 * When a quotation row is clicked, builds a SelectCourierDialog tied to that row's
 * RobQuotationModel, stores it on the activity, fills in its phone number and shows it. The phone
 * is the task's sender mobile. When no task is loaded or its sender mobile is empty, the logged-in
 * user's phone from UserSession is used instead. SelectCourierDialogListener later reads the
 * dialog back through the activity.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.ahibernate.model.express.RobQuotationModel;
import com.renlarel.ilife.view.SelectCourierDialog;

public class SelectCourierClickListener implements View.OnClickListener {

	final CourierBroadcastDetailsActivity.ParcelQuoteAdapter owner;
	final RobQuotationModel model;
	
	public SelectCourierClickListener(CourierBroadcastDetailsActivity.ParcelQuoteAdapter owner, RobQuotationModel model) {
		this.owner = owner;
		this.model = model;
	}
	
	@Override
	public void onClick(View v) {
		// A new dialog is built on each click and replaces the stored one, so the dialog listener
		// acts on the quotation clicked last.
		CourierBroadcastDetailsActivity.setSelectCourierDialog(owner.activity, new SelectCourierDialog(owner.activity.context, R.style.dialog2, new SelectCourierDialogListener(this)));
		
		/**
		 * 任务属性中无发件人手机号，则弹窗中设置为登录用户手机号
		 */
		if (CourierBroadcastDetailsActivity.getTask(owner.activity) == null || TextUtils.isEmpty(CourierBroadcastDetailsActivity.getTask(owner.activity).getSenderMobile())) {
			// The null check comes first, so getSenderMobile is never called on a missing task.
			CourierBroadcastDetailsActivity.getSelectCourierDialog(owner.activity).setPhoneNum(UserSession.getUserPhone(owner.activity.context));
		} else {
			CourierBroadcastDetailsActivity.getSelectCourierDialog(owner.activity).setPhoneNum(CourierBroadcastDetailsActivity.getTask(owner.activity).getSenderMobile());
		}
		
		CourierBroadcastDetailsActivity.getSelectCourierDialog(owner.activity).show();
	}

}
