/*
 * Shows a full-width popup holding a four-cell grid of share targets. When a cell is tapped, the
 * popup closes itself and asks the Umeng social service to post to the matching platform. The
 * constructor builds the view, then getPerform fills the grid and setOnclick wires taps. The click
 * listener picks the platform by position alone, so the grid's item order and its position checks
 * must stay in step. The activity passed in is kept for the adapter and for the share call.
 */
package com.renlarel.ilife.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.renlarel.ilife.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomShareBoard extends PopupWindow  {
	private Activity mActivity;
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	public CustomShareBoard(Activity context) {
		super(context);
		this.mActivity = context;
		initView(mActivity);
	}

	private GridView gv;

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.layout_custom_board, null);
		gv = (GridView) contentView.findViewById(R.id.gv_board);
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// The color value has no alpha bits set, so the popup backdrop is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0xffffff));

		setTouchable(true);
		getPerform();
		setOnclick();
	}

	private void setOnclick() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the row order built in getPerform: 0 and 1 are the two WEIXIN
				// targets, and 2 and 3 are the QQ ones. Any other position does nothing. Each
				// branch dismisses the popup before starting the share.
				if (position == 0) {
					dismiss();
					performShare(SHARE_MEDIA.WEIXIN);
				} else if (position == 1) {
					dismiss();
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				} else if (position == 2) {
					dismiss();
					performShare(SHARE_MEDIA.QQ);
				} else if (position == 3) {
					dismiss();
					performShare(SHARE_MEDIA.QZONE);
				}
			}
		});
	}

	/**
	 * 执行分享的函数
	 * 
	 * @param platform
	 *            分享的目标平台
	 */
	final void performShare(SHARE_MEDIA platform) {
		// Turns off the SDK's own result toasts; the listener below is empty, so this class gives
		// the user no feedback on success or failure.
		mController.getConfig().closeToast();
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
			}
		});
	}

	/**
	 * 填充分享面板的图标和文字
	 */
	private void getPerform() {
		// Each map is one grid cell. The "ItemImage" and "ItemText" keys are bound by the from/to
		// arrays below to the image and text views in item_share_gridview, pairing them by array
		// position.
		ArrayList<HashMap<String, Object>> simpleAdapter = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("ItemImage", R.drawable.umeng_socialize_wechat);
		hm.put("ItemText", "微信");
		simpleAdapter.add(hm);

		HashMap<String, Object> hm1 = new HashMap<String, Object>();
		hm1.put("ItemImage", R.drawable.umeng_socialize_wxcircle);
		hm1.put("ItemText", "朋友圈");
		simpleAdapter.add(hm1);

		HashMap<String, Object> hm2 = new HashMap<String, Object>();
		hm2.put("ItemImage", R.drawable.umeng_socialize_qq_on);
		hm2.put("ItemText", "QQ");
		simpleAdapter.add(hm2);

		HashMap<String, Object> hm3 = new HashMap<String, Object>();
		hm3.put("ItemImage", R.drawable.umeng_socialize_qzone_on);
		hm3.put("ItemText", "QQ空间");
		simpleAdapter.add(hm3);

		String from[] = new String[] { "ItemImage", "ItemText" };
		int to[] = new int[] { R.id.ItemImage, R.id.ItemText };
		SimpleAdapter sim = new SimpleAdapter(mActivity, simpleAdapter,
				R.layout.item_share_gridview, from, to);
		gv.setAdapter(sim);
	}

}
