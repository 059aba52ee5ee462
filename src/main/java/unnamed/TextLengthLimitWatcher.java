/*
 * Caps the message input of OfferDetailsActivity by truncating it inside onTextChanged. The other
 * two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.home.OfferDetailsActivity;

/**
 * 输入留言长度超过20个字符时, 做截取;
 */
public class TextLengthLimitWatcher implements TextWatcher {
    final OfferDetailsActivity activity;

    public TextLengthLimitWatcher(final OfferDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the length from the input itself rather than from s. A 23-character paste keeps
        // characters 0 to 19. The setText below fires this callback again, but the text is then
        // exactly 20 long, so it stops there.
        if (OfferDetailsActivity.getMessageInput(activity).getText().length() > 20) {
            OfferDetailsActivity.getMessageInput(activity).setText(
                    OfferDetailsActivity.getMessageInput(activity).getText().toString()
                            .substring(0, 20));
            // setText resets the cursor, so the cursor is put back at the end of the shortened
            // text.
            OfferDetailsActivity.getMessageInput(activity).setSelection(
                    OfferDetailsActivity.getMessageInput(activity).getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
