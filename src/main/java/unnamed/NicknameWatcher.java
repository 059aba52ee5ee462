/*
 * Limits the nickname field to ten characters and enables the title bar's right action only while
 * the field is not empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.my.EditUserNameActivity;

public class NicknameWatcher implements TextWatcher {

	final EditUserNameActivity activity;
	
	public NicknameWatcher(EditUserNameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Truncates on each change, e.g. pasting 13 characters keeps the first 10 and moves the
		// cursor to the end; setText runs this watcher again, but that pass sees length 10 and
		// changes nothing.
		if (EditUserNameActivity.getNameEdit(activity).getText().length() > 10) {
			EditUserNameActivity.getNameEdit(activity).setText(EditUserNameActivity.getNameEdit(activity).getText().toString().substring(0, 10));
			EditUserNameActivity.getNameEdit(activity).setSelection(EditUserNameActivity.getNameEdit(activity).getText().length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (EditUserNameActivity.getNameEdit(activity).getText().length() > 0)
			activity.setRightEnabled(true);
		else
			activity.setRightEnabled(false);
	}
}
