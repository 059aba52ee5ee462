/*
 * Caps the phone field at 11 characters, refreshes the login button on each change, and starts a
 * registration check once the text is a valid mobile number.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
	final LoginOrdinaryFragment fragment;

	PhoneTextWatcher(LoginOrdinaryFragment fragment) {
		this.fragment = fragment;
	}

	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		if (fragment.phoneInput.getText().length() > 11) {
			fragment.phoneInput.setText(fragment.phoneInput.getText().toString().substring(0, 11));
			fragment.phoneInput.setSelection(fragment.phoneInput.getText().length());
		}
		fragment.updateButtonState();
	}

	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	public void afterTextChanged(Editable es) {
		// Runs after every edit that leaves a valid number, so each such edit sends a new request.
		if (StringUtils.isMobileNumber(fragment.phoneInput.getText().toString())) {
			fragment.checkPhoneRegistered(fragment.phoneInput.getText().toString());
		}
	}
}
