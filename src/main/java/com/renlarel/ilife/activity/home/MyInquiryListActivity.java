/*
 * Lists the signed-in member's inquiries and keeps the list current. onCreate reads the member id
 * and an optional toInquiry extra, wires item clicks and the left button, and registers an
 * InquiryReceiver for the close and refresh actions. Each onResume reloads the list through
 * fetchInquiries, which sends the query with an InquiryListLoadHandler. The static accessors and
 * reloadInquiries expose the private list, adapter, view and ids to those helper classes, each of
 * which is constructed with this activity.
 */
package com.renlarel.ilife.activity.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.InquiryModel;

import java.util.List;

import unnamed.InquiryItemClickListener;
import unnamed.InquiryListLoadHandler;
import unnamed.InquiryReceiver;
import unnamed.MyBroadcastAdapter;
import unnamed.HttpApi;
import unnamed.RobButtonListener;
import unnamed.UserSession;

public class MyInquiryListActivity extends BaseActivity {

    /**
     * Public so other code can broadcast these actions; registerNotificationReceiver listens for
     * both.
     */
    public static final String closeActivityAction = "close.my.broadcast.activity";
    public static final String refreshListAction = "refresh.my.broadcast.list";
    private ListView listView;
    private MyBroadcastAdapter inquiryAdapter;
    private List<InquiryModel> inquiries;
    private String userId;
    private BroadcastReceiver receiver;
    private int toInquiry;

    // Private Methods  -----------------------------------------------------------------------------------------------

    private void registerNotificationReceiver() {
        // A new receiver is built on each call and kept in receiver, which onDestroy unregisters.
        receiver = new InquiryReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(closeActivityAction);
        filter.addAction(refreshListAction);
        registerReceiver(receiver, filter);
    }

    private void initViews() {
        setContentView(R.layout.activity_mybroadcast_list);
        listView = (ListView) findViewById(R.id.lv_broadcast);
    }

    public static List<InquiryModel> getInquiries(MyInquiryListActivity act) {
        return act.inquiries;
    }

    public static MyBroadcastAdapter getInquiryAdapter(MyInquiryListActivity act) {
        return act.inquiryAdapter;
    }

    public static ListView getListView(MyInquiryListActivity act) {
        return act.listView;
    }

    /**
     * Each static setter stores the value on the given activity and returns that same value.
     */
    public static MyBroadcastAdapter setInquiryAdapter(MyInquiryListActivity act, MyBroadcastAdapter inquiryAdapter) {
        act.inquiryAdapter = inquiryAdapter;
        return inquiryAdapter;
    }

    public static List<InquiryModel> setInquiries(MyInquiryListActivity act, List<InquiryModel> inquiries) {
        act.inquiries = inquiries;
        return inquiries;
    }

    public static String getUserId(MyInquiryListActivity act) {
        return act.userId;
    }

    public static int getToInquiry(MyInquiryListActivity act) {
        return act.toInquiry;
    }

    /**
     * Reloads with the member id passed in, not necessarily the stored userId.
     */
    public static void reloadInquiries(MyInquiryListActivity act, String memberId) {
        act.fetchInquiries(memberId);
    }

    // Protected Methods ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("我的报价");
        initViews();

        // Read once here; every reload in onResume uses this value.
        userId = UserSession.getMemberId(context);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // toInquiry keeps its default of 0 when there are no extras or the key is absent.
            if (extras.containsKey("toInquiry")) {
                toInquiry = extras.getInt("toInquiry");
            }
        }

        //关闭查看详情页面
        Intent i = new Intent("close.broadcast.details.activity");
        context.sendBroadcast(i);

        //设置监听事件
        listView.setOnItemClickListener(new InquiryItemClickListener(this));
        //注册广播
        registerNotificationReceiver();

        sendBroadcast(new Intent("show.brodcast.close.new"));
        leftButton.setOnClickListener(new RobButtonListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the list whenever the user
        // comes back to this screen.
        fetchInquiries(userId);
        if (receiver == null) {
            registerNotificationReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy; the null check skips the call when no receiver was
        // registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    // Private Methods ------------------------------------------------------------------------------------------------

    private void fetchInquiries(String memberId) {
        // The handler is built from this activity and the same memberId that the query is sent
        // with.
        InquiryListLoadHandler handler = new InquiryListLoadHandler(this, context, true, memberId);
        HttpApi.queryInquiryInfoByMemberId(handler, memberId);
    }
}
