/*
 * Button handler for the fragment's set-password dialog: Yes dismisses it and opens
 * ModifyUserLoginPasActivity with the current phone under EXTRA_GO_SETTING_PASSWORD; No only
 * dismisses it.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

class RemindDialogListener implements DialogOnClickListener {
	final LoginOrdinaryFragment fragment;

	RemindDialogListener(LoginOrdinaryFragment fragment) {
		this.fragment = fragment;
	}

	public void Yes() {
		// Dismisses the fragment's current dialog field, which showSetPasswordDialog replaces on
		// each call.
		fragment.remindDialog.dismiss();
		Intent settingIntent = new Intent(fragment.getActivity(),
				ModifyUserLoginPasActivity.class);
		settingIntent.putExtra(LoginOrdinaryFragment.EXTRA_GO_SETTING_PASSWORD, fragment.phoneInput.getText().toString());
		fragment.startActivity(settingIntent);
	}

	public void No() {
		fragment.remindDialog.dismiss();
	}

}
