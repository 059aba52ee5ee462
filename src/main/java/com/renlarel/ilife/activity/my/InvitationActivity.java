/*
 * Offers three invitation entries, for shop, life and express. A click on each row calls
 * HttpApi.returnTypeUrl with the member id, the matching type constant from InviteDetailsActivity
 * and a sub type. An InvitationHandler built with this activity receives the reply.
 */
package com.renlarel.ilife.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;

import unnamed.InvitationHandler;
import unnamed.HttpApi;
import unnamed.UserSession;

public class InvitationActivity extends BaseActivity {

    private RelativeLayout shopLayout;
    private RelativeLayout lifeLayout;
    private RelativeLayout expressLayout;
    /**
     * Read once in initViews, so a change of signed-in member while this screen is open is not
     * seen until the screen is created again.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs before initViews because its findViewById calls need the layout.
        setContentView(R.layout.activity_invitation);
        setHeadTitle("赚外快");
        initViews();
    }

    private void initViews() {
        memberId = UserSession.getMemberId(context);
        shopLayout = (RelativeLayout) findViewById(R.id.rl_invite_shop);
        lifeLayout = (RelativeLayout) findViewById(R.id.rl_invite_life);
        expressLayout = (RelativeLayout) findViewById(R.id.rl_invite_express);
        shopLayout.setOnClickListener(this);
        lifeLayout.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
    }

    private void invite(String memberId, String partnerType, String partnerSubType) {
        HttpApi.returnTypeUrl(new InvitationHandler(this, context, true),
                memberId, partnerType, partnerSubType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_invite_shop:
                // The type codes are shop "1", life "2" and express "3"; the sub type is "2" for
                // all three rows.
                invite(memberId, InviteDetailsActivity.TYPE_SHOP, "2");
                break;
            case R.id.rl_invite_life:
                invite(memberId, InviteDetailsActivity.TYPE_LIFE, "2");
                break;
            case R.id.rl_invite_express:
                invite(memberId, InviteDetailsActivity.TYPE_EXPRESS, "2");
                break;
        }
    }
}
