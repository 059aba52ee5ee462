/*
 * Closes the given dialog on click; CartFragment uses it for the acknowledgement button of the
 * one-shop checkout tip.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class DismissNeutralListener implements View.OnClickListener {

    final CartFragment fragment;
    final MyCommonDialog myDialog;

    DismissNeutralListener(CartFragment fragment, MyCommonDialog myDialog) {
        this.fragment = fragment;
        this.myDialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        myDialog.dismiss();
    }
}
