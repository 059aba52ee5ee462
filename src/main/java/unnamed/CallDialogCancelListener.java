/*
 * Click handler for the cancel button of the call dialog that SiteCallClickListener builds; it
 * only dismisses that dialog.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class CallDialogCancelListener implements View.OnClickListener {
	final SiteCallClickListener parent;
	final MyCommonDialog dialog;
	
	CallDialogCancelListener(SiteCallClickListener parent,MyCommonDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
