/*
 * Collects free-text feedback and sends it, with the member id and phone number from UserSession,
 * through HttpApi.sendFeedback; a FeedbackHandler receives the reply. A FeedbackWatcher built with
 * this activity sees each edit of the text field. The two static getters expose the feedback text
 * view and the submit button to code outside the class.
 */
package com.renlarel.ilife.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;

import unnamed.FeedbackHandler;
import unnamed.FeedbackWatcher;
import unnamed.HttpApi;
import unnamed.UserSession;

public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit;
    private Button submitButton;
    private TextView feedbackText;

    /**
     * Static accessors let helpers that hold only the activity reach these private views.
     */
    public static TextView getFeedbackText(FeedbackActivity instance) {
        return instance.feedbackText;
    }

    public static Button getSubmitButton(FeedbackActivity instance) {
        return instance.submitButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("意见反馈");
        setContentView(R.layout.activity_feedback);
        contentEdit = (EditText) findViewById(R.id.et_feedback);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new FeedbackWatcher(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The content is trimmed, so surrounding spaces are not sent; an entry made only
                // of spaces becomes an empty string.
                submitFeedback(UserSession.getMemberId(context),
                        UserSession.getUserPhone(context), contentEdit
                                .getText().toString().trim());
                break;
        }
    }

    private void submitFeedback(String memberId, String phoneNo, String content) {
        HttpApi.sendFeedback(new FeedbackHandler(this, context, true),
                memberId, phoneNo, content);
    }

}
