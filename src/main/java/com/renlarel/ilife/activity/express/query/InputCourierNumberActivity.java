/*
 * Lets the user type a parcel bill number and suggests couriers by testing it against one regular
 * expression per company. Every text change runs BillNoWatcher, which checks the input against
 * couriers in list order and shows up to four matches through a CourierAdapter.
 * CourierItemClickListener then opens ExpressDynamicDetailActivity for a matched company, or
 * SelectNetListActivity from the list footer. A receiver for FINISH_ACTION, which
 * ExpressDynamicDetailActivity broadcasts when it closes, is registered in onCreate and
 * unregistered in onDestroy. couriers has to be built before any text reaches the input, because
 * the watcher reads it.
 */
package com.renlarel.ilife.activity.express.query;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.express.NetModel;
import com.renlarel.ilife.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseListAdapter;
import unnamed.FinishBroadcastReceiver;
import unnamed.NetDao;

/**
 * 有仓输入单号过程
 */
public class InputCourierNumberActivity extends BaseActivity {

	/** 有仓输入 单号匹配 数据model（快递公司名称 及其匹配正则表达式） */
	class CourierCompany {
		/**
		 * Shown in each suggestion row and later passed to NetDao.findByName to find the courier
		 * record.
		 */
		String name;
		/**
		 * Regular expression source, compiled again on every check by matchesPattern.
		 */
		String pattern;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPattern() {
			return pattern;
		}

		public void setPattern(String pattern) {
			this.pattern = pattern;
		}

	}

	/** 有仓输入 单号匹配 ListView的 匹配的data列表 adapter */
	class CourierAdapter extends BaseListAdapter<CourierCompany> {
		public CourierAdapter(Context context, List<CourierCompany> items) {
			super(context, items);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourierViewHolder holder;
			// Rows are inflated once and then reused through the holder stored as the view tag.
			if (convertView == null) {
				holder = new CourierViewHolder();
				convertView = inflater
						.inflate(R.layout.list_search_net_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_net_name);
				holder.numView = (TextView) convertView
						.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (CourierViewHolder) convertView.getTag();
			}
			holder.nameView.setText(items.get(position).getName());
			// Every row shows the current input beside its company name, so rows go stale after an
			// edit; the watcher handles this by setting a new adapter each time.
			holder.numView.setText(billNoInput.getText());
			return convertView;
		}
	}

	/**
	 * 有仓输入 单号匹配 ListView 的item元素的view的holder
	 */
	class CourierViewHolder {
		TextView nameView;
		TextView numView;
	}

	/**
	 * Shared with ExpressDynamicDetailActivity, which broadcasts this action when it leaves.
	 */
	public static final String FINISH_ACTION = "input.courier.number.activity.finish";
	public List<CourierCompany> couriers;
	/**
	 * Rebuilt on every edit and read by the click listener, so its size is also the footer's
	 * position in the list.
	 */
	private List<CourierCompany> matchedCouriers;
	private ClearEditText billNoInput;
	private Button cancelButton;
	private LinearLayout noInputLayout;
	private ListView netListView;
	private LinearLayout footerView;
	private BroadcastReceiver finishReceiver;
	private NetDao netDao;

