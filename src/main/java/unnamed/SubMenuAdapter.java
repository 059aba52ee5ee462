/*
 * Lists sub-category models by category name as menu rows. The row at selectedIndex gets red text
 * on white, and all others get black text on a transparent background. It uses the same row layout
 * as CategoryMenuAdapter. setSelectedIndex only stores the index, so the caller has to redraw the
 * list for the highlight to move.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ProductSubMenuModel;

import java.util.List;

public class SubMenuAdapter extends BaseAdapter {

	private List<ProductSubMenuModel> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The value -1 matches no position, so no row starts highlighted.
	 */
	private int selectedIndex = -1;

	public SubMenuAdapter(Context context, List<ProductSubMenuModel> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSubMenu(position);
	}

	public ProductSubMenuModel getSubMenu(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubMenuViewHolder holder;
		// Child lookups happen only for a freshly inflated row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new SubMenuViewHolder();
			convertView = inflater.inflate(R.layout.list_goods_main_menu_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.textview);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.colorlayout);
			convertView.setTag(holder);
		} else {
			holder = (SubMenuViewHolder) convertView.getTag();
		}
		holder.nameText.setText(items.get(position).getCatName());
		holder.nameText.setTextColor(Color.BLACK);
		// change color to select item
		if (selectedIndex == position) {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.mei_red));
			holder.layout.setBackgroundColor(Color.WHITE);
		} else {
			// Both branches set text and background colours, so a recycled row drops the highlight
			// of the position it showed before.
			holder.nameText.setTextColor(Color.BLACK);
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	public void setSelectedIndex(int ind) {
		this.selectedIndex = ind;
	}

	/**
	 * Views of one sub-menu row, kept in its tag.
	 */
	public class SubMenuViewHolder {
		public TextView nameText;
		public LinearLayout layout;
	}

}
