/*
 * List adapter for the user's bank cards that marks one row as selected and reports row taps. Each
 * row is inflated once and then reused through a view holder kept in its tag. On every bind,
 * getView attaches a new BankCardClickListener that passes the row's position to the listener. The
 * checked row is the one whose id equals selectedId, or row 0 when selectedId is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyBankCarkModel> cards;
	private LayoutInflater inflater;
	/**
	 * Id of the card to show as checked. It must be non-null whenever a row other than 0 is bound,
	 * because those rows call equals on it.
	 */
	private String selectedId;
	BankSelectListener listener;
	
	/**
	 * Receives the tapped row's position, not the card id, so implementers index their own copy of
	 * the card list.
	 */
	public interface BankSelectListener { 
		public void onSelected(int positon);
	}
	
	public BankCardAdapter(Context context, ArrayList<MyBankCarkModel> cards, String id, BankSelectListener listener) {
		this.context = context;
		this.cards = cards;
		selectedId = id;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		BankCardViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_select_extract_moey_bank_item, null);
			holder = new BankCardViewHolder();
			holder.root = (LinearLayout) convertView.findViewById(R.id.ll_list_root_item);
			holder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.cardNumber = (TextView) convertView.findViewById(R.id.tv_bank_card);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_select_icon);
			convertView.setTag(holder);
		} else {
			holder = (BankCardViewHolder) convertView.getTag();
		}
		// The click listener is replaced on each bind because a recycled row may now stand for a
		// different position.
		holder.root.setOnClickListener(new BankCardClickListener(this,position));
		
		// Row 0 is checked when no id was given, and every other row is checked only on an exact
		// id match. The icon's visibility is set on every path because recycled rows keep their
		// old state.
		if(position == 0 && TextUtils.isEmpty(selectedId)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			Log.i("msg","1bankId为空，position=0:"+selectedId+"----position:"+position);
		} else {
			if (selectedId.equals(cards.get(position).getId())) {
				Log.i("msg", "2bankId:"+selectedId+"---当前ID:"+cards.get(position).getId()+"----position:"+position);
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				Log.i("msg", "3bankId:"+selectedId+"---当前ID:"+cards.get(position).getId()+"----position:"+position);
				holder.checkIcon.setVisibility(View.GONE);
			}
		}
		holder.bankName.setText(cards.get(position).getBankName());
		String cardNum = cards.get(position).getCardNum();
		cardNum = StringUtils.getLastFour(cardNum);
		holder.cardNumber.setText("尾号"+cardNum);
		return convertView;
	}
	
	/**
	 * Holds one row's views so that findViewById runs only when the row is first inflated.
	 */
	class BankCardViewHolder{
		LinearLayout root;
		TextView bankName;
		TextView cardNumber;
		ImageView checkIcon ;
	}

}
