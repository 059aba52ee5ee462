/*
 * Shows the user's parcels in an expandable list of three groups: the pending, delivered and okdi
 * lists are groups 0, 1 and 2. onCreate builds the views, the DAO and three empty lists, then
 * posts message 0 to a QueryResultHandler that holds this activity. That class and the other
 * helper classes read and replace the lists, adapter and expansion flags through the static
 * accessors at the end. A receiver for refreshAction is registered in onCreate and removed in
 * onDestroy. Long-pressing a pending row asks before deleting it, and tapping any row opens its
 * detail screen.
 */
package com.renlarel.ilife.activity.express.query;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;
import com.renlarel.ilife.zbar.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteExpressClickListener;
import unnamed.DaoFactory;
import unnamed.DismissClickListener3;
import unnamed.ExpressApi;
import unnamed.ExpressDynamicAdapter2;
import unnamed.ExpressDynamicDao;
import unnamed.ExpressDynamicQueryHandler;
import unnamed.ExpressQueryResponseHandler;
import unnamed.QueryResultHandler;
import unnamed.RefreshListReceiver;

public class QueryExpressActivity extends BaseActivity implements
        AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {


    private ImageView scanButton;

    private TextView billNoView;

    private ExpandableListView packageList;

    /**
     * Each list backs one group by position: onChildClick reads pendingList for group 0,
     * deliveredList for group 1 and okdiList for group 2.
     */
    private List<ExpressDynamic> pendingList;
    private List<ExpressDynamic> deliveredList;
    private List<ExpressDynamic> okdiList;

    private ExpressDynamicDao helper;

    private ExpressDynamicAdapter2 adapter;

    /**
     * Other classes read this through isLoading; this class only sets its starting value.
     */
    private boolean loading = false;

    private Handler handler;

    private BroadcastReceiver receiver;
    /**
     * Broadcasts sent with this action reach the RefreshListReceiver registered in onCreate.
     */
    public static String refreshAction = "refresh.query.list";
    private DaoFactory cacheManager;
    /**
     * Holds one flag per group, indexed by group position.
     */
    private Boolean[] groupExpanded;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("查快递");
        initViews();
        cacheManager = DaoFactory.getInstance(this);
        helper = new ExpressDynamicDao(this);

        pendingList = new ArrayList<ExpressDynamic>();
        deliveredList = new ArrayList<ExpressDynamic>();
        okdiList = new ArrayList<ExpressDynamic>();
        // All three groups start flagged as expanded. onGroupClick indexes this array with the
        // clicked group position, so a fourth group would run past its end.
        groupExpanded = new Boolean[]{true, true, true};
        // The lists, DAO and flags are created before the first message is posted, so they already
        // exist when the handler works with this activity.
        handler = new QueryResultHandler(QueryExpressActivity.this);
        handler.sendEmptyMessage(0);
        registerNotificationReceiver();
    }

    private void registerNotificationReceiver() {
        receiver = new RefreshListReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(refreshAction);
        registerReceiver(receiver, filter);
    }

    private void initViews() {
        setContentView(R.layout.activity_query_express);

        billNoView = (TextView) findViewById(R.id.tv_bill_no);
        scanButton = (ImageView) findViewById(R.id.btnScanCode);
        packageList = (ExpandableListView) findViewById(R.id.elv_express_packages);

        scanButton.setOnClickListener(this);
        billNoView.setOnClickListener(this);
        // Long press is turned off on the bill number, so only a tap reacts here, and the tap
        // opens manual entry.
        billNoView.setLongClickable(false);

        packageList.setOnGroupClickListener(this);
        packageList.setOnChildClickListener(this);
        packageList.setOnItemLongClickListener(this);
        packageList.setGroupIndicator(null);// 去掉ExpandableListView默认的向下箭头
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if onCreate stopped before the receiver was registered; unregistering a
        // receiver that was never registered would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        // The bill number text opens manual entry, the scan icon opens the barcode scanner, and
        // the header's head_left view closes the screen.
        switch (v.getId()) {
            case R.id.tv_bill_no:
                startActivity(new Intent(QueryExpressActivity.this, InputCourierNumberActivity.class));
                break;
            case R.id.btnScanCode:
                startActivity(new Intent(QueryExpressActivity.this, CaptureActivity.class));
                break;
            case R.id.head_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ExpandableListView eListView = (ExpandableListView) parent;
        // Converts the flat row position into a packed group and child position. For example, with
        // group 0 expanded and holding two parcels, flat row 2 is group 0, child 1, while row 0 is
        // the group header and gives child -1.
        long pos = eListView.getExpandableListPosition(position);
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        Log.i("@@@", "groupPosition = " + groupPosition);
        Log.i("@@@", "childPosition = " + childPosition);
        // Only rows of the pending group can be deleted. A long press on a header (child -1) or on
        // another group does nothing but is still consumed.
        if (groupPosition == 0) {
            if (childPosition >= 0) {
                showDeleteDialog(childPosition);
            }
        }
        // Returning true consumes the long press, so the row's normal click handling does not also
        // run.
        return true;
    }

    private void showDeleteDialog(int childPosition) {
        // The child position passed to the delete listener refers to a row of group 0, the pending
        // list.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要删除该条记录吗？")
                .setPositiveButton("确定", new DeleteExpressClickListener(this, childPosition))
                .setNegativeButton("取消", new DismissClickListener3(this))
                .show();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        Intent intent = new Intent(context, ExpressDynamicDetailActivity.class);
        ExpressDynamic item = null;
        switch (groupPosition) {
            case 0:
                item = pendingList.get(childPosition);
                break;
            case 1:
                item = deliveredList.get(childPosition);
                break;
            case 2:
                item = okdiList.get(childPosition);
                // Only okdi rows carry the "okdi" extra; rows from the other groups leave it
                // absent.
                intent.putExtra("okdi", true);
                break;

            default:
                break;
        }
        // "from" is true only when isCheck is exactly 1; any other value sends false.
        if (item.getIsCheck() == 1) {
            intent.putExtra("from", true);
        } else {
            intent.putExtra("from", false);
        }

        intent.putExtra("netId", item.getNet_id());
        intent.putExtra("billNo", item.getBillNo());
        intent.putExtra("express_name", item.getExpressName());
        intent.putExtra("kuaiCode", item.getNetNum());
        // The member id travels under the key "type".
        intent.putExtra("type", item.getMemberId());
        startActivity(intent);
        // Returning false leaves the click unconsumed, so the list's default handling still runs.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        // Flips the stored flag for the clicked group. Returning false lets ExpandableListView
        // still expand or collapse the group, so the flag tracks the group's state only while both
        // start out the same.
        groupExpanded[groupPosition] = !groupExpanded[groupPosition];
        return false;
    }

    /**
     * Sends the bill number to queryPersonalSendParcels, with a response handler built around this
     * activity.
     */
    private void queryExpress(String billNoInput) {
        ExpressQueryResponseHandler handler = new ExpressQueryResponseHandler(
                QueryExpressActivity.this, QueryExpressActivity.this, false);
        ExpressApi.queryPersonalSendParcels(handler, billNoInput);
    }

    /**
     * Looks up parcel logs for the bill number through findParcelLogs, using its own response
     * handler.
     */
    private void queryOkdiExpress(String billNoInput) {
        ExpressDynamicQueryHandler handler = new ExpressDynamicQueryHandler(
                QueryExpressActivity.this, QueryExpressActivity.this, false);
        ExpressApi.findParcelLogs(handler, billNoInput);
    }

    /**
     * These static accessors let helper classes read and replace this activity's private state;
     * each setter stores the value and returns it unchanged.
     */
    public static Handler getHandler(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.handler;
    }

    public static List setPendingList(QueryExpressActivity queryExpressActivity, List list) {
        queryExpressActivity.pendingList = list;
        return list;
    }

    public static ExpressDynamicAdapter2 setAdapter(QueryExpressActivity queryExpressActivity,
                                                    ExpressDynamicAdapter2 expressDynamicAdapter) {
        queryExpressActivity.adapter = expressDynamicAdapter;
        return expressDynamicAdapter;
    }

    public static List setDeliveredList(QueryExpressActivity queryExpressActivity, List list) {
        queryExpressActivity.deliveredList = list;
        return list;
    }

    public static ExpressDynamicDao getHelper(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.helper;
    }

    public static List getPendingList(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.pendingList;
    }

    public static List setOkdiList(QueryExpressActivity queryExpressActivity, List list) {
        queryExpressActivity.okdiList = list;
        return list;
    }

    public static List getDeliveredList(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.deliveredList;
    }

    public static List getOkdiList(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.okdiList;
    }

    public static boolean isLoading(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.loading;
    }

    public static ExpressDynamicAdapter2 getAdapter(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.adapter;
    }

    public static ExpandableListView getPackageList(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.packageList;
    }

    public static Boolean[] getGroupExpanded(QueryExpressActivity queryExpressActivity) {
        return queryExpressActivity.groupExpanded;
    }
}
