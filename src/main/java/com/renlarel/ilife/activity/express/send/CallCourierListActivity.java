/*
 * Lists the user's courier broadcasts, followed by their tasks, in one list. onCreate reads the
 * member id, registers CourierUpdateReceiver for ACTION_UPDATE, then requests both lists through
 * ExpressApi. parseBroadcasts and parseTasks, reached through the static handle methods, turn the
 * JSON bodies into BroadcastTaskModel rows, cache each body and post message 0 or 1 to
 * UpdateHandler. The handler merges both lists into displayList, sets a new adapter, then posts
 * message 2 to show or hide the no-data layout. Both kinds of row share broadcastStatus:
 * broadcasts end up as 1 or 2, and tasks as 3 to 6.
 */
package com.renlarel.ilife.activity.express.send;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.express.BroadcastTaskModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BroadcastListResponseHandler;
import unnamed.BroadcastTaskAdapter;
import unnamed.DaoFactory;
import unnamed.ExpressApi;
import unnamed.TaskListResponseHandler;
import unnamed.UserSession;

/**
 * 叫快递列表
 */
public class CallCourierListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Any broadcast with this action makes CourierUpdateReceiver reload both lists.
     */
    public static final String ACTION_UPDATE = "call.courier.list.update";
    private ListView listView;
    private BroadcastTaskAdapter adapter;
    /**
     * Holds broadcasts followed by tasks and is rebuilt by UpdateHandler after each response; it
     * stays null until the first rebuild.
     */
    private List<BroadcastTaskModel> displayList;
    private List<BroadcastTaskModel> broadcastList;// 广播
    private List<BroadcastTaskModel> taskList;// 任务
    private LinearLayout noDataLayout;
    private LinearLayout callLayout;
    /**
     * Receives 0 after broadcasts are parsed, 1 after tasks are parsed, and 2 to update the
     * empty-state view.
     */
    public UpdateHandler handler;
    private String userId;
    private DaoFactory cacheManager;
    private BroadcastReceiver updateReceiver;

    /**
     * These are the entry points for the response handler classes, which call them with the raw
     * response body.
     */
    public static void handleBroadcastResponse(CallCourierListActivity activity, String response) {
        activity.parseBroadcasts(response);
    }

    public static void handleTaskResponse(CallCourierListActivity activity, String response) {
        activity.parseTasks(response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("叫快递列表");
        initViews();

        userId = UserSession.getMemberId(this);
        handler = new UpdateHandler();
        broadcastList = new ArrayList<BroadcastTaskModel>();
        taskList = new ArrayList<BroadcastTaskModel>();
        cacheManager = DaoFactory.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE);
        // Integer.MAX_VALUE is the largest priority an int can carry, ranking this receiver ahead
        // of others for ordered broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        updateReceiver = new CourierUpdateReceiver();
        registerReceiver(updateReceiver, filter);

        // The two requests run independently and each response rebuilds the whole list, so
        // whichever answer arrives first is shown alone until the other one arrives.
        loadBroadcasts(userId);
        loadTasks(userId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    protected void initViews() {
        setContentView(R.layout.activity_call_courier_list);

        listView = (ListView) findViewById(R.id.lv_courier);
        listView.setOnItemClickListener(this);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_callNoData);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        // Tapping the call layout just closes this screen, the same as head_left.
        callLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_call:
                finish();
                break;

            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        BroadcastTaskModel model = displayList.get(position);
        // broadcastStatus must be numeric. Broadcasts (1 running, 2 timed out) open the detail
        // screen, and every other row ignores the click.
        int type = Integer.parseInt(model.getBroadcastStatus());
        switch (type) {
            case 1:
            case 2:
                Intent intent = new Intent(context, CourierBroadcastDetailsActivity.class);
                intent.putExtra("id", model.getBroadcastId());
                intent.putExtra("type", type);
                // isNewFlag is only added for running broadcasts flagged as new; for every other
                // row the detail screen finds it absent.
                if (type == 1 && model.isNewFlag()) {
                    intent.putExtra("isNewFlag", true);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 查询广播列表
     */
    public void loadBroadcasts(String userId) {
        // The response goes to a BroadcastListResponseHandler that holds this activity.
        BroadcastListResponseHandler handler = new BroadcastListResponseHandler(this, context, true);
        ExpressApi.queryBroadcastList(handler, userId);
    }

    /**
     * Only a response whose "success" is true is cached under "broadcast" and replaces
     * broadcastList; otherwise the previous entries stay. A JSONException partway through keeps
     * the rows added before it, and message 0 is posted in every case.
     */
    private void parseBroadcasts(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                cacheManager.saveCache("broadcast", response);
                broadcastList.clear();
                String data1 = jsonObject.getString("data");
                JSONArray items = new JSONArray(data1);
                for (int i = 0; i < items.length(); i++) {
                    // Each array element is read as a string and then parsed again as its own
                    // object.
                    JSONObject item = new JSONObject(items.optString(i));

                    String addresseeAddress = item.getString("addresseeAddress");// 收件人地址
                    String broadcastId = item.getString("broadcastId");// 广播id
                    String broadcastRemark = item.getString("broadcastRemark");// 用户备注信息
                    String broadcastStatus = item.getString("broadcastStatus");// 广播状态
                    String broadcastType = item.getString("broadcastType");// 广播类型
                    String createTime = item.getString("createTime");// 广播发出时间
                    boolean newFlag = item.getBoolean("newFlag");// 是否新建
                    String totalCount = item.getString("totalCount");// 总件数 预估
                    String totalWeight = item.getString("totalWeight");// 总重量 预估
                    String senderName = item.getString("senderName");// 发件人名称
                    String senderMobile = item.getString("senderMobile");// 发件人电话
                    String senderAddressId = item.getString("senderAddressId");// 发件人地址标示
                    String senderAddressName = item.getString("senderAddressName");// 发件人地址
                    String senderDetailAddressName = item.getString("senderDetailAddressName");// 发件人详细地址
                    String senderLongitude = item.getString("senderLongitude");// 发件人经度
                    String senderLatitude = item.getString("senderLatitude");// 发件人纬度

                    // Rows with an empty status are skipped.
                    if (!TextUtils.isEmpty(broadcastStatus)) {
                        int statuCode = Integer.parseInt(broadcastStatus);

                        // 只保留状态 1 和 5，5 显示为 2
                        switch (statuCode) {
                            case 1:
                                break;

                            case 5:
                                broadcastStatus = "2";
                                break;

                            default:
                                // This continue skips to the next array item, since a switch has
                                // no continue of its own.
                                continue;
                        }

                        BroadcastTaskModel courier = new BroadcastTaskModel();
                        courier.setBroadcastId(broadcastId);
                        courier.setBroadcastType(broadcastType);
                        courier.setTotalCount(totalCount);
                        courier.setTotalWeight(totalWeight);
                        courier.setBroadcastRemark(broadcastRemark);
                        courier.setBroadcastStatus(broadcastStatus);
                        courier.setSenderName(senderName);
                        courier.setSenderMobile(senderMobile);
                        courier.setAddresseeAddress(addresseeAddress);
                        courier.setSenderAddressId(senderAddressId);
                        courier.setSenderAddressName(senderAddressName);
                        courier.setSenderDetailAddressName(senderDetailAddressName);
                        courier.setSenderLongitude(senderLongitude);
                        courier.setSenderLatitude(senderLatitude);
                        // Adds 3 hours, or 10,800,000 ms, to the parsed time, so 1,000 becomes
                        // 10,801,000. Task times get no such shift.
                        courier.setCreateTime(Long.parseLong(createTime) + 3 * 60 * 60 * 1000);
                        courier.setNewFlag(newFlag);
                        broadcastList.add(courier);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("@@@", "广播  " + e.getMessage());
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * 查询任务列表
     */
    public void loadTasks(String userId) {
        TaskListResponseHandler handler = new TaskListResponseHandler(this, context, true);
        ExpressApi.queryPersonalTasks(handler, userId);
    }

    /**
     * The raw body is cached under "task" and the old rows are cleared before any parsing, with no
     * success check. A malformed body therefore leaves an empty task list.
     */
    private void parseTasks(String response) {
        try {
            cacheManager.saveCache("task", response);
            taskList.clear();
            JSONObject jsonObject = new JSONObject(response);
            // "data" holds an object whose "items" field is the array of tasks.
            String data1 = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data1);
            JSONArray items = new JSONArray(jsonObject1.getString("items"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = new JSONObject(items.optString(i));
                String createTimePersonal = item.getString("createTimePersonal");
                String netName = item.getString("netName");
                String parEstimateCount = item.getString("parEstimateCount");
                String parEstimateWeight = item.getString("parEstimateWeight");
                String taskId = item.getString("taskId");
                String taskProcessDesc = item.getString("taskProcessDesc");
                String taskStatus = item.getString("taskStatus");
                String taskTransmitCause = item.getString("taskTransmitCause");
                boolean sendStatus = item.getBoolean("sendStatus");
                if (!TextUtils.isEmpty(taskStatus)) {
                    int statuCode = Integer.parseInt(taskStatus);
                    // Maps task codes to display statuses. Code 0 gives 6; code 1 gives 3 when
                    // sendStatus is true and 6 otherwise; code 3 gives 5 when taskTransmitCause is
                    // below 10 and 4 otherwise, so status 3 with cause "12" becomes 4. Any other
                    // code, or code 3 with a blank cause, drops the row.
                    switch (statuCode) {
                        case 0:
                            taskStatus = "6";
                            break;
                        case 1:
                            if (sendStatus) {
                                taskStatus = "3";
                            } else {
                                taskStatus = "6";
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(taskTransmitCause.trim())) {
                                int transmitCause = Integer.parseInt(taskTransmitCause);
                                if (transmitCause < 10) {
                                    taskStatus = "5";
                                } else {
                                    taskStatus = "4";
                                }
                            } else {
                                continue;
                            }
                            break;
                        default:
                            continue;
                    }
                    BroadcastTaskModel courier = new BroadcastTaskModel();
                    courier.setBroadcastStatus(taskStatus);
                    if (!TextUtils.isEmpty(taskProcessDesc)) {
                        // Keeps the text after the first full-width colon, so "x：y" gives "y"; a
                        // description without that colon is kept whole.
                        String str[] = taskProcessDesc.split("\\：");
                        courier.setTaskProcessDesc(str[str.length > 1 ? 1 : 0]);
                    }
                    courier.setTotalCount(parEstimateCount);
                    courier.setTotalWeight(parEstimateWeight);
                    courier.setNetName(netName);
                    courier.setCreateTime(Long.parseLong(createTimePersonal));
                    // The task id is kept in the broadcastId field. Task rows carry statuses 3 to
                    // 6, which onItemClick ignores.
                    courier.setBroadcastId(taskId);
                    taskList.add(courier);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even after a JSONException, so the list is redrawn with whatever was parsed.
        handler.sendEmptyMessage(1);
    }

    /**
     * Reloads both lists on every broadcast it receives.
     */
    class CourierUpdateReceiver extends BroadcastReceiver {

        private CourierUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("@@@", "发广播刷列表");

            loadBroadcasts(userId);

            loadTasks(userId);
        }

    }

    /**
     * Cases 0 and 1 do the same rebuild, so the list looks the same whichever response triggered
     * it.
     */
    @SuppressLint("HandlerLeak")
    public class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A fresh list is built each time, broadcasts first and tasks after, and
                    // handed to a new adapter.
                    displayList = new ArrayList<BroadcastTaskModel>();
                    displayList.addAll(0, broadcastList); // 将广播插入到列表的前面
                    displayList.addAll(taskList); // 添加任务到列表的后面
                    adapter = new BroadcastTaskAdapter(CallCourierListActivity.this, displayList);
                    listView.setAdapter(adapter);
                    // The empty-state check is posted as message 2 instead of running inline.
                    handler.sendEmptyMessage(2);
                    break;
                case 1:
                    displayList = new ArrayList<BroadcastTaskModel>();
                    displayList.addAll(0, broadcastList);
                    displayList.addAll(taskList);
                    adapter = new BroadcastTaskAdapter(CallCourierListActivity.this, displayList);
                    listView.setAdapter(adapter);
                    handler.sendEmptyMessage(2);
                    break;
                case 2:
                    // displayList is always set here, because message 2 is only posted after case
                    // 0 or 1 has built it.
                    if (displayList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
