/*
 * Keeps the note field of InputNoteActivity to 50 characters. It also updates the remaining-count
 * label and the right button's enabled state as the text changes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.express.send.InputNoteActivity;

public class NoteTextWatcher implements TextWatcher {

	final InputNoteActivity activity;
	
	public NoteTextWatcher(InputNoteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// An empty field disables the right button, and any character, even a space, enables it.
		if (s.length() == 0) {
			activity.setRightEnabled(false);
		} else {
			activity.setRightEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// 备注最多50个字符
		if (s.length() >=  51) {
			// The text is cut to its first 50 characters and the cursor moves to the end. For
			// example, 51 typed characters keep 50 and the counter shows 0.
			String content = InputNoteActivity.getNoteEdit(activity).getText().toString().substring(0, 50);
			InputNoteActivity.getNoteEdit(activity).setText(content);
			InputNoteActivity.getNoteEdit(activity).setSelection(content.length());
			InputNoteActivity.getCountView(activity).setText("0");
		} else {
			// The counter ignores leading and trailing spaces, so "ab  " gives 50 - 2 = 48.
			InputNoteActivity.getCountView(activity).setText(50 - s.toString().trim().length()+"");
		}
	}
}
