/*
 * Edits the member's nickname. The current name arrives as the "name" intent extra and is cut to
 * ten characters before it is prefilled. The header's right-hand save action starts disabled, and
 * a NicknameWatcher built with this activity sees each edit. Saving trims the text and shows a
 * toast unless StringUtils.isChineseOrDigitOrLetter accepts it; otherwise it sends the name with
 * the member id through HttpApi.editMemberInfo to a NicknameUpdateHandler that also holds the new
 * name.
 */
package com.renlarel.ilife.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.view.ClearEditText;

import unnamed.NicknameUpdateHandler;
import unnamed.NicknameWatcher;
import unnamed.HttpApi;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class EditUserNameActivity extends BaseActivity {

    private ClearEditText nameEdit;
    private String originalName;
    private String memberId;
    private String newName;

    /**
     * Static accessor so that code outside the class, given only the activity, can reach the
     * private edit field.
     */
    public static ClearEditText getNameEdit(EditUserNameActivity instance) {
        return instance.nameEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("昵称");
        originalName = getIntent().getStringExtra("name");
        setRightText("保存");
        setRightEnabled(false);
        memberId = UserSession.getMemberId(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_edit_user_name);
        nameEdit = (ClearEditText) findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new NicknameWatcher(this));
        if (!TextUtils.isEmpty(originalName)) {
            // Example: a 12-character name keeps its first 10 characters, and the cursor is then
            // placed after the last of them.
            if (originalName.length() > 10) {
                originalName = originalName.substring(0, 10);
            }
            nameEdit.setText(originalName);
            nameEdit.setSelection(originalName.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_right:
                newName = nameEdit.getText().toString().trim();

                // The name is trimmed first, so leading and trailing spaces are neither checked
                // nor sent.
                if (!StringUtils.isChineseOrDigitOrLetter(newName)) {
                    ToastUtil.showToast(context, "昵称不能包含符号");
                } else {
                    submitName(memberId, newName);
                }
                break;
        }
    }

    private void submitName(String memberId, String nickName) {
        HttpApi.editMemberInfo(new NicknameUpdateHandler(this, context, true,
                nickName), memberId, nickName);
    }
}