	// 匹配快递公司正则表达式
	private String generalPattern = "^[\\w\\d]{1}[\\d]{9}$|^[\\w\\d]{1}[\\d]{11}$";
	/**
	 * Every alternative in these patterns is anchored with ^ and $, so find() in matchesPattern
	 * succeeds only when the whole input matches.
	 */
	private String shentongPattern = "^(88|36|58|26)[\\d]{10}$";
	private String emsPattern = "^[A-Za-z]{2}[\\d]{9}[A-Za-z]{2}$";
	private String shunfengPattern = "^[\\d]{12}$";
	private String zhongtongPattern = "^[\\d]{12}$";
	private String yundaPattern = "^(10|12|19)[\\d]{11}$";
	private String tiantianPattern = "^[0-9]{12}$|^[\\d]{14}$";
	/**
	 * Eight digits is the shortest input any of these patterns accepts, which is why the watcher
	 * skips matching below length 8.
	 */
	private String debangPattern = "^[0-9]{8}$";
	private String baishiPattern = "^(00|02|BO|E0|b0|e0)[A-Za-z\\d]{10}$|^[a-km-oq-zA-KM-OQ-Z\\d]{2}[A-Za-z\\d]{10}$";
	private String zhaijiPattern = "^(5|6|7)[0-9]{9}$";
	private String jdPattern = "^[\\d]{10}$";
	private String guotongPattern = "^[\\d]{10}$";
	private String rufengPattern = "^(1|2|9)[\\d]{11,13}$|^(1|2|9)[\\d]{17}$";
	private String upsPattern = "^[1]{1}[zZ]{1}[\\w\\d]{16}$|^[1]{1}[zZ]{1}[\\w\\d]{9}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消显示顶部bar
		setHeadVisibility(View.GONE);
		initViews();
		netDao = new NetDao(this);
		// Built before setText below, because setting the text fires BillNoWatcher, which reads
		// couriers.
		couriers = buildCourierList();
		String billNo = getIntent().getStringExtra("msg");
		// A number passed as "msg" is matched at once, since initViews has already attached the
		// watcher.
		billNoInput.setText(billNo);
		registerFinishReceiver();
	}

	private void registerFinishReceiver() {
		// 收到结束广播后finish该activity
		finishReceiver = new FinishBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(FINISH_ACTION);
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the receiver is only assigned in registerFinishReceiver.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	@SuppressLint("InflateParams")
	protected void initViews() {
		setContentView(R.layout.activity_input_courier_number);
		billNoInput = (ClearEditText) findViewById(R.id.edtBillNo);
		billNoInput.addTextChangedListener(new BillNoWatcher());
		registerForContextMenu(billNoInput);
		cancelButton = (Button) findViewById(R.id.but_cancel);
		cancelButton.setOnClickListener(this);
		noInputLayout = (LinearLayout) findViewById(R.id.ll_no_inputing);
		netListView = (ListView) findViewById(R.id.lv_search_net);
		netListView.setOnItemClickListener(new CourierItemClickListener());
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_search_net_item_footerview, null);
		footerView.invalidate();
		// 添加listview的 底部view
		netListView.addFooterView(footerView);
	}

	/** 输入监控 */
	class BillNoWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int length = s.length();
			// Empty input shows the hint layout in place of the suggestion list.
			if (length == 0) {
				noInputLayout.setVisibility(View.VISIBLE);
				netListView.setVisibility(View.GONE);
			} else {
				// 输入不为空
				noInputLayout.setVisibility(View.GONE);
				netListView.setVisibility(View.VISIBLE);
				matchedCouriers = new ArrayList<CourierCompany>();
				// Example: "880000000000" (12 digits) matches the first, second, fourth and fifth
				// entries of buildCourierList; the fourth match ends the loop, so later entries
				// that also accept 12 digits are never shown.
				if (length >= 8) {
					// 如果输入的长度不小于8，则开始匹配快递公司的规则
					// 匹配到4个规则后中止循环
					for (int i = 0; i < couriers.size(); ++i) {
						CourierCompany courier = couriers.get(i);
						if (matchesPattern(courier.getPattern(), s.toString())) {
							matchedCouriers.add(courier);
							if (matchedCouriers.size() >= 4)
								break;
						}
					}

					CourierAdapter adapter = new CourierAdapter(
							InputCourierNumberActivity.this, matchedCouriers);
					netListView.setAdapter(adapter);
				} else
					netListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * ListView 有仓输入 单号匹配的 布局点击调转监听事件
	 */
	class CourierItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A position equal to the match count is the footer added in
			// initViews, and it opens manual company selection.
			if (matchedCouriers.size() == position) {// 手动匹配
				// 手动匹配选择快递公司
				Intent intent = new Intent(
						InputCourierNumberActivity.this.context,
						SelectNetListActivity.class);
				intent.putExtra("billNo", billNoInput.getText().toString());// 传递输入的单号给下一个页面
				InputCourierNumberActivity.this.startActivity(intent);
			} else {
				// Reached only for positions below the match count, so the lookup stays inside the
				// list.
				CourierCompany courier = matchedCouriers.get(position);
				NetModel net = netDao.findByName(courier.getName());
				// A company name with no local courier record makes the tap do nothing.
				if (net != null) {
					Intent intent = new Intent(
							InputCourierNumberActivity.this.context,
							ExpressDynamicDetailActivity.class);
					// With from false the detail screen checks the network and queries it instead
					// of showing stored rows first.
					intent.putExtra("from", false);
					intent.putExtra("netId", null == net ? "0" : net
							.getNetId());
					intent.putExtra("billNo", billNoInput.getText().toString());
					intent.putExtra("express_name",
							null == net ? "" : net.getNetName());
					intent.putExtra("kuaiCode", net.getKuaiCode());
					InputCourierNumberActivity.this.startActivity(intent);
					// This screen closes only on this path; the manual path leaves it open, where
					// its FINISH_ACTION receiver stays registered.
					InputCourierNumberActivity.this.finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Cancel finishes only this screen and sends no broadcast.
		case R.id.but_cancel:
			finish();
			break;
		}
	}

	private boolean matchesPattern(String pattern, String input) {
		// Recompiled on every call, which is up to fourteen times per edit once the input reaches
		// eight characters.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(input);
		return m.find();
	}

	/** 获取有仓输入 单号匹配 */
	private List<CourierCompany> buildCourierList() {
		// List order sets priority: the watcher keeps only the first four matches, so entries
		// added earlier here win when several rules accept the same number.
		List<CourierCompany> list = new ArrayList<CourierCompany>();

		CourierCompany general = new CourierCompany();
		general.setName("圆通速递");
		general.setPattern(generalPattern);

		CourierCompany shentong = new CourierCompany();
		shentong.setName("申通快递");
		shentong.setPattern(shentongPattern);

		CourierCompany ems = new CourierCompany();
		ems.setName("EMS速递");
		ems.setPattern(emsPattern);

		CourierCompany shunfeng = new CourierCompany();
		shunfeng.setName("顺丰速运");
		shunfeng.setPattern(shunfengPattern);

		CourierCompany zhongtong = new CourierCompany();
		zhongtong.setName("中通快递");
		zhongtong.setPattern(zhongtongPattern);

		CourierCompany yunda = new CourierCompany();
		yunda.setName("韵达快递");
		yunda.setPattern(yundaPattern);

		CourierCompany baishi = new CourierCompany();
		baishi.setName("百世汇通");
		baishi.setPattern(baishiPattern);

		CourierCompany debang = new CourierCompany();
		debang.setName("德邦物流");
		debang.setPattern(debangPattern);

		CourierCompany tiantian = new CourierCompany();
		tiantian.setName("天天快递");
		tiantian.setPattern(tiantianPattern);

		CourierCompany zhaiji = new CourierCompany();
		zhaiji.setName("宅急送");
		zhaiji.setPattern(zhaijiPattern);

		CourierCompany jd = new CourierCompany();
		jd.setName("京东快递");
		jd.setPattern(jdPattern);

		CourierCompany guotong = new CourierCompany();
		guotong.setName("国通快递");
		guotong.setPattern(guotongPattern);

		CourierCompany rufeng = new CourierCompany();
		rufeng.setName("如风达快递");
		rufeng.setPattern(rufengPattern);

		CourierCompany ups = new CourierCompany();
		ups.setName("UPS国际快递");
		ups.setPattern(upsPattern);

		list.add(general);
		list.add(shentong);
		list.add(ems);
		list.add(shunfeng);
		list.add(zhongtong);
		list.add(yunda);
		list.add(baishi);
		list.add(debang);
		list.add(tiantian);
		list.add(zhaiji);
		list.add(jd);
		list.add(guotong);
		list.add(rufeng);
		list.add(ups);

		return list;
	}

}
