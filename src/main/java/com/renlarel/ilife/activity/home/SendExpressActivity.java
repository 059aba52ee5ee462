/*
 * Lets the user call a courier by listing either nearby couriers or nearby sites in two tabs. When
 * a list comes back empty or the network fails, it falls back to an alphabetical list of express
 * companies read through NetDao. A location fix is requested through LocationHelper with a
 * LocationCallback, and requestLocation sends the stored latitude and longitude to
 * ExpressApi.getNearbyMembers with a MemberListHandler. Those callbacks hold this activity, and
 * the helpers at the end let them parse a JSON reply, store coordinates and lists, and trigger
 * refreshList, which draws whichever tab currentTab selects. Tab taps also slide a half-width
 * cursor under the selected tab.
 */
package com.renlarel.ilife.activity.home;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ExpressModel;
import com.renlarel.ilife.ahibernate.model.SiteModel;
import com.renlarel.ilife.ahibernate.model.express.NetModel;
import com.renlarel.ilife.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.SideBarLetterListener2;
import unnamed.LocationCallback;
import unnamed.MemberListHandler;
import unnamed.NetConnectivityReceiver;
import unnamed.NearSendExpressAdapter;
import unnamed.SiteListAdapter;
import unnamed.NetSortAdapter;
import unnamed.NetDao;
import unnamed.DialogResponseHandler;
import unnamed.ExpressApi;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.LocationHelper;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.JsonWrapper;
import unnamed.NetModelSortComparator;

