/*
 * Confirm handler of the call-courier dialog: it dismisses the dialog, then dials the courier's
 * mobile number from the model held by the CallCourierClickListener, using that adapter's context.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class DialClickListener implements View.OnClickListener {
    final CallCourierClickListener parent;
    final MyCommonDialog dialog;

    DialClickListener(CallCourierClickListener parent, MyCommonDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog and dials the courier's mobile number.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppInfoUtils.callPhone(parent.adapter.context8, parent.model.getCourierMobile());
    }
}
