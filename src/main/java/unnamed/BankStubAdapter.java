/*
 * Adapter that exposes a list of bank-card models by position, with each item id equal to its
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.util.List;

public class BankStubAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list. It must be non-null, because getCount and getItem read it with no check.
	 */
	private List<MyBankCarkModel> cards ;
	
	public BankStubAdapter(Context context, List<MyBankCarkModel> cards) {
		this.context = context;
		this.cards = cards;
	}
	
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater.from(context).inflate(R.layout.activity_select_extract_moey_bank_item, null);
		}
		return null;
	}
	
	class StubViewHolder {
		TextView title;
		TextView subtitle;
	}

}
