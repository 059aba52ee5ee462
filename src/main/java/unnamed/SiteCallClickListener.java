/*
 * Click handler for a site's call icon. It picks the first non-empty number from the mobile,
 * company phone and network phone, falling back to a fixed string, and puts it on a dialog with
 * call and cancel buttons.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.ahibernate.model.SiteModel;
import com.renlarel.ilife.view.MyCommonDialog;

class SiteCallClickListener implements View.OnClickListener {
	final SiteListAdapter adapter;
	final SiteModel site;
	
	SiteCallClickListener(SiteListAdapter adapter,SiteModel site){
		this.adapter = adapter;
		this.site = site;
		
	}

	@Override
	public void onClick(View v) {
		MyCommonDialog myDialog = new MyCommonDialog(adapter.adapterContext);
		// A getter that returns null counts as empty, so the next number is tried.
		phone = site.getCompMobile() == null ? null : site.getCompMobile().toString().trim();
		// Trimming makes a blank number count as empty; for example, a mobile of "  " falls
		// through to the company phone.
		String phone2 = site.getCompPhone() == null ? null : site.getCompPhone().toString().trim();
		String phone3 = site.getNetPhone() == null ? null : site.getNetPhone().toString().trim();
		if (TextUtils.isEmpty(phone) || phone == null) {
			if (TextUtils.isEmpty(phone2) || phone2 == null) {
				if (TextUtils.isEmpty(phone3) || phone3 == null) {
					phone = "1234-5678901";
				} else {
					phone = phone3;
				}
			} else {
				phone = phone2;
			}
		}
		myDialog.setMessage(phone);
		myDialog.setPositiveButton("拨打", new CallDialogConfirmListener(this,myDialog));
		myDialog.setNagativeButton("取消", new CallDialogCancelListener(this,myDialog));
	}
	
	/**
	 * Kept as a field that each click overwrites, so the dialog listeners that receive this object
	 * can reach it.
	 */
	String phone;
}
