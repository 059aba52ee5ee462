/*
 * Watches the phone field on the find-password screen. Eleven or more characters enable the
 * validate button and record the text as the phone to send to, and fewer disable the button. Every
 * change refreshes the next button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.login.FindUserPsdActivity;

public class PhoneInputWatcher implements TextWatcher {
    final FindUserPsdActivity activity;

    public PhoneInputWatcher(FindUserPsdActivity context) {
        this.activity = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        // For example, 10 characters leave the button disabled and sentPhone unchanged, and the
        // 11th character enables the button and stores the full text.
        if (s.length() >= 11) {
            FindUserPsdActivity.getValidateButton(activity).setEnabled(true);
            activity.sentPhone = FindUserPsdActivity.getPhoneInput(activity).getText()
                    .toString();
        } else {
            FindUserPsdActivity.getValidateButton(activity).setEnabled(false);
        }
        FindUserPsdActivity.refreshNextButton(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end of the text after each change.
        FindUserPsdActivity.getPhoneInput(activity).setSelection(
                FindUserPsdActivity.getPhoneInput(activity).getText().toString().length());
    }
}
