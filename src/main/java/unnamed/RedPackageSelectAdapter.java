/*
 * Feeds the red-package selection list. Each row's check box comes from a checked map keyed by
 * position, its texts come from the matching RedPackageModel, and every icon loads from one shared
 * URL. The map and list are held by reference and replaced together through updateData, which a
 * click listener calls after changing the selection. The adapter therefore shows the selection and
 * never changes it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.RedPackageModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * Title: RedPackageSelectAdapter
 * <p>
 * Description: 选择红包
 * <p>
 */
public class RedPackageSelectAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RedPackageModel> redPackages;
	private LayoutInflater inflater;

	/**
	 * Keyed by row position; every position shown needs an entry, since getView unboxes the value
	 * directly.
	 */
	private HashMap<Integer, Boolean> checkedMap;

	private String iconUrl;
	private ImageLoader2 imageLoader;

	public RedPackageSelectAdapter(Context context,
			ArrayList<RedPackageModel> redPackages,
			HashMap<Integer, Boolean> checkedMap, String iconUrl) {
		this.context = context;
		this.redPackages = redPackages;
		this.inflater = LayoutInflater.from(context);
		this.checkedMap = checkedMap;
		this.iconUrl = iconUrl;
		imageLoader = ImageLoader2.getInstance(context);
	}

	/**
	 * Replaces both collections at once so check state and rows stay matched, then triggers a
	 * redraw.
	 */
	public void updateData(ArrayList<RedPackageModel> redPackages,
			HashMap<Integer, Boolean> checkedMap) {
		this.redPackages = redPackages;
		this.checkedMap = checkedMap;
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
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPackageSelectViewHolder holder;
		// Inflates a row only when there is no recycled one, keeping its child views in a holder
		// stored as the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_redpackage_list, null);
			holder = new RedPackageSelectViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_type);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_use_time);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_money);
			holder.useMoneyText = (TextView) convertView
					.findViewById(R.id.tv_redpackage_use_money);

			convertView.setTag(holder);

		} else {
			holder = (RedPackageSelectViewHolder) convertView.getTag();
		}

		RedPackageModel item = redPackages.get(position);

		// Set on every bind, both ways, because a recycled row still carries the check state of
		// the row it showed before.
		if (checkedMap.get(position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.typeText.setText(item.getTitle());
		holder.timeText.setText("使用期限 " + item.getFormatStartTime() + "-"
				+ item.getFormatEndTime());
		holder.moneyText.setText(context.getResources().getString(
				R.string.money_character)
				+ item.getValue());
		holder.useMoneyText.setText("满" + item.getMinConsumption() + "元使用");

		// The icon URL is the same for every row, with the life icon as placeholder.
		imageLoader.displayImage(holder.icon, iconUrl,
				R.drawable.redpackage_life_icon);
		return convertView;
	}

	/**
	 * Holder for one row's views, kept as that row's tag.
	 */
	class RedPackageSelectViewHolder {
		CheckBox checkBox;
		ImageView icon;
		TextView typeText;
		TextView timeText;
		TextView moneyText;
		TextView useMoneyText;
	}
}
