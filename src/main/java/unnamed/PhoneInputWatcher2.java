/*
 * Reacts to edits in the login phone field by enabling the send-code view once the phone has 11 or
 * more characters, and the login button only when the code field also has at least 6.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneInputWatcher2 implements TextWatcher {

	final LoginSmsFragment fragment;
	
	PhoneInputWatcher2(LoginSmsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		if (s.length() >= 11)
			fragment.sendCodeView.setEnabled(true);
		else
			fragment.sendCodeView.setEnabled(false);
		
		// Both fields are re-checked because InputWatcher only runs on edits to the code field.
		if (fragment.phoneEdit.getText().length() >= 11 && fragment.codeEdit.getText().length() >= 6)
			fragment.sendButton.setEnabled(true);
		else
			fragment.sendButton.setEnabled(false);
		
	}
}
