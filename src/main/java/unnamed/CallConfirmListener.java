/*
 * Confirm-button handler of a call dialog: it dismisses the dialog, then dials the net telephone
 * number of the model held by the CallClickListener, using that listener's adapter context.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class CallConfirmListener implements View.OnClickListener {
    final CallClickListener callListener;
    final MyCommonDialog dialog;

    CallConfirmListener(CallClickListener callListener, MyCommonDialog dialog) {
        this.callListener = callListener;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog and dials the express company's number.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppInfoUtils.callPhone(callListener.adapter.context11, callListener.model.getNetTel());
    }
}
