/*
 * Adapter listing selectable banks by name and remote icon, reusing inflated rows through a
 * holder. It uses the same row layout as BankEntryAdapter but never sets the catalog header, so
 * that view keeps the visibility the layout gives it. setModels swaps the list and refreshes the
 * rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.SelectBankModel;
import com.renlarel.ilife.view.CircularImage;

import java.util.ArrayList;

public class SelectBankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be non-null before the list first asks for its count.
	 */
	private ArrayList<SelectBankModel> models = null;
	private ImageLoader imageLoader;

	public SelectBankAdapter(Context context,
			ArrayList<SelectBankModel> models) {
		this.context = context;
		this.models = models;
		// One loader per adapter, shared by every row's icon.
		imageLoader = new ImageLoader(context);
	}

	public void setModels(ArrayList<SelectBankModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectBankModel model = models.get(position);
		SelectBankViewHolder holder;
		if (convertView == null) {
			holder = new SelectBankViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_addmybank_item, null);
			holder.icon = (CircularImage) convertView
					.findViewById(R.id.myBlankCardIv_item);
			holder.bankName = (TextView) convertView
					.findViewById(R.id.tv_Mygetbankcard);
			holder.catalog = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (SelectBankViewHolder) convertView.getTag();
		}

		holder.bankName.setText(model.getBankName());
		// The icon is requested on every bind, so a recycled row asks for its current bank's
		// picture.
		imageLoader.displayImage(model.getPicUrl(), holder.icon);
		return convertView;
	}

	static final class SelectBankViewHolder {
		TextView catalog;
		CircularImage icon;
		TextView bankName;
	}
}
