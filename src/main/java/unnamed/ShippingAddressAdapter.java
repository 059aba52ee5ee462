/*
 * Lists shipping addresses with contact name, phone, town plus street address and a default
 * marker. A row is inflated without a parent only when no recycled one is given. The holder is
 * kept in the view's tag, so recycled rows skip the view lookups.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;

import java.util.List;

/**
 * 送货地址列表适配器
 * 
 * 
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class ShippingAddressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShoppingAddressModel> addresses;

	public ShippingAddressAdapter(Context context, List<ShoppingAddressModel> data) {
		inflater = LayoutInflater.from(context);
		this.addresses = data;
	}

	@Override
	public int getCount() {
		// The address list must be non-null, since there is no empty fallback here.
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0, for every position, so neither identifies a row;
		// getView indexes the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShoppingAddressModel address = addresses.get(position);
		AddressViewHolder holder;
		if (convertView == null) {
			holder = new AddressViewHolder();
			convertView = inflater.inflate(
					R.layout.list_management_address_items, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.defaultView = (TextView) convertView
					.findViewById(R.id.tv_default);

			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		holder.nameView.setText(address.getAddresseeName());
		holder.phoneView.setText(address.getAddresseePhone());
		// Town name and address are joined with no separator.
		holder.addressView.setText(address.getAddresseeTownName()
				+ address.getAddresseeAddress());
		// The marker shows only when the default mark is "0". equals is called on the mark, so the
		// mark must not be null.
		if(address.getDefaultMark().equals("0")){
			holder.defaultView.setVisibility(View.VISIBLE);
		}else{
			holder.defaultView.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	class AddressViewHolder {
		TextView nameView;// 地址联系人名字
		TextView phoneView;// 手机号
		TextView addressView;// 地址
		TextView defaultView;// 默认

		/**
		 * The constructor is private but still reachable from the enclosing adapter.
		 */
		private AddressViewHolder() {}
	}
}
