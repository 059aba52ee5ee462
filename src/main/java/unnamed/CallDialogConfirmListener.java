/*
 * Confirm-button handler that dismisses the given dialog and dials the phone string stored on the
 * SiteCallClickListener, through the context of its adapter.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class CallDialogConfirmListener implements View.OnClickListener {
	final SiteCallClickListener parent;
	final MyCommonDialog dialog;
	
	CallDialogConfirmListener(SiteCallClickListener parent,MyCommonDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog and dials the number it showed.
		dialog.dismiss();
		AppInfoUtils.callPhone(parent.adapter.adapterContext, parent.phone);
	}

}
