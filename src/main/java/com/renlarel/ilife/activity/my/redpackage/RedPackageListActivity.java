/*
 * Lets the user pick one consumption red packet from a list passed in through the Intent and
 * returns it to the caller. checkedMap holds a checked flag for each list position and starts with
 * every position unchecked. The item-click listener and the selection adapter share that map and
 * the list, reaching them through the static accessors. Tapping the header's confirm text scans
 * the map for a checked entry and finishes with RESULT_SELECTED, or shows a toast when nothing is
 * picked and no amount was passed in.
 */
package com.renlarel.ilife.activity.my.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.RedPackageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.RedPackageItemClickListener;
import unnamed.RedPackageSelectAdapter;
import unnamed.ToastUtil;

public class RedPackageListActivity extends BaseActivity {

    // 选中并且返回
    public static final int RESULT_SELECTED = 1;

    private ListView listView;

    private ArrayList<RedPackageModel> redPackages;

    private RedPackageSelectAdapter adapter;

    // 列表为空时显示的布局
    private LinearLayout emptyLayout;

    // 图片地址
    private String bonusImgUrl;

    // 是否选中map
    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

    /**
     * Comes from the Intent and defaults to 0; a positive value lets confirm finish even when no
     * packet is checked.
     */
    private double redPackageMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpackage_list);

        readIntentExtras();

        setHeadTitle("消费红包");
        setRightText("确定");
        setRightTextColorAndShow(getResources().getColor(R.color.red));

        listView = (ListView) findViewById(R.id.listView);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        initViews();

    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        if (intent != null) {
            bonusImgUrl = intent.getStringExtra("bonusImgUrl");
            // Unchecked cast of the serialized list; it stays null when the extra is missing, and
            // initViews handles that case.
            redPackages = (ArrayList<RedPackageModel>) intent.getSerializableExtra("redPackageList");
            redPackageMoney = intent.getDoubleExtra("redPackageMoney", 0);
        }

    }

    private void initViews() {
        // The null check inside the loop condition skips the loop when no list arrived; otherwise
        // positions 0 to size-1 start as false.
        for (int i = 0; redPackages != null && i < redPackages.size(); i++) {

            checkedMap.put(i, false);
        }

        if (redPackages == null || redPackages.isEmpty()) {

            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {

            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            adapter = new RedPackageSelectAdapter(context, redPackages, checkedMap, bonusImgUrl);
            listView.setAdapter(adapter);

        }

        // 设置item点击事件
        listView.setOnItemClickListener(new RedPackageItemClickListener(this));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

        case R.id.head_right:// 点击完成按钮
            RedPackageModel selectPackageModel = null;

            // If more than one entry is true, the model kept is the one for whichever entry the
            // map returns last.
            for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {

                Integer key = entry.getKey();
                selectPackageModel = entry.getValue() ? redPackages.get(key) : selectPackageModel;
            }

            // 确认选中的红包
            if (selectPackageModel != null || redPackageMoney > 0) {

                Intent intent = new Intent();
                intent.putExtra("redPackageModel", selectPackageModel);
                setResult(RESULT_SELECTED, intent);
                finish();

            } else {
                ToastUtil.showToast(context, "请选中要使用的消费红包");
            }
            break;

        default:
            break;
        }

    }

    /**
     * These static helpers give the listeners access to private state of a given instance. Each
     * one only forwards the call.
     */
    public static HashMap<Integer, Boolean> getCheckedMap(RedPackageListActivity activity) {
        return activity.checkedMap;
    }

    public static RedPackageSelectAdapter getAdapter(RedPackageListActivity activity) {
        return activity.adapter;
    }

    public static ArrayList<RedPackageModel> getRedPackages(RedPackageListActivity activity) {
        return activity.redPackages;
    }
}
