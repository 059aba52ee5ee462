/*
 * On focus gain it selects all text in the NumberPicker's edit field so typing replaces it; on
 * focus loss it clears the selection and passes the view to NumberPicker.handleFocusLost.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.shoppingtrolley.NumberPicker;

public class NumberPickerFocusListener implements View.OnFocusChangeListener {
	final NumberPicker picker;
	
	public NumberPickerFocusListener(NumberPicker picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			NumberPicker.getEditText(picker).selectAll();
		} else {
			NumberPicker.getEditText(picker).setSelection(0, 0);
			NumberPicker.handleFocusLost(picker, v);
		}
	}

}
