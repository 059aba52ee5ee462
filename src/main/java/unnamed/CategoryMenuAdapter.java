/*
 * Feeds a list of plain strings to an AdapterView as menu rows and highlights one of them. getView
 * reads selectedIndex on every bind, but setSelectedIndex only stores it, so the caller has to
 * redraw the list for a new selection to show. Rows are recycled through a CategoryViewHolder kept
 * in each row's tag, so child views are looked up once per inflated row.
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

import java.util.List;

public class CategoryMenuAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The starting value of -1 matches no position, so no row is highlighted until a selection is
	 * set.
	 */
	private int selectedIndex = -1; // position of the selected item

	public CategoryMenuAdapter(Context context, List<String> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public String getItemText(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the string in it.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// the tag avoids new findViewById calls.
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = inflater.inflate(R.layout.list_goods_main_menu_item,
					null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.colorlayout);
			holder.textView = (TextView) convertView
					.findViewById(R.id.textview);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.colorlayout);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position));
		// change color to select item
		if (selectedIndex == position) {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.mei_red));
			holder.layout.setBackgroundColor(Color.WHITE);
		} else {
			// Every unselected row sets both colours again, because a recycled view may still
			// carry the highlight from the position it showed before.
			holder.textView.setTextColor(Color.BLACK);
			holder.layout.setBackgroundColor(context.getResources().getColor(
					R.color.background));
		}
		return convertView;
	}

	/**
	 * Only stores the index; nothing changes on screen until the list is redrawn.
	 */
	public void setSelectedIndex(int ind) {
		this.selectedIndex = ind;
	}

	public class CategoryViewHolder {
		public LinearLayout layout;
		public TextView textView;
	}

}
