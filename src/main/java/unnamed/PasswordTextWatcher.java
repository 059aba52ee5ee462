/*
 * Keeps the password field to at most 16 characters, refreshes the login button on each change,
 * and strips non-alphanumeric characters after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
	final LoginOrdinaryFragment fragment;

	PasswordTextWatcher(LoginOrdinaryFragment fragment) {
		this.fragment = fragment;
	}

	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// Truncating with setText fires this watcher again; the second pass sees 16 characters and
		// stops.
		if (fragment.passwordInput.getText().length() > 16) {
			fragment.passwordInput.setText(fragment.passwordInput.getText().toString().substring(0, 16));
			fragment.passwordInput.setSelection(fragment.passwordInput.getText().length());
		}
		fragment.updateButtonState();
	}

	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	public void afterTextChanged(Editable es) {
		Editable editable = fragment.passwordInput.getText();
		String str = editable.toString().trim();
		// Removes only the last non-alphanumeric character per pass, scanning from the end. Each
		// delete triggers afterTextChanged again, which removes the next one. The check is skipped
		// while the cursor is at position 0.
		if (!StringUtils.isAlphanumeric(str) && (fragment.passwordInput.getSelectionStart() - 1 >= 0)) {
			// Maps positions in the trimmed text back to the editable, e.g. " a#" trims to "a#"
			// with offset 1.
			int offset = editable.toString().indexOf(str);
			for (int i = str.length() - 1; i >= 0; i--) {
				if (!StringUtils.isAlphanumeric(String.valueOf(str.charAt(i)))) {
					editable.delete(offset + i, offset + i + 1);
					ToastUtil.showToast(fragment.context, "密码不能包含符号");
					break;
				}
			}
		}
	}
}
