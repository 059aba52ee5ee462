/*
 * Receives the fragment's ACTION_UPDATE_PHONE broadcast and copies a non-empty EXTRA_UPDATED_PHONE
 * value into the phone field.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class PhoneUpdateReceiver extends BroadcastReceiver {
	final LoginOrdinaryFragment fragment;

	PhoneUpdateReceiver(LoginOrdinaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equals(LoginOrdinaryFragment.ACTION_UPDATE_PHONE)) {
			String othPhone = intent.getStringExtra(LoginOrdinaryFragment.EXTRA_UPDATED_PHONE);
			if (!TextUtils.isEmpty(othPhone)) {
				fragment.phoneInput.setText(othPhone);
			}
			// The cursor is moved to the end even when no phone was supplied.
			fragment.phoneInput.setSelection(fragment.phoneInput.getText().toString().length());
		}
	}
}
