/*
 * Click listener that dismisses the MyCommonDialog it was built with, whichever view was clicked,
 * and does nothing else.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.view.MyCommonDialog;

public class DialogDismissListener2 implements View.OnClickListener {
	final ShoppingTrolleyActivity activity;
	final MyCommonDialog dialog;

	public DialogDismissListener2(ShoppingTrolleyActivity activity,
			MyCommonDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
