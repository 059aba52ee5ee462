/*
 * Shows an about screen with the app's version name, taken from the static AppContext.versionName
 * and prefixed with "Version ". It also shows a phone-number text that starts a call through
 * AppInfoUtils.callPhone when tapped.
 */
package com.renlarel.ilife.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.app.AppContext;

import unnamed.AppInfoUtils;

public class AboutActivity extends BaseActivity {

    private TextView versionText;
    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("关于我们");
        initViews();
    }

    /**
     * setContentView must come before the findViewById calls, or both lookups would return null.
     */
    protected void initViews() {
        setContentView(R.layout.activity_about);
        versionText = (TextView) findViewById(R.id.about_version);
        phoneText = (TextView) findViewById(R.id.textView_Phone);
        String versionName = getVersionName();
        versionText.setText("Version " + versionName);
        phoneText.setOnClickListener(this);
    }

    private String getVersionName() {
        return AppContext.versionName;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView_Phone:
                // Dials whatever text the phone view currently shows, so changing the number in
                // the layout changes the number called.
                AppInfoUtils.callPhone(context, phoneText.getText().toString());
                break;
        }
    }

}
