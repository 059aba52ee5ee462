/*
 * Alphabetical list adapter for bank entries that shows a letter header above the first row of
 * each group. A section here is the upper-cased first char code of an entry's sort letters, not an
 * index into a table. getView compares a row's position with the first position holding that code
 * to decide whether the header shows. This only groups correctly when entries with the same letter
 * sit next to each other.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.BlankEntry;

import java.util.List;

public class BankEntryAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/**
	 * Must be non-null, since getCount and getView read it directly.
	 */
	private List<BlankEntry> entries = null;

	public BankEntryAdapter(Context context, List<BlankEntry> entries) {
		this.context = context;
		this.entries = entries;
	}

	/**
	 * Swaps the whole list and notifies observers so that visible rows bind again.
	 */
	public void setEntries(List<BlankEntry> entries) {
		this.entries = entries;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlankEntry entry = entries.get(position);
		EntryViewHolder holder;
		if (convertView == null) {
			holder = new EntryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_addmybank_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.myBlankCardIv_item);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_Mygetbankcard);
			holder.catalog = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (EntryViewHolder) convertView.getTag();
		}
		// Example with sort letters A, B, B: row 1 has section 66, whose first position is 1, so
		// it shows header "B". Row 2 also maps to position 1, so its header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(entry.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}

		holder.name.setText("" + entries.get(position).getName());

		return convertView;
	}

	static final class EntryViewHolder {
		TextView catalog;
		ImageView icon;
		TextView name;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan from the top that returns the first matching row, or -1 when no entry starts
		// with that code. Each sort string must be non-empty, or charAt(0) throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = entries.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Uses the upper-cased char code, so "B" and "b" give section 66.
		return (int) entries.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * Maps the first non-blank character to an upper-case letter, or to "#" for anything outside
	 * A-Z. For example, " bank" gives "B" and "1st" gives "#". A blank string throws.
	 */
	private String getSortLetter(String string) {
		String letter = string.trim().substring(0, 1).toUpperCase();
		if (letter.matches("[A-Z]")) {
			return letter;
		} else {
			return "#";
		}
	}
}
