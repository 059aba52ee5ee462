/*
 * Adapter for the user's bound bank cards. Each row shows an icon, bank name, masked card number
 * and a fixed card-type label. An empty list still reports one row, which is a blank TextView.
 * Non-empty rows reuse inflated views through a holder kept in the row's tag. The image loader and
 * reminder dialog are created once per adapter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;
import com.renlarel.ilife.view.CircularImage;
import com.renlarel.ilife.view.RemindDialog;

import java.util.List;

public class MyBankAdapter extends BaseAdapter {
	private Context context;
	private List<MyBankCarkModel> cards ;
	private ImageLoader imageLoader;
	private RemindDialog dialog;
	
	public MyBankAdapter(Context context, List<MyBankCarkModel> cards) {
		this.context = context;
		this.cards = cards;
		imageLoader = new ImageLoader(context);
		dialog = new RemindDialog(context);
	}
	/**
	 * Replaces the list and notifies observers. The new list must be non-null because getCount
	 * reads its size.
	 */
	public void setCards(List<MyBankCarkModel> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// 0 cards report 1 row and 3 cards report 3. getItem is not adjusted, so item 0 must not
		// be requested from an empty list.
		return (cards.size() == 0) ? 1 : cards.size();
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
		// The empty-list row is a new TextView with no text, built again on every call.
		if (cards.size() == 0) {
			TextView text = new TextView(context);
			return text;
		}
		final MyBankCarkModel myBankCarkModel = cards.get(position);
		MyBankViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mybank_item, null);
			holder = new MyBankViewHolder();
			holder.icon = (CircularImage)convertView.findViewById(R.id.iv_bank_icon);
			holder.bankName = (TextView)convertView.findViewById(R.id.tv_bank_name);
			holder.cardNumber = (TextView)convertView.findViewById(R.id.tv_bank_card);
			holder.root = (LinearLayout)convertView.findViewById(R.id.choseMyBlankId);
			holder.type = (TextView)convertView.findViewById(R.id.tv_bank_type);
			convertView.setTag(holder);
		}else {
			holder = (MyBankViewHolder) convertView.getTag();
		}
		Log.d("MyLife", "myBankCarkModel==="+myBankCarkModel.toString());
		Log.d("MyLife", "myBankCarkModel==="+myBankCarkModel);
		if (myBankCarkModel != null) {
			// Icon, name and number are each set from a non-empty value, else cleared.
			if (!TextUtils.isEmpty(myBankCarkModel.getPicUrl())) {
				imageLoader.displayImage(myBankCarkModel.getPicUrl(), holder.icon);
			} else {
				// Clearing is needed because a recycled row may still show the previous card's
				// icon.
				holder.icon.setImageDrawable(null);
			}
			if (!TextUtils.isEmpty(myBankCarkModel.getBankName())) {
				holder.bankName.setText(myBankCarkModel.getBankName());
			} else {
				holder.bankName.setText("");
			}
			
			String cardNum = myBankCarkModel.getCardNum();
			if (!TextUtils.isEmpty(cardNum)) {
				// The shown number is three asterisks followed by StringUtils.getLastFour's
				// result.
				holder.cardNumber.setText("***"+StringUtils.getLastFour(cardNum));
			} else {
				holder.cardNumber.setText("");
			}
		}
		// Every row gets the same fixed type text, whatever the card.
		holder.type.setText("储蓄卡");
		
		return convertView;
	}
	
	/**
	 * Views of one inflated row, found once and stored in the row's tag.
	 */
	class MyBankViewHolder {
		LinearLayout root;
		CircularImage icon;
		TextView bankName;
		TextView cardNumber;
		TextView type;
	}

}
