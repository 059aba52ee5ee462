/*
 * Feeds a list view of red packages, with each row showing title, validity period, amount, minimum
 * spend and an icon loaded from one shared URL. The display type decides the styling. Type 1 draws
 * an available package with the normal background and dark title. Type 2 draws an expired or used
 * package in gray, with a background picked by its used flag. updateData swaps the list, type and
 * icon URL together and asks the view to redraw, and rows reuse their views through a holder
 * stored as the tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.RedPackageModel;

import java.util.ArrayList;

/**
 * <p>Title: RedPackageAdapter</p>
 * <p>Description: 红包适配器,展示可用红包,过期红包和已使用红包</p>
 */
public class RedPackageAdapter extends BaseAdapter {

	/**
	 * 可用红包展示类型
	 */
	public static final int TYPE_AVAILABLE = 1;

	/**
	 * 使用红包展示类型
	 */
	public static final int TYPE_USED = 2;

	private Context context;
	/**
	 * Held by reference and read directly by getCount and getView, so it must not be null.
	 */
	private ArrayList<RedPackageModel> redPackages;
	private LayoutInflater inflater;

	private ImageLoader2 imageLoader; // 图片加载
	private String iconUrl; // 图标地址

	/**
	 * 1 matches TYPE_AVAILABLE and 2 matches TYPE_USED; any other value sets no texts, so a row
	 * shows the layout's defaults or whatever its reused view last held.
	 */
	private int displayType = 1;

	public RedPackageAdapter(Context context,
			ArrayList<RedPackageModel> redPackages, int type, String iconUrl) {
		this.context = context;
		this.redPackages = redPackages;
		this.inflater = LayoutInflater.from(context);
		displayType = type;
		imageLoader = ImageLoader2.getInstance(context);
		this.iconUrl = iconUrl;
	}

	public void updateData(ArrayList<RedPackageModel> list, int type,
			String iconUrl) {
		this.redPackages = list;
		displayType = type;
		this.iconUrl = iconUrl;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return redPackages.size();
	}

	@Override
	public Object getItem(int position) {
		return redPackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not a particular package, across
		// updateData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPackageViewHolder holder;
		// A new row is inflated only when the list has no view to recycle; the holder saves
		// repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_redpackage, null);
			holder = new RedPackageViewHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.ll_redpackage_item);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_type);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_use_time);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_money);
			holder.useMoneyText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_use_money);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_redpackage_icon);
			convertView.setTag(holder);
		} else {
			holder = (RedPackageViewHolder) convertView.getTag();
		}

		RedPackageModel item = redPackages.get(position);
		// Compares with literals that equal TYPE_AVAILABLE and TYPE_USED.
		if (1 == displayType) {
			holder.moneyText.setText(context.getResources().getString(
					R.string.money_character)
					+ item.getValue());

			// Loads iconUrl into the icon, with the life icon as placeholder.
			imageLoader.displayImage(holder.icon, iconUrl,
					R.drawable.redpackage_life_icon);

			holder.useMoneyText.setText("满" + item.getMinConsumption() + "元使用");
			holder.typeText.setText(item.getTitle());
			holder.timeText.setText("使用期限 " + item.getFormatStartTime() + "-"
					+ item.getFormatEndTime());
			// Background and title color are set on every bind because a recycled row may still
			// carry the gray styling of type 2.
			holder.container.setBackgroundResource(R.drawable.redpackage_use_backage);
			holder.typeText.setTextColor(context.getResources().getColor(R.color.black_new));
			holder.icon.setImageResource(R.drawable.redpackage_life_icon);

		} else if (2 == displayType) {
				// hasUsed 0 marks an expired package and 1 a used one; any other value keeps the
				// background the recycled row already had.
				if (item.getHasUsed() == 0) { // 过期红包
					holder.container
							.setBackgroundResource(R.drawable.redpackage_guoqi_background);
				} else if (item.getHasUsed() == 1) { // 已用红包
					holder.container
							.setBackgroundResource(R.drawable.redpackage_used_background);
				}

			// Same icon URL as available rows, but with a gray placeholder.
			imageLoader.displayImage(holder.icon, iconUrl,
					R.drawable.gray_life_icon);
			holder.typeText.setTextColor(context.getResources().getColor(R.color.gray_listview));
			holder.moneyText.setText(context.getResources().getString(
					R.string.money_character)
					+ item.getValue());
			holder.typeText.setText(item.getTitle());
			holder.timeText.setText("使用期限 " + item.getFormatStartTime() + "-"
					+ item.getFormatEndTime());
			holder.useMoneyText.setText("满" + item.getMinConsumption() + "元使用");
		}

		return convertView;
	}

	/**
	 * Caches a row's child views; stored as the row's tag so getView finds them again on reuse.
	 */
	class RedPackageViewHolder {
		LinearLayout container; // 背景
		TextView typeText; // 类型
		TextView timeText; // 使用时间
		ImageView icon; // 小图标
		TextView moneyText; // 金额
		TextView useMoneyText; // 多少钱可用
	}

}
