/*
 * Lets a signed-in member change the password. Both fields feed one watcher type, which copies
 * their text into oldPassword and newPassword and enables the confirm button only when each is at
 * least six characters long. Pressing the button Base64-encodes both values and sends them, with
 * the member id from UserSession, through HttpApi.changePwd; a ChangePasswordHandler receives the
 * reply.
 */
package com.renlarel.ilife.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.view.ClearEditText;

import org.kobjects.base64.Base64;

import unnamed.ChangePasswordHandler;
import unnamed.HttpApi;
import unnamed.UserSession;

public class ChangePasswordActivity extends BaseActivity {

    private ClearEditText oldPwdEdit;
    private ClearEditText newPwdEdit;
    private Button confirmButton;
    private String savedPassword;

    /**
     * Last text seen in the two fields, refreshed on every edit by PasswordTextWatcher; onClick
     * submits these values rather than reading the views again.
     */
    private String oldPassword;
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("修改密码");
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_change_password);
        oldPwdEdit = (ClearEditText) findViewById(R.id.et_old_pwd);
        newPwdEdit = (ClearEditText) findViewById(R.id.et_new_pwd);
        confirmButton = (Button) findViewById(R.id.btn_determine);
        oldPwdEdit.addTextChangedListener(new PasswordTextWatcher());
        newPwdEdit.addTextChangedListener(new PasswordTextWatcher());
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_determine:
                submitPassword(oldPassword, newPassword);
                break;
        }
    }

    /**
     * Each field gets its own instance, but every instance reads both fields, so an edit to either
     * one re-checks the pair.
     */
    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            oldPassword = oldPwdEdit.getText().toString();
            newPassword = newPwdEdit.getText().toString();
            // Example: old "abc123" (6 characters) with new "abc12" (5) keeps the button disabled;
            // one more character in the new field enables it.
            if (oldPassword.length() < 6 || newPassword.length() < 6) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        }

    }

    private void submitPassword(String oldPwd, String newPwd) {
        // Base64 only re-encodes the bytes, so the value sent can be decoded back to the typed
        // text.
        oldPwd = Base64.encode(oldPwd.getBytes());
        newPwd = Base64.encode(newPwd.getBytes());
        HttpApi.changePwd(new ChangePasswordHandler(this, context, true),
                UserSession.getMemberId(context), oldPwd, newPwd);
    }

}
