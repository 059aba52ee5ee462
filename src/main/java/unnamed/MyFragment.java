/*
 * Drives the "My" tab: refreshUserInfo fills the header and update badge from UserSession, and
 * onClick routes each row either straight to a screen or, for rows that need a login, to
 * LoginDialog, whose LoginSuccessCallback resumes the click. Opening the wallet runs a callback
 * chain: openWallet asks whether a pay password exists, and if none does, a reminder dialog leads
 * through sendVerifyCode, the code dialog, resetPayPassword, two password dialogs and
 * verifyPayPassword. The chain shares codeDialog, payPassword (the first password entry awaiting
 * confirmation) and canSendCode, which a successful send clears and SendCodeTimer restores after
 * 120 seconds.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.login.NewLoginActivity;
import com.renlarel.ilife.activity.my.AboutActivity;
import com.renlarel.ilife.activity.my.FeedbackActivity;
import com.renlarel.ilife.activity.my.InvitationActivity;
import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.activity.my.UserInfoActivity;
import com.renlarel.ilife.view.InPutCodeDialog;
import com.renlarel.ilife.view.LoginDialog;
import com.renlarel.ilife.view.RemindDialog;
import com.umeng.update.UmengUpdateAgent;

public class MyFragment extends BaseTitleFragment
{
    private RelativeLayout infoLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView phoneText;
    private RelativeLayout walletLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout extraMoneyLayout;
    private RelativeLayout invitationLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout aboutLayout;
    /**
     * Package-private so AppUpdateListener can toggle it after a manual update check.
     */
    TextView                updateBadge;
    /**
     * Re-read from UserSession.isFlagSet on every refreshUserInfo call.
     */
    private boolean                   hasNewVersion;
    /**
     * Cached login state that onClick relies on; it is only as current as the last refreshUserInfo
     * call.
     */
    private boolean loggedIn;

    private ImageLoader2 imageLoader;

    /**
     * Created anew by each showVerifyCodeDialog call and used by CodeInputClickListener and
     * VerifyCodeCallback; null until the first code dialog is shown.
     */
    InPutCodeDialog codeDialog;
    /**
     * First password entry held between the two password dialogs: empty or null means the next
     * dialog asks for a new password, set means it asks for confirmation; cleared after a match or
     * on cancel.
     */
    String payPassword;
    /**
     * Set to false when SendCodeCallback reports a successful send, back to true when
     * SendCodeTimer finishes; SendCodeClickListener checks it.
     */
    boolean canSendCode = true;

    @Override
    protected void initView()
    {
        setTitle("我的");
        setContentLayoutRes(R.layout.fragment_my);

        // Avatar loader used by refreshUserInfo, which dereferences it in the logged-out branch
        // without a null check.
        imageLoader = ImageLoader2.create(activity, "userHead");
    }

    @Override
    protected void initContentView(View view)
    {
        infoLayout = (RelativeLayout) view.findViewById(R.id.rl_info);
        avatarImage = (ImageView) view.findViewById(R.id.iv_pic);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        walletLayout = (RelativeLayout) view.findViewById(R.id.rl_my_wallet);
        collectLayout = (RelativeLayout) view.findViewById(R.id.rl_my_collect);
        extraMoneyLayout = (RelativeLayout) view.findViewById(R.id.rl_extra_money);
        invitationLayout = (RelativeLayout) view.findViewById(R.id.rl_invitation);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        checkUpdateLayout = (RelativeLayout) view.findViewById(R.id.rl_check_update);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        updateBadge = (TextView) view.findViewById(R.id.tv_update);

        // Every row shares this fragment as its listener, and onClick dispatches on the view id.
        infoLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        extraMoneyLayout.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        // First fill of the header as soon as the views exist.
        refreshUserInfo();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing on resume and on unhide makes the header follow login or profile changes made
        // on other screens or while another tab was showing.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        
        if(!hidden)
        {
            refreshUserInfo();
        }
    }

    /**
     * Refreshes the badge and header from UserSession; LoginSuccessCallback also calls it after a
     * dialog login.
     */
    public void refreshUserInfo()
    {
        hasNewVersion = UserSession.isFlagSet(activity);
        if (hasNewVersion)
        {
            updateBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            updateBadge.setVisibility(View.GONE);
        }

        loggedIn = UserSession.isLoggedIn(activity);
        
        LogUtil.log("tester", "----> 登录" + loggedIn);
        
        if(!loggedIn)
        {
            nameText.setText("未登录");
            // Logged out: the name shows the not-logged-in text in black and the phone row is
            // hidden.
            nameText.setTextColor(getResources().getColor(R.color.black));
            phoneText.setVisibility(View.GONE);
            
            imageLoader.display(avatarImage, "", R.drawable.icon_more_head);
        }
        else
        {
            String imgPath = UserSession.getImageUrl(activity);
            String userName = UserSession.getUserName(activity);
            String userPhone = UserSession.getUserPhone(activity);

            if (!TextUtils.isEmpty(userName))
            {
                // The literal default-nickname value gets the tv_name colour, and real names are
                // black; an empty name sets the default text but keeps whatever colour was set
                // before.
                if ("未设置昵称".equals(userName))
                {
                    if (nameText != null)
                    {
                        nameText.setText("未设置昵称");
                        nameText.setTextColor(getResources().getColor(R.color.tv_name));
                    }
                }
                else
                {
                    if (nameText != null)
                    {
                        nameText.setText(userName);
                        nameText.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
            else
            {
                nameText.setText("未设置昵称");
            }

            if (avatarImage != null)
            {
                // 清除控件上的tag
                avatarImage.setTag(null);
            }

            if (imageLoader != null)
            {
                // Loads the stored image path into the avatar, with icon_more_head passed as the
                // fallback drawable.
                imageLoader.display(avatarImage, imgPath, R.drawable.icon_more_head);
            }

            if (phoneText != null)
            {
                phoneText.setText(userPhone);
                phoneText.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Update and About need no login; the info row sends logged-out users to NewLoginActivity,
        // while wallet, collect, invitation and feedback open LoginDialog. LoginSuccessCallback
        // resumes only wallet and collect, so invitation and feedback need a second tap after
        // logging in.
        switch (v.getId())
        {
            case R.id.rl_info:
                // 用户资料修改
                if(loggedIn)
                {
                    startActivity(new Intent(activity, UserInfoActivity.class));
                }
                else
                {
                    startActivity(new Intent(activity, NewLoginActivity.class));
                }
                break;
            case R.id.rl_my_wallet:
                // 打开钱包余额界面
                if(loggedIn)
                {
                    openWallet();
                }
                else
                {
                    showLoginDialog(R.id.rl_my_wallet);
                }
                break;
            case R.id.rl_my_collect:
                // 我的收藏
                if(loggedIn)
                {
                    openActivity(MyCollectActivity.class, false, -1);
                }
                else
                {
                    showLoginDialog(R.id.rl_my_collect);
                }
                break;
            case R.id.rl_invitation:
                // 打开邀请好友界面
                if(loggedIn)
                {
                    openActivity(InvitationActivity.class, false, -1);
                }
                else
                {
                    showLoginDialog(R.id.rl_invitation);
                }
                break;
            case R.id.rl_feedback:
                // 用户反馈
                if(loggedIn)
                {
                    startActivity(new Intent(activity, FeedbackActivity.class));
                }
                else
                {
                    showLoginDialog(R.id.rl_feedback);
                }
                break;
            case R.id.rl_check_update:
                // 检查更新
                checkUpdate();
                break;
            case R.id.rl_about:
                // 关于我们
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            default:
                break;
        }
    }
    
    private void checkUpdate()
    {
        // Auto popup is turned off and the listener is set before update is called, so
        // AppUpdateListener alone decides the badge, toast and dialog.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new AppUpdateListener(this));
        UmengUpdateAgent.update(activity);
    }
    
    /**
     * The clicked id travels into LoginSuccessCallback so the right action can run after login.
     */
    private void showLoginDialog(final int clickedId)
    {
        LoginDialog loginDialog = new LoginDialog(activity);
        loginDialog.setLoginStateListener(new LoginSuccessCallback(this, clickedId));
        loginDialog.show();
    }
    
    /**
     * Asks the server whether a pay password exists; WalletCheckCallback opens the wallet or
     * starts the set-password flow.
     */
    final void openWallet()
    {
        DialogResponseHandler checkPwdIsExistHandler = new WalletCheckCallback(this, activity, true);
        HttpApi.checkAccountPwdIsExist(checkPwdIsExistHandler, UserSession.getMemberId(activity));
    }

    /**
     * Sends the confirmed password; without a network nothing is sent and nothing is shown.
     * SetPayPasswordCallback opens the wallet on success.
     */
    void verifyPayPassword(String paypassword)
    {
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            DialogResponseHandler handle = new SetPayPasswordCallback(this, activity, true);
            String memberId = UserSession.getMemberId(activity);
            HttpApi.setWalletPassword(handle, memberId, paypassword);
        }
    }

    final void showSetPayPasswordDialog()
    {
        // Masks indices 3 to 6. Example: "12345678901" becomes "123****8901"; for a 5-character
        // phone only indices 3 and 4 are masked.
        char[] phoneNumbers = UserSession.getUserPhone(activity).toCharArray();
        for (int i = 0; i < phoneNumbers.length; i++)
        {
            if (i >= 3 && i <= 6)
            {
                phoneNumbers[i] = '*';
            }
        }
        String userPhone = String.valueOf(phoneNumbers);

        String contenText = "您还没有设置支付密码，系统将发送验证码到" + userPhone + "手机上，是否现在设置？";
        SpannableStringBuilder style = new SpannableStringBuilder(contenText);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                this.getResources().getColor(R.color.blue_deep));
        // s and e are the same index, so the blue_deep span runs from the masked phone's start to
        // its end.
        int s = contenText.indexOf(userPhone);
        int e = contenText.indexOf(userPhone);
        style.setSpan(blueSpan, s, userPhone.length() + e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        RemindDialog dialog = new RemindDialog(activity);
        dialog.setContent(style);
        dialog.setButtonNo("取消");
        dialog.setButtonYes("设置");
        // Yes sends the code only while canSendCode is true; see SendCodeClickListener.
        dialog.setDialogOnClickListener(new SendCodeClickListener(this, dialog));
        dialog.show();
    }
    /**
     * SendCodeCallback opens the code dialog and starts the resend timer once the server confirms
     * the send.
     */
    final void sendVerifyCode()
    {
        DialogResponseHandler responseHandler = new SendCodeCallback(this, activity, true);
        String memberPhone = UserSession.getUserPhone(activity);
        HttpApi.sendVerifyCodeCreateAccount(responseHandler, memberPhone);
    }

    /**
     * Called from SendCodeCallback after a confirmed send and replaces codeDialog; a 6-character
     * maximum together with the 6-character minimum in CodeInputClickListener means a code must be
     * exactly 6 characters.
     */
    final void showVerifyCodeDialog()
    {
        codeDialog = new InPutCodeDialog(activity);
        codeDialog.setTitle("输入验证码");
        codeDialog.setButtonNo("取消");
        codeDialog.setButtonYes("确定");
        codeDialog.setContentInputType();
        codeDialog.setContentMaxLen(6);
        codeDialog.setDialogOnClickListener(new CodeInputClickListener(this));
        codeDialog.show();
    }

    /**
     * Only checks the code with the server; VerifyCodeCallback opens the password dialog when the
     * code is accepted.
     */
    final void resetPayPassword(String phone, String code)
    {
        HttpApi.validVerifyCodeCreateAccount(new VerifyCodeCallback(this, activity, true), phone, code);
    }
    
    /**
     * Called twice per setup, first from VerifyCodeCallback and then from
     * PasswordInputClickListener; the title depends on whether payPassword already holds a first
     * entry. Maximum length 6 plus the listener's 6-character minimum means the password is
     * exactly 6 characters.
     */
    final void showPasswordInputDialog()
    {
        InPutCodeDialog pwdDialog = new InPutCodeDialog(activity);
        
        if(TextUtils.isEmpty(payPassword))
        {
            pwdDialog.setTitle("设置易达支付密码");
        }
        else
        {
            pwdDialog.setTitle("再次输入易达支付密码");
        }
        
        pwdDialog.setButtonNo("取消");
        pwdDialog.setButtonYes("确定");
        pwdDialog.setContentInputTypePasAndNum();
        pwdDialog.setContentMaxLen(6);
        
        pwdDialog.setDialogOnClickListener(new PasswordInputClickListener(this, pwdDialog));
        pwdDialog.show();
    }
    
    // 120秒后才能再次发送验证码
    CountDownTimer countDownTimer = new SendCodeTimer(this, 120000L, 1000L);

    /**
     * Cancelling stops a running resend countdown so SendCodeTimer does not write to this fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy()
    {
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        
        super.onDestroy();
    }
}
