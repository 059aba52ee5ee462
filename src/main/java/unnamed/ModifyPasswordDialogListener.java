/*
 * Handles the remind dialog on the modify-login-password screen. Yes dismisses it, clears the
 * DaoFactory instance for this context and closes the screen; No only dismisses it.
 */
package unnamed;

import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class ModifyPasswordDialogListener implements DialogOnClickListener{
    final ModifyUserLoginPasActivity activity;

    public ModifyPasswordDialogListener(ModifyUserLoginPasActivity context) {

        this.activity = context;
    }

    @Override
    public void Yes() {
        ModifyUserLoginPasActivity.getRemindDialog(activity).dismiss();
        DaoFactory.getInstance(activity.context).clear();
        activity.finish();
    }

    @Override
    public void No() {
        ModifyUserLoginPasActivity.getRemindDialog(activity).dismiss();
    }
}
