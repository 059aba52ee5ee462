/*
 * Keeps the feedback screen's remaining-characters label and submit button in step with the text
 * field on each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.my.FeedbackActivity;

public class FeedbackWatcher implements TextWatcher {

	final FeedbackActivity activity;
	
	public FeedbackWatcher(FeedbackActivity activity) {
		this.activity = activity;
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
		// Shows 70 minus the trimmed length, e.g. 12 non-blank characters give "58"; the value is
		// not clamped, so more than 70 characters show a negative number.
		FeedbackActivity.getFeedbackText(activity).setText(70 - s.toString().trim().length() + "");
		if (s.length() > 0) {
			FeedbackActivity.getSubmitButton(activity).setEnabled(true);
		} else {
			FeedbackActivity.getSubmitButton(activity).setEnabled(false);
		}
	}
}
