/*
 * Cancel-button handler for the courier call dialog; a click only dismisses the dialog it was
 * given.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class DismissClickListener implements View.OnClickListener {
    final MyCommonDialog dialog;
    final CallCourierClickListener parent;

    DismissClickListener(CallCourierClickListener parent, MyCommonDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
