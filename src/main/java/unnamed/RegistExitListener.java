/*
 * Handles the registration exit dialog: Yes dismisses it, calls clear on the DaoFactory instance
 * and finishes RegistActivity; No only dismisses it.
 */
package unnamed;

import com.renlarel.ilife.activity.login.RegistActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class RegistExitListener implements DialogOnClickListener {
	final RegistActivity activity;

	public RegistExitListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Yes() {
		RegistActivity.getExitDialog(activity).dismiss();
		DaoFactory.getInstance(activity.context).clear();
		activity.finish();
	}

	@Override
	public void No() {
		RegistActivity.getExitDialog(activity).dismiss();
	}
}
