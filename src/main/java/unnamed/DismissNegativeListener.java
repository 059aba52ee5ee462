/*
 * Closes the given dialog on click and leaves the cart untouched; CartFragment uses it for the
 * delete confirmation's cancel button.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.view.MyCommonDialog;

class DismissNegativeListener implements View.OnClickListener {

    final CartFragment fragment;
    final MyCommonDialog myDialog;

    DismissNegativeListener(CartFragment fragment, MyCommonDialog myDialog) {
        this.fragment = fragment;
        this.myDialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        myDialog.dismiss();
    }
}
