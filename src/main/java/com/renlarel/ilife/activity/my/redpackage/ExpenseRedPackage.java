/*
 * Shows the member's consumption red packets under two tabs, usable and history, and swaps the
 * list between them. onCreate binds the views, styles the usable tab and sends the first query.
 * Each tab tap restyles the tabs, stores the new tab, clears the shared list and queries again,
 * using the tab value as the request type. The response handler reaches the list through the
 * static accessors at the end. refreshList then shows either the list or an empty-state message,
 * chosen by currentTab. The header's right text opens RedPackageExplain.
 */
package com.renlarel.ilife.activity.my.redpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.RedPackageModel;

import java.util.ArrayList;

import unnamed.ExpenseRedPackageResponseHandler;
import unnamed.HttpApi;
import unnamed.RedPackageAdapter;
import unnamed.UserSession;

/**
 * 消费红包
 */
public class ExpenseRedPackage extends BaseActivity {

    /**
     * These two texts act as the tab buttons; updateTabs colours the selected one red and the
     * other black.
     */
    private TextView tvUsable, tvHistory; // 顶部的两个TextView

    /**
     * cursorLeft sits under the usable tab and cursorRight under the history tab; updateTabs shows
     * one and hides the other.
     */
    private ImageView cursorLeft, cursorRight;

    private ListView lvRedpackage; // 消费红包列表

    private LinearLayout llEmpty; // 列表为空时显示的内容

    private TextView tvEmpty; // 空列表提示文字

    private ImageView ivEmpty; // 空列表时的图片

    /**
     * Created in initRedPackages and cleared on every tab switch; refreshList decides between list
     * and empty view from this field, and the static setter can replace it with another list.
     */
    private ArrayList<RedPackageModel> redPackages; // 数据集合

    /**
     * Built on the first non-empty refresh and reused afterwards through updateData, so the
     * ListView keeps one adapter across tab switches.
     */
    private RedPackageAdapter adapter;

    private String userId;

    /**
     * The tab constants double as the type sent to the server: 0 asks for usable packets, 1 for
     * history.
     */
    private final static int TAB_USABLE = 0;// 顶部TAB 可用红包

    private final static int TAB_HISTORY = 1;// 顶部TAB 历史红包

    private int currentTab = TAB_USABLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_redpackage);

        setHeadTitle("消费红包");

        setRightText("红包说明");
        setRightTextColorAndShow(getResources().getColor(R.color.mei_red));

        // Read once here; every query of either tab sends this id.
        userId = UserSession.getMemberId(context);

        // Must run before initRedPackages, because initViews calls updateTabs, which touches the
        // tab views.
        initViews();

        initRedPackages();

    }

    private void initRedPackages() {
        // The list has to exist before any tab tap, since onClick clears it.
        redPackages = new ArrayList<RedPackageModel>();

        loadRedPackages(TAB_USABLE);

    }

    private void initViews() {
        tvUsable = (TextView) findViewById(R.id.tv_usable);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        lvRedpackage = (ListView) findViewById(R.id.lv_redpackage);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        cursorLeft = (ImageView) findViewById(R.id.cursor_left);
        cursorRight = (ImageView) findViewById(R.id.cursor_right);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);

        tvUsable.setOnClickListener(this);
        tvHistory.setOnClickListener(this);

        updateTabs(currentTab);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.tv_usable:
            updateTabs(TAB_USABLE);
            // currentTab is set before the request because refreshList branches on it, so the
            // reply is drawn for the tab just chosen.
            currentTab = TAB_USABLE;
            // Empties the previous tab's items before the new query is sent.
            redPackages.clear();
            loadRedPackages(currentTab);

            break;

        case R.id.tv_history:
            updateTabs(TAB_HISTORY);
            currentTab = TAB_HISTORY;
            redPackages.clear();
            loadRedPackages(currentTab);
            break;

        // head_right is the header text set in onCreate.
        case R.id.head_right:// 红包说明
            startActivity(new Intent(context, RedPackageExplain.class));
            break;

        default:
            break;
        }

    }

    /**
     * 加载红包数据列表
     * 
     * @param type
     *            0:可用红包 1:历史红包
     */
    private void loadRedPackages(int type) {

        // A new handler is built for each request and is given this activity so it can reach the
        // list.
        HttpApi.queryMyBonusInfo(new ExpenseRedPackageResponseHandler(this, context, true), userId, type);
    }

    /**
     * 刷新数据视图，根据当前TAB显示红包列表或空列表提示
     */
    public void refreshList(ArrayList<RedPackageModel> redPackages2, String pic_url) {
        // Both branches differ only in the adapter mode (1 for usable, 2 for history) and the
        // empty-state string. The branch follows currentTab.
        if (currentTab == TAB_USABLE) {
            if (redPackages.size() > 0) {
                lvRedpackage.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);

                // The first non-empty result creates and attaches the adapter; later results, for
                // example after switching from usable to history, only change its data and mode
                // through updateData.
                if (adapter == null) {
                    adapter = new RedPackageAdapter(context, redPackages, 1, pic_url);
                    lvRedpackage.setAdapter(adapter);
                } else {
                    adapter.updateData(redPackages, 1, pic_url);
                }

            } else {
                lvRedpackage.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                // Only the text changes here; ivEmpty keeps its current image.
                tvEmpty.setText(getResources().getString(R.string.empty_use_redpackage));
            }

        } else if (currentTab == TAB_HISTORY) {

            if (redPackages.size() > 0) {
                lvRedpackage.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);

                if (adapter == null) {
                    adapter = new RedPackageAdapter(context, redPackages, 2, pic_url);
                    lvRedpackage.setAdapter(adapter);
                } else {
                    adapter.updateData(redPackages, 2, pic_url);
                }
            } else {
                lvRedpackage.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(getResources().getString(R.string.empty_history_redpackage));
            }

        }
    }

    /**
     * A value other than the two tab constants leaves the tab styling as it is.
     */
    private void updateTabs(int type) {
        if (type == TAB_USABLE) {
            tvUsable.setTextColor(getResources().getColor(R.color.red_listview));
            tvHistory.setTextColor(getResources().getColor(R.color.black_new));
            cursorLeft.setVisibility(View.VISIBLE);
            cursorRight.setVisibility(View.GONE);
        } else if (type == TAB_HISTORY) {

            tvUsable.setTextColor(getResources().getColor(R.color.black_new));
            tvHistory.setTextColor(getResources().getColor(R.color.red_listview));
            cursorLeft.setVisibility(View.GONE);
            cursorRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These static helpers give the response handler access to private state of a given
     * instance. Each one only forwards the call.
     */
    public static ArrayList<RedPackageModel> getRedPackages(ExpenseRedPackage activity) {
        return activity.redPackages;
    }

    public static ArrayList<RedPackageModel> setRedPackages(ExpenseRedPackage activity, ArrayList<RedPackageModel> redPackages) {
        // Returns the list just assigned, so a caller can use it in the same expression.
        return activity.redPackages = redPackages;
    }
}