/**
 * 电话叫快递界面【附近收派员和附近站点】
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SendExpressActivity extends BaseActivity {
	
    /**
     * Created anew in every showNetList call; loadNetModels reads it, so it must be set before
     * that method runs.
     */
    private NetDao netDao;
	/**
	 * Replaced by each showNetList call; showNetworkFailure uses its size to choose between the
	 * company list and the no-network layout.
	 */
	private List<NetModel> netList = new ArrayList<NetModel>();
	private NetSortAdapter netAdapter;
	private NearSendExpressAdapter expressAdapter; // 收派员列表适配器
	private SiteListAdapter siteAdapter; // 站点列表适配器
	/**
	 * Both coordinates stay 0.0 until setLongitude and setLatitude are called. requestLocation
	 * sends them with String.valueOf, so a request made before a fix sends "0.0" for each.
	 */
	private double longitude; // 经度
	private double latitude; // 纬度
	
	private String cityName; 
	private TextView nearSendText; // 收派员
	private TextView nearSiteText; // 网点
	
	protected static final String TAG = "SendExpressActivity";
	private NetModelSortComparator sortComparator;
	private MySideBar sideBar;
	private TextView dialogText;
	private DialogResponseHandler locator;
	private ExpressModel expressModel; // 附近收派员
	private SiteModel siteModel;// 附近站点
	private ListView netListView;// 网络列表
	private ListView expressListView;// 附近收派员列表
	private FrameLayout listContainer;//容器：含有两个ListView
	private LinearLayout noNetworkLayout; // 无网络时显示的布局
	private TextView reloadText;
	private BroadcastReceiver connectivityReceiver;

	private List<ExpressModel> expressList; // 收派员
	private List<SiteModel> siteList;
	Map<String, Long> lastRequestTimes = new HashMap<String, Long>();

	// 两种tab:0是附近收派员，1是附近站点,默认为0
	public static final int TAB_NEAR_SEND = 0;
	public static final int TAB_NEAR_SITE = 1;
	/**
	 * Selects the branch refreshList draws and the label updateTabState highlights; its values 0
	 * and 1 also serve as the cursor slot index in moveCursor.
	 */
	private int currentTab = TAB_NEAR_SEND;

	// 动态滚动的光标
	private ImageView cursorView;
	/**
	 * Set to half the screen width in initCursor, one slot per tab.
	 */
	private int cursorWidth;
	// 光标偏移量
	private int cursorOffset = 0;
	private int animationFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("电话叫快递");
		// initData creates the empty lists that refreshList reads. initViews must come before
		// updateTabState and the visibility calls below, because they dereference the views it
		// binds.
		initData();// 初始化数据
		initViews();// 初始化控件

		updateTabState();// 更新附近收派员和附近网点显示

		registerNetReceiver();// 注册网络监听

		// The side bar and company list stay hidden until showNetList makes them visible as a
		// fallback.
		sideBar.setVisibility(View.GONE);
		listContainer.setVisibility(View.GONE);

		// 一进来默认显示附近收派员，对应索引为0
		currentTab = SendExpressActivity.TAB_NEAR_SEND;
	}

	private void initViews() {

		// The layout is set here rather than in onCreate, so every findViewById in this method and
		// later depends on this line running first.
		setContentView(R.layout.activity_call_express);
		reloadText = (TextView) this.findViewById(R.id.tv_reloading);
		reloadText.setOnClickListener(this);

		noNetworkLayout = (LinearLayout) findViewById(R.id.ll_no_netwok);
		nearSendText = (TextView) findViewById(R.id.tv_near_send);
		nearSiteText = (TextView) findViewById(R.id.tv_near_site);
		expressListView = (ListView) findViewById(R.id.lv_express_and_site);
		netListView = (ListView) findViewById(R.id.lv_sortListView);
		listContainer = (FrameLayout) findViewById(R.id.fl_net);

		sideBar = (MySideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener2(
				this));

		expressModel = new ExpressModel();
		siteModel = new SiteModel();
		nearSendText.setOnClickListener(this);
		nearSiteText.setOnClickListener(this);

		initCursor();// 初始化动态滑动的光标，默认为第一个
	}

	// 初始化数据
	private void initData() {

		cityName = UserSession.getMemberId(context);

		// 初始化列表数据
		expressList = new ArrayList<ExpressModel>();
		siteList = new ArrayList<SiteModel>();

	}

	/**
	 * 开始定位
	 */
	private void loadNetworks() {

		// Only starts the location request; the LocationCallback receives this activity and can
		// reach the coordinates and requestLocation through the static helpers.
		LocationHelper.startLocation(context, new LocationCallback(this));

	}

	/**
	 * 刷新附近收派员或者站点信息
	 */
	private void refreshList() {

		// Draws the list for currentTab from the lists as they now stand; it makes no request
		// itself.
		switch (currentTab) {
		case TAB_NEAR_SEND:
			// The adapter is created once and later given new data with replaceItems, so repeated
			// refreshes reuse the same adapter on expressListView.
			if (expressAdapter == null) {
				listContainer.setVisibility(View.GONE);
				// 1、设置当前为附近收派员
				expressAdapter = new NearSendExpressAdapter(context,
						expressList);
				expressListView.setAdapter(expressAdapter);
			} else {
				// 2、多次选择更新
				listContainer.setVisibility(View.GONE);
				expressAdapter.replaceItems(expressList);
			}
			// An empty courier list shows a centered long toast and then the company list from
			// showNetList; otherwise the company list is hidden.
			if (expressList.size() == 0 || expressList == null) {
				Toast toast = Toast
						.makeText(context,
								"附近暂无收派员，我们为您提供了快递公司的客服电话", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				showNetList();
			} else {
				listContainer.setVisibility(View.GONE);
			}
			break;
		case TAB_NEAR_SITE:
			showSites();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示附近站点列表
	 */
	public void showSites() {

		// When sites exist, a new SiteListAdapter is set on expressListView at the end, replacing
		// the one built or updated in the first branch. An empty list shows a toast and the
		// company list instead.
		if (siteAdapter == null) {
			listContainer.setVisibility(View.GONE);
			// 1、设置当前为附近站点
			siteAdapter = new SiteListAdapter(context, siteList);
			expressListView.setAdapter(siteAdapter);
		} else {
			// 2、多次选择更新
			listContainer.setVisibility(View.GONE);
			expressListView.setVisibility(View.VISIBLE);
			siteAdapter.replaceItems(siteList);
		}
		if (siteList.size() == 0 || siteList == null) {
			Toast toast = Toast
					.makeText(context,
							"附近暂无站点，我们为您提供了快递公司的客服电话", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 10, 10);
			toast.show();

			showNetList();

		} else {
			siteAdapter = new SiteListAdapter(context, siteList);
			expressListView.setAdapter(siteAdapter);
			expressListView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * 请求附近收派员的后台服务
	 */

	private void requestLocation() {
		// Sends latitude first and longitude second, both as strings, to the nearby-members
		// request. MemberListHandler receives this activity twice, along with a true flag.
		ExpressApi.getNearbyMembers(new MemberListHandler(this, this, true),
				String.valueOf(latitude), String.valueOf(longitude));
	}

	/**
	 * 初始化网络列表控件
	 */
	public void showNetList() {
		// Each call builds a new NetDao, reloads and re-sorts the companies and sets a new
		// NetSortAdapter, so the list is read again on every fallback.
		listContainer.setVisibility(View.VISIBLE);
		sideBar.setVisibility(View.VISIBLE);
		// 根据a-z进行排序源数据
		netDao = new NetDao(context);
		netList = loadNetModels();// A-Z

		// 显示数据,数据库查询【只是加载排序相应的数据】
		Collections.sort(netList, new NetModelSortComparator());

		netAdapter = new NetSortAdapter(context, netList);
		netListView.setAdapter(this.netAdapter);

	}

	/**
	 * 解析站点数据
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private List<SiteModel> parseSites(String result) throws JSONException {
		// Parses a JSON array of sites into one SiteModel per element, in array order. new
		// JSONArray throws JSONException when result is not a JSON array, and that exception
		// reaches the caller.
		List<SiteModel> mlist = new ArrayList<SiteModel>();
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			JsonWrapper jsonData = new JsonWrapper(jsonArray.optString(i));
			LogUtil.debug("SiteModel", jsonData.toString());

			SiteModel model = new SiteModel();

			model.setCompName(jsonData.getString("compName")); // 归属公司
			model.setCompMobile(jsonData.getString("compMobile")); // 设置客服电话
			model.setCompPhone(jsonData.getString("compPhone")); // 设置电话
			// 设置网络电话
			model.setNetPhone(jsonData.getString("netPhone"));
			model.setDistance_num("" + StringUtils.formatDecimal(jsonData.getDouble("distance")));
			// 设置网络logo
			model.setLogoUrl(jsonData.getString("netImage"));
			// 设置网络name
			model.setNetName(jsonData.getString("netName"));
			// 设置距离 具体数值
			model.setDistanceNew(jsonData.getString("distanceNew"));
			// 设置距离单位
			model.setUnit(jsonData.getString("unit"));
			// 网点认证
			model.setFlag_auth(jsonData.getInt("cooperationLogo"));

			mlist.add(model);

		}
		return mlist;
	}

	/**
	 * 解析收派员数据
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private List<ExpressModel> parseExpresses(String result)
			throws JSONException {
		// Builds one ExpressModel per array element but adds it only when memberName is not empty,
		// so the result can be shorter than the array. A reply that is not a JSON array throws
		// JSONException.
		List<ExpressModel> mlist = new ArrayList<ExpressModel>();
		JSONArray jsonArray = new JSONArray(result);

		for (int i = 0; i < jsonArray.length(); i++) {
			JsonWrapper jsonData = new JsonWrapper(jsonArray.optString(i));
			LogUtil.debug("ExpressModel", jsonData.toString());

			ExpressModel model = new ExpressModel();
			// 收派员名称
			model.setCourierName(jsonData.getString("memberName"));
			// 收派员name不为空时
			if (!TextUtils.isEmpty(jsonData.getString("memberName"))) {

				model.setNetName(jsonData.getString("netName"));
				model.setCompName(jsonData.getString("compName"));

				// 收派员电话获取
				String courierPhone = jsonData.getString("memberMobile");
				// Falls back to the site phone: an entry with memberMobile "" and netPhone set
				// gets the netPhone number as its courier mobile.
				if (courierPhone == null || TextUtils.isEmpty(courierPhone)) {
					courierPhone = jsonData.getString("netPhone");
				}
				model.setCourierMobile(courierPhone);

				// 收派员头像
				model.setHead_imageUrl(jsonData.getString("headImg"));
				// 设置距离 具体数值
				model.setDistanceNew(jsonData.getString("distanceNew"));
				// 设置距离单位
				model.setUnit(jsonData.getString("unit"));
				// 收派员认证
				model.setFlag_auth(jsonData.getInt("veriFlag"));
				// distance is rounded to 2 places by StringUtils.roundDouble, while parseSites
				// uses formatDecimal.
				model.setDistance_num(""
						+ StringUtils.roundDouble(jsonData.getDouble("distance"), 2));
				mlist.add(model);
			}
		}
		return mlist;
	}

	/**
	 * 更新附近收派员和附近站点显示
	 */
	private void updateTabState() {
		// Only toggles the selected state of the two labels and rebinds an existing adapter. The
		// courier tab rebinds expressAdapter on expressListView, and the site tab rebinds
		// netAdapter on netListView.
		if (currentTab == TAB_NEAR_SEND) {
			nearSendText.setSelected(true);
			nearSiteText.setSelected(false);
			if (expressAdapter != null) {
				expressListView.setAdapter(expressAdapter);
			}
		} else {
			nearSendText.setSelected(false);
			nearSiteText.setSelected(true);
			if (netAdapter != null) {
				netListView.setAdapter(netAdapter);
			}
		}
	}

	/**
	 * 所有事件均在这里响应
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.tv_near_send:// 附近收派员
			// Each tab tap sends a fresh nearby request; the lists themselves are redrawn only
			// when refreshList runs, not here.
			currentTab = TAB_NEAR_SEND;
			// 更新附近收派员和附近站点
			requestLocation();
			updateTabState();
			moveCursor(currentTab);

			break;
		case R.id.tv_near_site:// 附近站点
			currentTab = TAB_NEAR_SITE;
			requestLocation();
			updateTabState();
			moveCursor(currentTab);

			break;
		case R.id.tv_reloading:// 重新加载网络
			// With no network, only a toast appears and the no-network layout stays. Otherwise the
			// layout is hidden and the nearby request is sent again.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtil.show(context, "网络不给力，请检查网络设置");
			} else {
				noNetworkLayout.setVisibility(View.GONE);
				requestLocation();
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// 返回给onActivityResult()校验码
		setResult(1);
		super.onBackPressed();
		finish();
	}

	/**
	 * 从数据库中取出网络数据，并设置排序字母
	 * 
	 * @return 网络列表
	 */
	private List<NetModel> loadNetModels() {
		// A model whose sort letter is not exactly one uppercase letter gets "#", and a valid
		// letter becomes "*" when the model is in common use. For example, "b" or "AB" turns into
		// "#", and "B" with isCommonUse true turns into "*".
		List<NetModel> netModels = netDao.findAllWithKuaiCode();

		for (int i = 0; i < netModels.size(); i++) {
			if (!netModels.get(i).getSortLetters().matches("[A-Z]")) {
				netModels.get(i).setSortLetters("#");

			} else {
				if (netModels.get(i).isCommonUse()) {
					netModels.get(i).setSortLetters("*");
				}
			}
		}
		return netModels;
	}

	/**
	 * 网络检查方法
	 */
	public void checkNetworkError() {
		// Acts only when NetworkUtils reports no network. It then shows the no-network layout and
		// hides the company list and side bar; otherwise nothing changes.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.show(context, "无法连接到网络，请检查网络后重试");
			noNetworkLayout.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears both nearby lists and shows the company list, keeping it only if showNetList found
	 * companies. With none, the no-network layout is shown instead.
	 */
	private void showNetworkFailure() {
		ToastUtil.show(context, "无法连接到网络，请检查网络后重试");
		sideBar.setVisibility(View.GONE);
		expressListView.setVisibility(View.GONE);
		expressList.clear();
		siteList.clear();
		showNetList();

		if (netList.size() == 0) {
			sideBar.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			noNetworkLayout.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			netListView.setAdapter(netAdapter);
		}
	}

	/**
	 * Offline, it only shows a toast. Online, it starts a location fix and shows the nearby list
	 * while hiding the no-network layout and side bar.
	 */
	private void showLoadingState() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.show(context, context.getResources().getString(R.string.connect_to_server_fail));
		} else {
			loadNetworks();
			expressListView.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void registerNetReceiver() {
		connectivityReceiver = new NetConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filter);
	}

	private TipCountdownTimer tipTimer;
	private TipCountdownTimer hintTimer;

	/**
	 * tipType 1 shows the no-courier message and 2 the no-site message on every tick, so a timer
	 * repeats its toast each countDownInterval. Any other value shows nothing, and onFinish does
	 * nothing.
	 */
	class TipCountdownTimer extends CountDownTimer {
		private int tipType;

		public TipCountdownTimer(long millisInFuture, long countDownInterval,
				int tipType) {
			super(millisInFuture, countDownInterval);
			this.tipType = tipType;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (tipType == 1) {
				ToastUtil.show(context, "附近暂无收派员，我们为您提供了快递公司的客服电话");
			} else if (tipType == 2) {
				ToastUtil.show(context, "附近暂无站点，我们为您提供了快递公司的客服电话");
			}
		}

		@Override
		public void onFinish() {
		}
	}

	@Override
	public void onDestroy() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		if (hintTimer != null) {
			hintTimer.cancel();
		}
		if (hintTimer != null) {
			hintTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 初始化动态滑动的光标
	 */
	private void initCursor() {
		// Sizes the cursor to half the screen width. On a 1080-pixel-wide screen, cursorWidth is
		// 540 and cursorOffset is (540 - 540) / 2 = 0, so the image matrix is translated by 0.
		cursorView = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorView
				.getLayoutParams();
		cursorView.getLayoutParams();
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		int windowWidth = display.widthPixels;
		cursorWidth = windowWidth / 2;
		params.width = cursorWidth;
		cursorView.setLayoutParams(params);
		// 计算偏移量
		cursorOffset = (windowWidth / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	private void moveCursor(int item) {
		// With cursorWidth 540 and cursorOffset 0, offset is 540. Moving from tab 0 to tab 1
		// animates x from 0 to 540, and setFillAfter keeps the cursor there; moving back animates
		// from 540 to 0.
		int offset = cursorOffset * 2 + cursorWidth;
		// Each move starts from the previously selected tab (animationFlag holds its index,
		// initially 0), so tapping the selected tab leaves the cursor in place.
		Animation animation = new TranslateAnimation(animationFlag * offset,
				item * offset, 0, 0);
		animationFlag = item;
		animation.setFillAfter(true);
		animation.setDuration(200);
		cursorView.startAnimation(animation);
		currentTab = item;
	}

	/**
	 * These static helpers give the location callback, the reply handler, the connectivity
	 * receiver and the side bar listener access to this screen's state and private methods.
	 */
	public static List<ExpressModel> setExpressList(SendExpressActivity act, List<ExpressModel> expressList) {
		act.expressList = expressList;
		return expressList;
	}

	public static List<SiteModel> setSiteList(SendExpressActivity act, List<SiteModel> siteList) {
		act.siteList = siteList;
		return siteList;
	}

	/**
	 * The parse helpers pass any JSONException from the private parsers on to the caller.
	 */
	public static List<ExpressModel> parseExpresses(SendExpressActivity act, String result) throws JSONException {
		return act.parseExpresses(result);
	}

	public static List<SiteModel> parseSites(SendExpressActivity act, String result) throws JSONException {
		return act.parseSites(result);
	}

	/**
	 * Redraws the tab that currentTab names, using the lists stored through setExpressList and
	 * setSiteList.
	 */
	public static void refreshTabs(SendExpressActivity act) {
		act.refreshList();
	}

	public static double setLongitude(SendExpressActivity act, double longitude) {
		act.longitude = longitude;
		return longitude;
	}

	public static double setLatitude(SendExpressActivity act, double latitude) {
		act.latitude = latitude;
		return latitude;
	}

	/**
	 * Sends the nearby request with whatever coordinates setLatitude and setLongitude stored last,
	 * or 0.0 before either is called.
	 */
	public static void triggerLocation(SendExpressActivity act) {
		act.requestLocation();
	}

	public static void showLoadingState(SendExpressActivity act) {
		act.showLoadingState();
	}

	public static void showNetworkFailure(SendExpressActivity act) {
		act.showNetworkFailure();
	}

	public static NetSortAdapter getNetAdapter(SendExpressActivity act) {
		return act.netAdapter;
	}

	public static ListView getNetListView(SendExpressActivity act) {
		return act.netListView;
	}

	public static DialogResponseHandler setLocator(SendExpressActivity act, DialogResponseHandler locator) {
		act.locator = locator;
		return locator;
	}

	public static DialogResponseHandler getLocator(SendExpressActivity act) {
		return act.locator;
	}
}
