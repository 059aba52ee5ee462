/*
 * Handles the reminder dialog that offers to send a verification code: Yes sends the code and
 * closes the dialog only while MyFragment.canSendCode is true, otherwise it toasts the 120-second
 * interval and leaves the dialog open; No just closes it.
 */
package unnamed;

import com.renlarel.ilife.view.DialogOnClickListener;
import com.renlarel.ilife.view.RemindDialog;

class SendCodeClickListener implements DialogOnClickListener
{
    final MyFragment owner;
    final RemindDialog dialog;

    SendCodeClickListener(MyFragment myFragment, RemindDialog dialog)
    {
        owner = myFragment;
        this.dialog = dialog;
    }

    @Override
    public void Yes()
    {
        // 发送验证码
        if (owner.canSendCode)
        {
            owner.sendVerifyCode();
            dialog.dismiss();
        }
        else
        {
            ToastUtil.show(owner.activity, "发送验证码需间隔120秒");
        }
    }

    @Override
    public void No()
    {
        dialog.dismiss();
    }
}
