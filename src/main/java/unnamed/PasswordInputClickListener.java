/*
 * Runs the enter-then-confirm step of pay-password setup, with MyFragment.payPassword as the
 * shared state between two dialogs. On the first valid entry the value is stored, the dialog
 * closes, and a new dialog opens with the confirm title. On the second, a match sends the password
 * through verifyPayPassword and clears the stored value; a mismatch shows an error and keeps the
 * dialog open. No closes the dialog and drops any stored entry so the next attempt starts over.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.view.InPutCodeDialog;
import com.renlarel.ilife.view.InputCodeDialogOnClickListener;

// 点击监听器
class PasswordInputClickListener implements InputCodeDialogOnClickListener
{
    final MyFragment owner;
    final InPutCodeDialog dialog;

    PasswordInputClickListener(MyFragment myFragment, InPutCodeDialog dialog)
    {
        owner = myFragment;
        this.dialog = dialog;
    }

    @Override
    public void Yes(String content)
    {
        // 验证密码是否一致
        dialog.clearErrorMsg();
        // The same empty and length checks apply to both entries, and they fail before any stored
        // state is touched.
        if (TextUtils.isEmpty(content))
        {
            dialog.setErrorMsg("密码不能为空");
        }
        else if (StringUtils.isShorterThan(content, 6))
        {
            dialog.setErrorMsg("密码不能少于6位");
        }
        else
        {
            if(TextUtils.isEmpty(owner.payPassword))
            {
                // payPassword has to be set before showPasswordInputDialog runs, because that
                // method picks the title from it.
                owner.payPassword = content;
                dialog.dismiss();
                owner.showPasswordInputDialog();
            }
            else
            {
                if(owner.payPassword.equals(content))
                {
                    owner.verifyPayPassword(owner.payPassword);
                    // Cleared after sending so a later setup starts again at the first-entry
                    // title.
                    owner.payPassword = "";
                    dialog.dismiss();
                }
                else
                {
                    // The stored first entry is kept, so the user may retry the confirmation or
                    // cancel to start over.
                    dialog.setErrorMsg("密码与之前输入不一致");
                }
            }
        }
    }

    @Override
    public void No()
    {
        dialog.dismiss();
        
        if(!TextUtils.isEmpty(owner.payPassword))
        {
            owner.payPassword = "";
        }
    }
}
