/*
 * Closes the call-confirmation dialog when its cancel button is pressed; the dialog is the one
 * passed in by CallClickListener.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class DismissClickListener2 implements View.OnClickListener {
    final CallClickListener callListener;
    final MyCommonDialog dialog;

    DismissClickListener2(CallClickListener callListener, MyCommonDialog dialog) {
        this.callListener = callListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; no call is placed.
        dialog.dismiss();
    }
}
