/*
 * Lets the user drill down a region tree read from a local AddressDao, one grid per level, and
 * returns the chosen region's id and a joined name to the caller. By default level 2 lists the
 * children of region code 10. A tap below finishLevel stores that level's id and name, makes the
 * tapped id the next parent, raises addLevel and posts a Message whose what is the new level to an
 * AddrListHandler built with this activity. updateAddressList exposes loadAddresses to other
 * classes. The screen finishes with a result when finishLevel is reached, a query comes back
 * empty, a municipality shortcut applies, or a launched screen returns OK. Grid names are sorted
 * by a pinyin key, and ids are looked up again by name through nameToId.
 */
package com.renlarel.ilife.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.AddressModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import unnamed.AddrListHandler;
import unnamed.AddressDao;

public class SelectAddrListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Receives level messages. what is the new address level, and arg1 is 1 when a level button
	 * sent the message and 0 when a grid tap did.
	 */
	Handler handler;
	private GridView gridView;
	/**
	 * Region code whose children are listed next. The province button resets it to 10, and each
	 * descent replaces it with the tapped id.
	 */
	private long parentId = 10;// 默认查询省
	/**
	 * Level of the list being shown: 2 provinces, 3 cities, 4 districts, 5 streets. loadAddresses
	 * does nothing above 5.
	 */
	private int addLevel = 2;// 开始查询的地址等级
	/**
	 * A tap in a list at this level or deeper ends the screen instead of descending.
	 */
	private int finishLevel = 4;// 要返回的地址等级
	public Button provinceButton;// 省按钮
	public Button cityButton;// 市按钮
	public Button regionButton;// 区按钮
	Button townButton;// 镇按钮
	private LinearLayout addrInfoLayout;
	/**
	 * Name of the last tapped entry. It is cleared to "" on each descent, while currId keeps its
	 * value.
	 */
	private String currName = "";
	private Long currId = 0l;
	private TextView popupText;
	private WindowManager windowManager;
	private String addrInfo;

	// 地址信息
	private String provinceName;
	private String cityName;
	private String regionName;
	private String pendingName;// 拼写地址信息
	private long provinceId;// 省id
	private long cityId;// 市id
	private long regionId;// 区id
	private long savedId;// 最后一次选择地址的id

	private List<AddressModle> addresses;
	private ArrayList<String> names;
	/**
	 * addNames and pinyinKeys are parallel arrays that the sort swaps together; names is the
	 * sorted copy that the adapter reads.
	 */
	private String[] addNames;
	private String[] pinyinKeys;// 名称拼音
	private TranslateAnimation inAnimation;
	private TranslateAnimation outAnimation;
	/**
	 * Never cleared, so it gathers names from every level visited. A name seen again maps to the
	 * id stored last.
	 */
	Map<String, Long> nameToId = new HashMap<String, Long>();

	private AddrAdapter adapter;

	private AddressDao addressService;

	// These static helpers give other classes access to this screen's state and calls.
	public static void updateAddressList(SelectAddrListActivity a) { a.loadAddresses(); }
	public static LinearLayout getAddrInfoLayout(SelectAddrListActivity a) { return a.addrInfoLayout; }
	public static TranslateAnimation getInAnimation(SelectAddrListActivity a) { return a.inAnimation; }
	public static TranslateAnimation getOutAnimation(SelectAddrListActivity a) { return a.outAnimation; }
	public static String getProvinceName(SelectAddrListActivity a) { return a.provinceName; }
	public static String getCityName(SelectAddrListActivity a) { return a.cityName; }
	public static String getRegionName(SelectAddrListActivity a) { return a.regionName; }
	public static void setProvinceName(SelectAddrListActivity a, String name) { a.provinceName = name; }
	public static void setCityName(SelectAddrListActivity a, String name) { a.cityName = name; }
	public static void setRegionName(SelectAddrListActivity a, String name) { a.regionName = name; }
	public static void setPendingName(SelectAddrListActivity a, String name) { a.pendingName = name; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setHeadTitle("请选择省份");

		initViews();

		handler = new AddrListHandler(this);

		// A restored state takes priority over the launch extras, so a recreated screen resumes at
		// the level and with the selections saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			parentId = savedInstanceState.getLong("parentId");
			addLevel = savedInstanceState.getInt("addLevel");
			finishLevel = savedInstanceState.getInt("finishLevel");
			currName = savedInstanceState.getString("currName");
			currId = savedInstanceState.getLong("currId");
			addrInfo = savedInstanceState.getString("addrInfo");
			provinceName = savedInstanceState.getString("provinceName");
			cityName = savedInstanceState.getString("cityName");
			regionName = savedInstanceState.getString("regionName");
			provinceId = savedInstanceState.getLong("provinceId");
			cityId = savedInstanceState.getLong("cityId");
			regionId = savedInstanceState.getLong("regionId");
		} else {

			Intent intent = getIntent();
			if (intent != null) {
				// Without a saved state, the caller's extras set the starting parent, start level
				// and end level. A missing key reads as 0.
				parentId = intent.getExtras().getLong("parentId");
				addLevel = intent.getExtras().getInt("addLevel");
				finishLevel = intent.getExtras().getInt("finishLevel");
			}
		}
		// addrInfoLayout keeps its layout-defined visibility at level 2 and is shown for any
		// deeper start level.
		if (addLevel > 2) {// 判断是否查询市，如果是则显示地址信息
			addrInfoLayout.setVisibility(View.VISIBLE);
		}

		// 初始化切换动画
		initAnimations();

		// Must exist before loadAddresses, which queries it.
		addressService = new AddressDao(context);
		loadAddresses();
	}

	private void initViews() {

		// The layout is set here so that every findViewById below has views to search.
		setContentView(R.layout.activity_select_addr);
		addrInfoLayout = (LinearLayout) findViewById(R.id.ll_addr_info);
		provinceButton = (Button) findViewById(R.id.btn_province);
		cityButton = (Button) findViewById(R.id.btn_city);
		regionButton = (Button) findViewById(R.id.btn_region);
		townButton = (Button) findViewById(R.id.btn_town);
		gridView = (GridView) findViewById(R.id.gv_addr_list);
		// 去掉点击时的选中背景
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initAnimations() {

		// Slides in from one full width to the left of its final place; outAnimation mirrors it,
		// moving from its place to one width left. Both last 180 ms. Neither is started here; they
		// are exposed through the static getters.
		inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				-1, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);

		outAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);

		inAnimation.setDuration(180);
		outAnimation.setDuration(180);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onCreate. The address list, sort arrays and
		// nameToId are not saved; onCreate rebuilds them through loadAddresses.
		outState.putLong("parentId", parentId);
		outState.putInt("addLevel", addLevel);
		outState.putInt("finishLevel", finishLevel);
		outState.putString("currName", currName);
		outState.putLong("currId", currId);
		outState.putString("addrInfo", addrInfo);
		outState.putString("provinceName", provinceName);
		outState.putString("cityName", cityName);
		outState.putString("regionName", regionName);
		outState.putLong("provinceId", provinceId);
		outState.putLong("cityId", cityId);
		outState.putLong("regionId", regionId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each level button resets parentId and addLevel to that level's values, then posts what set
	 * to that level with arg1 = 1. The city and region buttons reuse provinceId and cityId from
	 * earlier taps, which are 0 if that level was never chosen.
	 */
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_province:// 点击省按钮
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 1;
			parentId = 10;
			addLevel = 2;
			handler.sendMessage(msg);
			break;
		case R.id.btn_city:// 点击市按钮
			msg = new Message();
			msg.what = 3;
			msg.arg1 = 1;
			parentId = provinceId;
			addLevel = 3;
			handler.sendMessage(msg);
			break;
		case R.id.btn_region:// 点击区县按钮
			msg = new Message();
			msg.what = 4;
			msg.arg1 = 1;
			parentId = cityId;
			addLevel = 4;
			handler.sendMessage(msg);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 点击返回
		case R.id.head_left:
			// Result code 1 is RESULT_FIRST_USER, not RESULT_OK, so this class's own
			// onActivityResult would not pass it on.
			setResult(1);
			finish();
			break;
		}
	}

	/** 加载当前等级的地址列表 */
	private void loadAddresses() {

		// Above level 5 the current grid is left unchanged.
		if (addLevel <= 5) {// 判断地址等级是否大于街道等级
			// 根据地址等级查询地址
			addresses = addressService.findChildrenByRegionCode(parentId);
			// An empty child list means the current parent has no children. The screen then
			// returns currId with a name joined from the stored levels: the province alone at
			// level 3 or below, plus the city at level 4 and up, plus the region at level 5. A
			// city or region with either of the two placeholder names adds nothing. The method
			// then carries on and installs an empty grid.
			if (addresses.size() == 0) {// 如果地址为空，则结束界面，并返回
				Intent intent = new Intent();
				intent.putExtra("id", currId);
				String name = provinceName;
				if (addLevel > 3) {
					name += stripDistrictSuffix(cityName);
				}
				if (addLevel > 4) {
					name += stripDistrictSuffix(regionName);
				}
				intent.putExtra("name", name);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			// Names are copied in query order. The sort below reorders only these arrays, so
			// nameToId still finds each id by its name.
			addNames = new String[addresses.size()];
			for (int i = 0; i < addresses.size(); i++) {
				addNames[i] = addresses.get(i).getAddName();
				// 地址名称值为key，地址id值为value，存入map
				nameToId.put(addresses.get(i).getAddName(), addresses.get(i)
						.getAddId());
			}

			// 对地址进行拼音排序
			sortByPinyin();

			adapter = new AddrAdapter(this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
	}

	/** 对查询到的地址进行拼音排序 */
	@SuppressLint("DefaultLocale")
	private void sortByPinyin() {

		// Builds one key per name. Each character in U+4E00 to U+9FA5 becomes its first uppercase,
		// toneless pinyin reading, ASCII letters are uppercased, and any other character is kept
		// as is. An empty name leaves its key null, because the key is only stored inside the
		// character loop.
		pinyinKeys = new String[addNames.length];
		for (int i = 0; i < addNames.length; i++) {
			char[] chartString = addNames[i].toCharArray();
			String pinyinString = "";
			for (int j = 0; j < chartString.length; j++) {
				String charString = new String(new char[] { chartString[j] });
				if (charString.matches("[\\u4e00-\\u9fa5]"))// 汉字转为拼音
					charString = toPinyin(chartString[j]);
				else if (charString.matches("[A-Za-z]"))
					charString = charString.toUpperCase();
				pinyinString += charString;
				pinyinKeys[i] = pinyinString;
			}
		}

		// 对地址列表进行拼音排序
		for (int i = 0; i < addNames.length; i++) {
			// A bubble sort on the keys, with addNames swapped in step. A key of CHENGQU or
			// XIANCHENG is never moved right by a comparison, and a non-special element just
			// before one always swaps with it, so each pass moves it one step left. For example,
			// BEI, AN, CHENGQU becomes AN, BEI, CHENGQU, then AN, CHENGQU, BEI, and the second
			// pass gives CHENGQU, AN, BEI.
			for (int k = 0; k < addNames.length - i - 1; k++) {
				// "城区"、"县城"不参与排序，往前移到列表开头

				String a = pinyinKeys[k];
				if (!"CHENGQU".equals(a) && !"XIANCHENG".equals(a)) {// 排除"城区"、"县城"
					if ("CHENGQU".equals(pinyinKeys[k + 1])
							|| "XIANCHENG".equals(pinyinKeys[k + 1])) {// 将"城区"、"县城"与前一个地址交换位置

						String tempName = addNames[k];
						addNames[k] = addNames[k + 1];
						addNames[k + 1] = tempName;

						String tempPinyinkeys = pinyinKeys[k];
						pinyinKeys[k] = pinyinKeys[k + 1];
						pinyinKeys[k + 1] = tempPinyinkeys;

					} else if (pinyinKeys[k].compareTo(pinyinKeys[k + 1]) > 0) {

						// Adjacent keys out of order are swapped. compareTo compares the uppercase
						// keys letter by letter, and a key that is a prefix of another sorts
						// first, so AN comes before ANQING.
						String tempName = addNames[k];
						addNames[k] = addNames[k + 1];
						addNames[k + 1] = tempName;

						String tempPinyinkeys = pinyinKeys[k];
						pinyinKeys[k] = pinyinKeys[k + 1];
						pinyinKeys[k + 1] = tempPinyinkeys;

					}
				}
			}
		}

		// Copies the final order into names, which the adapter reads.
		names = new ArrayList<String>();
		for (int k = 0; k < addNames.length; k++) {
			names.add(addNames[k]);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 取得点击地址的名字和地址id
		currName = ((TextView) view.findViewById(R.id.tv_addr)).getText()
				.toString();
		// The name comes from the tapped cell's text rather than its position, so the id lookup
		// stays correct after sorting.
		currId = nameToId.get(currName);
		// Only entries below finishLevel can descend. Under the four province ids listed below,
		// two shortcuts end the screen one level early.
		if (addLevel < finishLevel) {// 判断是否继续向下查询地址

			// 选择直辖市，返回 县级、镇级跳过
			if (addLevel == 3 && finishLevel == 4) {
				// 北京市,天津市，上海市，重庆市
				if (provinceId == 11 || provinceId == 12 || provinceId == 31
						|| provinceId == 50) {
					// At level 3 with district as the end level, the tapped entry is returned
					// right away, named as province plus entry.
					Intent intent = new Intent();
					intent.putExtra("id", currId);
					intent.putExtra("name", provinceName + currName);
					setResult(Activity.RESULT_OK, intent);
					finish();
					return;
				}
			}
			// 选择直辖市县级
			if (addLevel == 4) {
				// 北京市,天津市，上海市，重庆市
				if (provinceId == 11 || provinceId == 12 || provinceId == 31
						|| provinceId == 50) {
					// At level 4 under those provinces, the tap returns province plus city plus
					// entry, with placeholder names dropped, even though finishLevel is deeper.
					Intent intent = new Intent();
					intent.putExtra("id", currId);
					intent.putExtra("name", provinceName
							+ stripDistrictSuffix(cityName)
							+ stripDistrictSuffix(currName));
					setResult(Activity.RESULT_OK, intent);
					finish();
					return;
				}
			}
			// Descends. The tapped id becomes the parent for the next query, and the switch files
			// the tap under the level just left. For example, a tap in the level-2 list raises
			// addLevel to 3 and stores provinceId and provinceName.
			parentId = currId;
			addLevel++;

			// 存储地址等级名称和id
			switch (addLevel) {
			// 查询市
			case 3:
				provinceId = currId;
				provinceName = currName;
				currName = "";
				break;
			// 查询区县
			case 4:
				cityId = currId;
				cityName = currName;
				currName = "";
				break;
			// 查询街道
			case 5:
				regionId = currId;
				regionName = currName;
				currName = "";
				break;
			}
			// Unlike the level buttons, this message leaves arg1 at 0.
			Message msg = new Message();
			msg.what = addLevel;
			handler.sendMessage(msg);
		} else {// 地址等级已经大于或等于设置的结束等级，直接返回并结束界面
			// The end level has been reached. finishLevel 4 returns province plus city plus entry,
			// and 5 also adds the region. Any other finishLevel returns the id with no name extra.
			Intent intent = new Intent();
			intent.putExtra("id", currId);
			if (finishLevel == 4) {// 设置的等级到区县结束
				intent.putExtra("name", provinceName
						+ stripDistrictSuffix(cityName)
						+ stripDistrictSuffix(currName));
			} else if (finishLevel == 5) {// 设置的等级到街道结束
				intent.putExtra(
						"name",
						provinceName + stripDistrictSuffix(cityName)
								+ stripDistrictSuffix(regionName)
								+ stripDistrictSuffix(currName));
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is handled; any other result leaves this screen open. The launched
		// screen's name gets currName as a prefix, and both values are handed to this screen's
		// caller. Without extras, the current name and id are returned instead.
		if (resultCode == Activity.RESULT_OK) {
			String name = currName;// 地址名称
			Long addrid = currId;// 地址ID

			Bundle bundle = data.getExtras();
			if (bundle != null) {
				name = bundle.getString("name");
				addrid = bundle.getLong("id");
				if (addrid == null) {
					addrid = currId;
				}
				if (name == null) {
					name = currName;
				} else {
					name = currName + name;
				}
			}

			Intent intent = new Intent();
			intent.putExtra("id", addrid);
			intent.putExtra("name", name);

			Log.i("SelectAddrListActivity", "onActivityResult:" + "addLevel=["
					+ addLevel + "]" + "currName[" + currName + "]:currid"
					+ currId + "returnName[" + name + "]:returnid" + addrid);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Reads names on every call, so it must be created after sortByPinyin has filled names.
	 * getItemId is simply the position.
	 */
	class AddrAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public AddrAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a cell only when no recycled view is offered, and keeps its TextView in the
			// tag so that reused cells skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_gridview_addr_list, null);
				holder = new ViewHolder();
				holder.addrText = (TextView) convertView
						.findViewById(R.id.tv_addr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.addrText.setText(names.get(position));
			return convertView;
		}

	}

	/**
	 * The private constructor is still reachable from the enclosing class, where AddrAdapter
	 * creates instances.
	 */
	final class ViewHolder {
		public TextView addrText;

		private ViewHolder() {
		}
	}

	/**
	 * 获得中文首字母
	 * 
	 * @param str
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private String getInitial(String str) {
		// Returns the first letter of the pinyin for a Chinese first character, the uppercased
		// letter for A to Z or a to z, and "#" for anything else. str must be non-empty, or
		// substring throws.
		String str1 = str.substring(0, 1);
		char[] charString = str.toCharArray();
		if (str1.matches("[\\u4e00-\\u9fa5]"))
			str1 = toPinyin(charString[0]).substring(0, 1);
		else {
			if (str1.matches("[a-zA-Z]"))
				return str1.toUpperCase();
			str1 = "#";
		}
		return str1;
	}

	/** 汉字转拼音方法 */
	private String toPinyin(char chartString) {

		// Returns "" if the output format is rejected. Only the first reading is kept, so a
		// character with several readings always maps to the same key.
		String pinyin = "";
		try {
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);// 输出大写
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带音调
			format.setVCharType(HanyuPinyinVCharType.WITH_V);// ü输出为v
			pinyin = PinyinHelper.toHanyuPinyinStringArray(chartString, format)[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return pinyin;
	}

	/** 当退出地址选择时调用 */
	@Override
	protected void onDestroy() {
		// Detaches the popup view only if one exists, ignores any failure from removeView, and
		// drops the reference before the base class cleanup runs.
		if (popupText != null) {
			try {
				windowManager.removeView(popupText);
			} catch (Exception e) {
			}
			popupText = null;
			Log.i("SelectAddrListActivity", "onDestroy" + currName);
		}
		super.onDestroy();
	}

	/**去掉地址区县名称后面的"城区","县城"拼接到省市名称排除*/
	private String stripDistrictSuffix(String name){
		// Returns "" for the two placeholder district names so they add nothing when joined after
		// a province or city name. Any other name passes through unchanged.
		if(name.equals("城区")||name.equals("县城")){
			return "";
		}
		return name;
	}
}
