/*
 * Shows the user's orders in four tabs, each a ViewPager page that holds an AutoListView, an empty
 * view and a no-network layout. Selecting a page, pulling to refresh, scrolling to load more or
 * tapping reload calls one of four load methods, which send a query with a page number and
 * pageSize and pass the reply to a tab-specific response handler. Those handlers fill the ordersN
 * lists and adapters on this fragment, set the shared resultSize, and post a message to handler so
 * that OrderHandler can end the current tab's indicator. The first tab is also loaded 300 ms after
 * the view is built, or after the fragment is shown again, when the user is logged in; otherwise
 * the lists are cleared and a login dialog appears.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.OrderDetailsActivity;
import com.renlarel.ilife.ahibernate.model.OrderModel;
import com.renlarel.ilife.view.AutoListView;
import com.renlarel.ilife.view.EmptyView;
import com.renlarel.ilife.view.LoginDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseTitleFragment implements
        AdapterView.OnItemClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    /**
     * These are the two actions that registerRefreshReceiver registers the order receiver for.
     */
    public static final String ACTION_REFRESH = "com.renlarel.ilife_fragment.order.refresh";
    public static final String ACTION_START = "com.renlarel.ilife_fragment.order.start";

    /**
     * This request code is passed to openActivity when an order's details are opened.
     */
    public static final int REQUEST_CODE_DETAIL = 3;

    /**
     * 角标移动数据
     */
    private ImageView cursorImage;
    /**
     * 顶部四个按钮声明
     */
    private TextView tabTitle1, tabTitle2, tabTitle3, tabTitle4;

    /**
     * 顶部四个按钮标号
     */
    private static final int TAB_INDEX_0 = 0;
    private static final int TAB_INDEX_1 = 1;
    private static final int TAB_INDEX_2 = 2;
    private static final int TAB_INDEX_3 = 3;

    /**
     * 屏幕适配用的参数、初始化适配参数
     */
    private int cursorWidth;
    /**
     * cursorWidth is a quarter of the screen width, so this margin works out to 0; onPageSelected
     * moves the cursor by cursorWidth plus twice this value.
     */
    private int cursorOffset = 0;
    /**
     * 当前页面，默认在第一页
     */
    int currentTab = TAB_INDEX_0;

    // ---配置ViewPager----//
    private ViewPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private View firstPageView;
    private View secondPageView;
    private View pageView3;
    private View pageView4;

    /**
     * viewPager is package visible so that TabClickListener can switch pages.
     */
    ViewPager viewPager;

    /**
     * There is one list, one orders list and one adapter per tab, in tab order; the response
     * handlers and OrderHandler read and write these fields directly.
     */
    AutoListView listView1;
    AutoListView listView2;
    AutoListView listView3;
    AutoListView listView4;
    List<OrderModel> orders1;
    List<OrderModel> orders2;
    List<OrderModel> orders3;
    List<OrderModel> orders4;
    OrderListAdapter adapter1;
    OrderListAdapter adapter2;
    OrderListAdapter adapter3;
    OrderListAdapter adapter4;

    // 上一次选中的页面
    private int previousTab = 0;
    // 各页面当前请求的页码
    private int pageNo1 = 1;
    private int pageNo2 = 1;
    private int pageNo3 = 1;
    private int pageNo4 = 1;
    /**
     * Every query asks for this many rows per page.
     */
    private int pageSize = 100;
    /**
     * resultSize holds the item count of the last page a response handler parsed, or 0 after a
     * failure; one value is shared by all four tabs and read by bindCurrentList.
     */
    int resultSize = 0;

    /**
     * This handler receives the completion messages that the response handlers post from onFinish;
     * the lint warning about handler leaks is suppressed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new OrderHandler(this);

    private BroadcastReceiver orderReceiver;

    /**
     * One listener instance serves all four tab titles.
     */
    View.OnClickListener tabClickListener = new TabClickListener(this);

    private LinearLayout noNetLayout1;
    private Button reloadButton1;
    private LinearLayout noNetLayout2;
    private Button reloadButton2;
    private LinearLayout noNetLayout3;
    private Button reloadButton3;
    private LinearLayout noNetLayout4;
    private Button reloadButton4;

    /**
     * The empty views are package visible so that the response handlers can pass them to
     * setupEmptyView.
     */
    EmptyView emptyView1;
    EmptyView emptyView2;
    EmptyView emptyView3;
    EmptyView emptyView4;

    /**
     * 按当前页面绑定列表数据
     */
    private void bindCurrentList() {
        // Binds only the selected tab: it passes resultSize to the list, creates the tab's adapter
        // on first use or else replaces its items with the tab's orders list, and then sets up the
        // empty view.
        if (currentTab == TAB_INDEX_0) {
            listView1.setResultSize(resultSize);
            if (adapter1 == null) {
                adapter1 = new OrderListAdapter(activity, orders1, 1);
                listView1.setAdapter(adapter1);
            } else {
                adapter1.replaceItems(orders1);
            }
            setupEmptyView(listView1, emptyView1);
        } else if (currentTab == TAB_INDEX_1) {
            listView2.setResultSize(resultSize);
            if (adapter2 == null) {
                adapter2 = new OrderListAdapter(activity, orders2, 2);
                listView2.setAdapter(adapter2);
            } else {
                adapter2.replaceItems(orders2);
            }
            setupEmptyView(listView2, emptyView2);
        } else if (currentTab == TAB_INDEX_2) {
            listView3.setResultSize(resultSize);
            if (adapter3 == null) {
                adapter3 = new OrderListAdapter(activity, orders3, 3);
                listView3.setAdapter(adapter3);
            } else {
                adapter3.replaceItems(orders3);
            }
            setupEmptyView(listView3, emptyView3);
        } else if (currentTab == TAB_INDEX_3) {
            listView4.setResultSize(resultSize);
            if (adapter4 == null) {
                adapter4 = new OrderListAdapter(activity, orders4, 4);
                listView4.setAdapter(adapter4);
            } else {
                adapter4.replaceItems(orders4);
            }
            setupEmptyView(listView4, emptyView4);
        }
    }

    @Override
    protected void initView() {
        setTitle("我的订单");
        setContentLayoutRes(R.layout.fragment_order);
        // 初始化订单列表数据
        orders1 = new ArrayList<OrderModel>();
        orders2 = new ArrayList<OrderModel>();
        orders3 = new ArrayList<OrderModel>();
        orders4 = new ArrayList<OrderModel>();

        // The receiver is registered once here and unregistered in onDestroy.
        registerRefreshReceiver();
    }

    @Override
    protected void initContentView(View view) {
        // 初始化四个按钮
        initTabs(view);

        firstPageView = view.findViewById(R.layout.trade_viewpager);
        secondPageView = view.findViewById(R.layout.trade_viewpager);
        pageView3 = view.findViewById(R.layout.trade_viewpager);
        pageView4 = view.findViewById(R.layout.trade_viewpager);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each tab gets its own copy of the same page layout, so the lookups below by identical
        // ids find separate views in each page.
        firstPageView = inflater.inflate(R.layout.trade_viewpager, null);
        secondPageView = inflater.inflate(R.layout.trade_viewpager, null);
        pageView3 = inflater.inflate(R.layout.trade_viewpager, null);
        pageView4 = inflater.inflate(R.layout.trade_viewpager, null);

        pageViews = new ArrayList<View>();
        pageViews.add(firstPageView);
        pageViews.add(secondPageView);
        pageViews.add(pageView3);
        pageViews.add(pageView4);

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is attached after setCurrentItem(0), so that call loads nothing; the
        // first tab's first load comes from delayedReload at the end of this method.
        viewPager.setCurrentItem(0);
        // 添加切换监听
        viewPager.setOnPageChangeListener(new PageChangeListener());

        emptyView1 = (EmptyView) firstPageView.findViewById(R.id.empty_no);
        listView1 = (AutoListView) firstPageView.findViewById(R.id.lv_trade);
        // The fragment itself is the refresh, load-more and item-click listener of every list, and
        // it tells the lists apart by currentTab.
        listView1.setOnRefreshListener(this);
        listView1.setOnLoadListener(this);

        emptyView2 = (EmptyView) secondPageView.findViewById(R.id.empty_no);
        listView2 = (AutoListView) secondPageView.findViewById(R.id.lv_trade);
        listView2.setOnRefreshListener(this);
        listView2.setOnLoadListener(this);

        emptyView3 = (EmptyView) pageView3.findViewById(R.id.empty_no);
        listView3 = (AutoListView) pageView3.findViewById(R.id.lv_trade);
        listView3.setOnRefreshListener(this);
        listView3.setOnLoadListener(this);

        emptyView4 = (EmptyView) pageView4.findViewById(R.id.empty_no);
        listView4 = (AutoListView) pageView4.findViewById(R.id.lv_trade);
        listView4.setOnRefreshListener(this);
        listView4.setOnLoadListener(this);

        noNetLayout1 = (LinearLayout) firstPageView
                .findViewById(R.id.ll_no_net);
        reloadButton1 = (Button) noNetLayout1.findViewById(R.id.btn_reload);
        // Each reload button calls back into onClick, which refreshes the current tab.
        reloadButton1.setOnClickListener(this);

        noNetLayout2 = (LinearLayout) secondPageView
                .findViewById(R.id.ll_no_net);
        reloadButton2 = (Button) noNetLayout2.findViewById(R.id.btn_reload);
        reloadButton2.setOnClickListener(this);

        noNetLayout3 = (LinearLayout) pageView3.findViewById(R.id.ll_no_net);
        reloadButton3 = (Button) noNetLayout3.findViewById(R.id.btn_reload);
        reloadButton3.setOnClickListener(this);

        noNetLayout4 = (LinearLayout) pageView4.findViewById(R.id.ll_no_net);
        reloadButton4 = (Button) noNetLayout4.findViewById(R.id.btn_reload);
        reloadButton4.setOnClickListener(this);

        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);
        listView4.setOnItemClickListener(this);

        // After the cursor is sized, the login check chooses between loading the first tab and
        // clearing the lists to show the login dialog.
        initCursor(view);
        // 判断用户是否登录
        if (!UserSession.isLoggedIn(activity)) {
            resetListsAndShowLogin();
        } else {
            delayedReload(TAB_INDEX_0);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, it reloads page 1 of the first tab,
        // whichever tab is selected, or clears the lists and asks the user to log in.
        if (!hidden) {
            // 判断用户是否登录
            if (!UserSession.isLoggedIn(activity)) {
                resetListsAndShowLogin();
            } else {
                delayedReload(TAB_INDEX_0);
            }
        }
    }

    private void resetListsAndShowLogin() {
        // Only non-empty lists are cleared, and each existing adapter is given the emptied list so
        // that its rows disappear.
        if (orders1 != null && orders1.size() > 0) {
            orders1.clear();
            if (adapter1 != null)
                adapter1.replaceItems(orders1);
        }
        if (orders2 != null && orders2.size() > 0) {
            orders2.clear();
            if (adapter2 != null)
                adapter2.replaceItems(orders2);
        }
        if (orders3 != null && orders3.size() > 0) {
            orders3.clear();
            if (adapter3 != null)
                adapter3.replaceItems(orders3);
        }
        if (orders4 != null && orders4.size() > 0) {
            orders4.clear();
            if (adapter4 != null)
                adapter4.replaceItems(orders4);
        }
        LoginDialog dialog = new LoginDialog(activity);
        // When the dialog calls success, the first tab is reloaded through delayedReload(0).
        dialog.setLoginStateListener(new LoginSuccessListener2(this));
        dialog.show();
    }

    private void registerRefreshReceiver() {
        orderReceiver = new OrderBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH);
        filter.addAction(ACTION_START);
        // The receiver is registered on the host activity and stays registered until onDestroy
        // unregisters it.
        getActivity().registerReceiver(orderReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before registerRefreshReceiver has
        // run.
        if (orderReceiver != null)
            getActivity().unregisterReceiver(orderReceiver);
    }

    /**
     * 列表为空时显示的空视图
     */
    void setupEmptyView(AutoListView listView, EmptyView emptyView) {
        // This runs after every empty result, so it re-applies the same image, texts and button
        // each time, with a new RobButtonClickListener on each call.
        listView.setEmptyView(emptyView);
        emptyView.setEmptyImageView(R.drawable.icon_order_empty);
        emptyView.setNoMessageText("您还没有相关的订单");
        emptyView.setTextView1Text("可以去看看有哪些想买的");
        emptyView.setButtonBackground(R.color.red_listview);
        emptyView.setButtonText("随便逛逛");
        emptyView.setOnButtonClickListener(new RobButtonClickListener(this));
    }

    /**
     * 初始化四个按钮信息
     *
     * @param view
     */
    private void initTabs(View view) {
        tabTitle1 = (TextView) view.findViewById(R.id.tv_guid1);
        tabTitle2 = (TextView) view.findViewById(R.id.tv_guid2);
        tabTitle3 = (TextView) view.findViewById(R.id.tv_guid3);
        tabTitle4 = (TextView) view.findViewById(R.id.tv_guid4);

        // Only the first title is colored at start, matching currentTab 0; the other titles keep
        // their layout color until updateTabColors runs.
        tabTitle1
                .setTextColor(activity.getResources().getColor(R.color.red_listview));
        // ===添加监听器===//
        tabTitle1.setOnClickListener(tabClickListener);
        tabTitle2.setOnClickListener(tabClickListener);
        tabTitle3.setOnClickListener(tabClickListener);
        tabTitle4.setOnClickListener(tabClickListener);
    }

    private void updateTabColors() {
        // Colors the selected tab's title red and the other three black; for every tab it also
        // calls setLoading(false) and sets the base title's left element to GONE.
        if (currentTab == TAB_INDEX_0) {
            tabTitle1.setTextColor(activity.getResources().getColor(
                    R.color.red_listview));
            tabTitle2.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle3.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle4.setTextColor(activity.getResources().getColor(
                    R.color.black));
            setLoading(false);
            setLeftVisibility(View.GONE);
        } else if (currentTab == TAB_INDEX_1) {
            tabTitle2.setTextColor(activity.getResources().getColor(
                    R.color.red_listview));
            tabTitle1.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle3.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle4.setTextColor(activity.getResources().getColor(
                    R.color.black));
            setLoading(false);
            setLeftVisibility(View.GONE);
        } else if (currentTab == TAB_INDEX_2) {
            tabTitle3.setTextColor(activity.getResources().getColor(
                    R.color.red_listview));
            tabTitle1.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle2.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle4.setTextColor(activity.getResources().getColor(
                    R.color.black));
            setLeftVisibility(View.GONE);
            setLoading(false);
        } else if (currentTab == TAB_INDEX_3) {
            tabTitle2.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle1.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle3.setTextColor(activity.getResources().getColor(
                    R.color.black));
            tabTitle4.setTextColor(activity.getResources().getColor(
                    R.color.red_listview));
            setLoading(false);
            setLeftVisibility(View.GONE);
        }
    }

    private void setLoading(boolean b) {

    }

    final void delayedReload(int tabIndex) {
        // Each call starts a new thread running DelayedReloadTask, which sleeps 300 ms and then
        // posts loadFirstTab(tabIndex, 1) to the UI thread, so tabIndex reaches the response
        // handler as its pageIndex; a tabIndex of 0 clears orders1 first.
        Thread thread = new Thread(new DelayedReloadTask(this, tabIndex));
        thread.start();
    }

    /**
     * 初始化页面指示角标
     */

    private void initCursor(View view) {
        cursorImage = (ImageView) view.findViewById(R.id.cursor);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cursorImage.getLayoutParams();
        cursorImage.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // 绑定角标和屏幕的比例
        cursorWidth = screenWidth / 4;
        // The cursor view is set to one tab's width, so it spans one title.
        para.width = cursorWidth;
        cursorImage.setLayoutParams(para);
        // For example, a 1080-pixel-wide screen gives cursorWidth 270 and cursorOffset (270 - 270)
        // / 2 = 0, so the matrix shifts the image by nothing.
        cursorOffset = (screenWidth / 4 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    // ============viewpager切换动画===================

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {

            // This is the distance between two tab positions. With the 1080-pixel example it is 0
            // * 2 + 270 = 270, so moving from tab 1 to tab 3 animates x from 270 to 810.
            int offset = cursorOffset * 2 + cursorWidth;

            Animation animation = new TranslateAnimation(previousTab * offset,
                    offset * index, 0, 0);
            // previousTab is updated only after the start position is taken, so the next animation
            // starts where this one ends.
            previousTab = index;
            // fillAfter keeps the cursor at its end position instead of letting it snap back to
            // the start.
            animation.setFillAfter(true);
            animation.setDuration(200);
            cursorImage.startAnimation(animation);

            // currentTab is set before loading, so that OrderHandler, onLoad and onRefresh act on
            // the newly selected list.
            currentTab = index;
            updateTabColors();
            switch (index) {
                case TAB_INDEX_0:
                    // Every selection restarts the tab at page 1 and passes TAB_INDEX_0 as
                    // pageIndex, so the handler treats the request as a refresh.
                    pageNo1 = 1;
                    loadFirstTab(TAB_INDEX_0, pageNo1);
                    break;
                case TAB_INDEX_1:
                    pageNo2 = 1;
                    loadSecondTab(TAB_INDEX_0, pageNo2);
                    break;
                case TAB_INDEX_2:
                    pageNo3 = 1;
                    loadThirdTab(TAB_INDEX_0, pageNo3);
                    break;
                case TAB_INDEX_3:
                    pageNo4 = 1;
                    loadFourthTab(TAB_INDEX_0, pageNo4);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The four reload buttons share the id btn_reload, and a click on any of them reloads page
        // 1 of whichever tab is current.
        int id = v.getId();
        switch (id) {

            // 重新加载当前页面
            case R.id.btn_reload:
                onRefresh();
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is shifted by one before indexing, so position 1 opens the first order; the
        // chosen OrderModel is passed as a Serializable under the key "OrderModel".
        Bundle bundle = new Bundle();
        if (currentTab == TAB_INDEX_0) {
            bundle.putSerializable("OrderModel",
                    orders1.get(position - 1));
        } else if (currentTab == TAB_INDEX_1) {
            bundle.putSerializable("OrderModel",
                    orders2.get(position - 1));
        } else if (currentTab == TAB_INDEX_2) {
            bundle.putSerializable("OrderModel",
                    orders3.get(position - 1));
        } else if (currentTab == TAB_INDEX_3) {
            bundle.putSerializable("OrderModel",
                    orders4.get(position - 1));
        }

        openActivity(OrderDetailsActivity.class, REQUEST_CODE_DETAIL, false,
                1, bundle, 0);
    }

    /**
     * 加载第四个页面的订单
     */
    private void loadFourthTab(int pageIndex, int pageNo) {
        // With a network, this sends queryTradeInfoFinish with the page number as a string and
        // pageSize, and shows the list. Without one, no request is sent, so no completion message
        // follows; only the no-network layout is shown, and the list and empty view are hidden.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            HttpApi.queryTradeInfoFinish(new FourthTabResponseHandler(this, activity, true,
                    pageIndex), UserSession.getMemberId(activity),
                    String.valueOf(pageNo), pageSize);
            noNetLayout4.setVisibility(View.GONE);
            listView4.setVisibility(View.VISIBLE);
        } else {
            noNetLayout4.setVisibility(View.VISIBLE);
            listView4.setVisibility(View.GONE);
            emptyView4.setVisibility(View.GONE);
        }

    }

    /**
     * 加载第三个页面的订单
     */
    private void loadThirdTab(int pageIndex, int pageNo) {
        // This follows the same pattern as loadFourthTab, using queryTradeInfoSend with
        // OrderListHandler for the third tab's views.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            HttpApi.queryTradeInfoSend(new OrderListHandler(this, activity, true, pageIndex),
                    UserSession.getMemberId(activity), String.valueOf(pageNo),
                    pageSize);
            noNetLayout3.setVisibility(View.GONE);
            listView3.setVisibility(View.VISIBLE);
        } else {
            noNetLayout3.setVisibility(View.VISIBLE);
            listView3.setVisibility(View.GONE);
            emptyView3.setVisibility(View.GONE);
        }

    }

    /**
     * 加载第二个页面的订单
     */
    private void loadSecondTab(int pageIndex, int pageNo) {
        // This follows the same pattern as loadFourthTab, using queryTradeInfoUnSend with
        // OrderTabListHandler for the second tab's views.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            HttpApi.queryTradeInfoUnSend(new OrderTabListHandler(this, activity, true, pageIndex),
                    UserSession.getMemberId(activity), String.valueOf(pageNo),
                    pageSize);
            noNetLayout2.setVisibility(View.GONE);
            listView2.setVisibility(View.VISIBLE);
        } else {
            noNetLayout2.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
            emptyView2.setVisibility(View.GONE);
        }
    }

    /**
     * 加载第一个页面的订单
     */
    final void loadFirstTab(int pageIndex, int pageNo) {
        // ReloadRunnable also calls this method. The reply goes to FirstTabResponseHandler, which
        // clears orders1 when pageIndex is 0 and appends otherwise.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            HttpApi.queryTradeInfoAll(new FirstTabResponseHandler(this, activity, true,
                            pageIndex), UserSession.getMemberId(activity),
                    String.valueOf(pageNo), pageSize);
            noNetLayout1.setVisibility(View.GONE);
            listView1.setVisibility(View.VISIBLE);
        } else {
            noNetLayout1.setVisibility(View.VISIBLE);
            listView1.setVisibility(View.GONE);
            emptyView1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad() {
        // Advances the current tab's page number before requesting it, and passes TAB_INDEX_1 as
        // pageIndex so that the handler appends and OrderHandler ends the load-more; for example,
        // after a refresh the first load asks for page 2.
        Log.i("@@@", "onLoad");
        if (currentTab == TAB_INDEX_0) {
            pageNo1++;
            loadFirstTab(TAB_INDEX_1, pageNo1);
        } else if (currentTab == TAB_INDEX_1) {
            pageNo2++;
            loadSecondTab(TAB_INDEX_1, pageNo2);
        } else if (currentTab == TAB_INDEX_2) {
            pageNo3++;
            loadThirdTab(TAB_INDEX_1, pageNo3);
        } else if (currentTab == TAB_INDEX_3) {
            pageNo4++;
            loadFourthTab(TAB_INDEX_1, pageNo4);
        }
    }

    @Override
    public void onRefresh() {
        // Resets the current tab's page number to 1 and passes TAB_INDEX_0 as pageIndex, so the
        // handler clears the list first and OrderHandler ends the refresh.
        Log.i("@@@", "onRefresh");
        if (currentTab == TAB_INDEX_0) {
            pageNo1 = 1;
            loadFirstTab(TAB_INDEX_0, pageNo1);
        } else if (currentTab == TAB_INDEX_1) {
            pageNo2 = 1;
            loadSecondTab(TAB_INDEX_0, pageNo2);
        } else if (currentTab == TAB_INDEX_2) {
            pageNo3 = 1;
            loadThirdTab(TAB_INDEX_0, pageNo3);
        } else if (currentTab == TAB_INDEX_3) {
            pageNo4 = 1;
            loadFourthTab(TAB_INDEX_0, pageNo4);
        }
    }

}
