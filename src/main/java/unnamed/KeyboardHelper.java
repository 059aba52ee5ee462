/*
 * Wraps InputMethodManager so callers can show or hide the soft keyboard through one shared
 * instance. hideKeyboardFromWindow casts the stored context to Activity, so it needs an Activity
 * to have been passed at some point.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Singleton that keeps the context of the first caller, replaced by any Activity passed to a later
 * getInstance call. Other contexts passed to later getInstance calls are ignored.
 */
public class KeyboardHelper {

    public static KeyboardHelper instance = null;
    private InputMethodManager inputMethodManager;
    private Context context;

    /**
     * Creating the instance also toggles the keyboard on, so the first getInstance call has that
     * side effect and later calls do not.
     */
    private KeyboardHelper(Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        showKeyboard();
    }

    public static KeyboardHelper getInstance(
            Context context) {
        if (instance == null) {
            instance = new KeyboardHelper(context);
        } else if (context instanceof Activity) {
            instance.context = context;
        }
        return instance;
    }

    /**
     * toggleSoftInput flips the current state, so calling this while the keyboard is already up
     * can hide it instead.
     */
    public void showKeyboard() {
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,// 强制显示
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Toggles only when the manager reports no active view, using flags 0 and HIDE_NOT_ALWAYS.
     */
    public void showKeyboardIfHidden() {
        if (!inputMethodManager.isActive())
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides via the EditText's window token, and does nothing when the manager reports no active
     * view.
     */
    public void hideKeyboard(EditText editText) {
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(
                    editText.getWindowToken(),
                    0);
    }

    /**
     * Uses the decor view's token, so no particular field is needed. peekDecorView returns null
     * before the window content exists, which is why the null check follows.
     */
    public void hideKeyboardFromWindow(){
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
