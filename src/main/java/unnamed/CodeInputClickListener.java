/*
 * Handles the buttons of the verification-code dialog in the pay-password flow: Yes checks the
 * entered code locally, then sends it with the session phone through MyFragment.resetPayPassword,
 * whose VerifyCodeCallback decides what follows; No closes the dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.view.InputCodeDialogOnClickListener;

class CodeInputClickListener implements InputCodeDialogOnClickListener
{
    final MyFragment owner;

    CodeInputClickListener(MyFragment myFragment)
    {
        owner = myFragment;
    }

    @Override
    public void Yes(String content)
    {
        // 验证验证码是否正确
        owner.codeDialog.clearErrorMsg();
        // An empty entry gets its own message before the length check; on either error the dialog
        // stays open for another try.
        if (TextUtils.isEmpty(content))
        {
            owner.codeDialog.setErrorMsg("验证码不能为空");
        }
        else if (StringUtils.isShorterThan(content, 6))
        {
            owner.codeDialog.setErrorMsg("验证码不能少于6位");
        }
        else
        {
            // The dialog is not dismissed here; VerifyCodeCallback closes it only when the server
            // accepts the code.
            String phone = UserSession.getUserPhone(owner.activity);
            // 校验验证码
            owner.resetPayPassword(phone, content);
        }
    }

    @Override
    public void No()
    {
        owner.codeDialog.dismiss();
    }
}
