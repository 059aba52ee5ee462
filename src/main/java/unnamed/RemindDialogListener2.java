/*
 * Button handlers for the cancel-confirmation dialog. Both close the adapter's current
 * remindDialog, and confirming also sends the delete request for the captured position and
 * inquiry.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.InquiryModel;
import com.renlarel.ilife.view.DialogOnClickListener;

class RemindDialogListener2 implements
		DialogOnClickListener {
	
	final MyBroadcastAdapter adapter;
	final InquiryModel inquiry;
	final int position;
	
	RemindDialogListener2(MyBroadcastAdapter adapter,int position,InquiryModel inquiry)
	{
		this.adapter=adapter;
		this.position=position;
		this.inquiry=inquiry;
	}

	@Override
	public void Yes()
	{
		adapter.remindDialog.dismiss();
		// The member id is read from the session at confirm time.
		adapter.deleteInquiry(position, UserSession.getMemberId(adapter.context), inquiry.getInquiryId());
	}
				
	@Override
	public void No()
	{
		adapter.remindDialog.dismiss();
	}
}
