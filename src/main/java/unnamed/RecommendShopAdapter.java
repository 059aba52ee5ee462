/*
 * Shows recommended shops as rows with a picture, a name, a distance split into a number and a
 * unit, and a phone button. Tapping the phone button goes to ShopPhoneClickListener, which dials
 * the shop and then tells the optional ShopCallListener which position was called. Rows are
 * recycled through a ShopViewHolder kept in the view tag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.RecommendModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendShopAdapter extends BaseAdapter {
	private String title;
	/**
	 * The constructor replaces this starting empty list with its argument.
	 */
	private List<RecommendModel> shops = new ArrayList<RecommendModel>();
	Context context;
	private ImageLoader2 imageLoader;
	private LayoutInflater inflater;
	/**
	 * May be null; ShopPhoneClickListener checks for null before calling it.
	 */
	ShopCallListener listener;

	public RecommendShopAdapter(Context context, List<RecommendModel> shops, ShopCallListener listener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.imageLoader = ImageLoader2.getInstance(context, "shopPic");
		this.shops = shops;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return getShop(position);
	}

	public RecommendModel getShop(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		final RecommendModel shop = shops.get(position);
		if (convertView == null) {
			holder = new ShopViewHolder();
			convertView = inflater.inflate(R.layout.list_recom_shop_items, null);
			holder.shopImage = (ImageView) convertView.findViewById(R.id.iv_shop_pic);
			holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_shop_address);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_shop_distance);
			holder.distanceUnitText = (TextView) convertView.findViewById(R.id.tv_shop_distanceUnit);
			holder.phoneButton = (ImageButton) convertView.findViewById(R.id.id_iphone);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}

		// A fresh listener on each bind holds this row's shop and position, even when the view is
		// recycled.
		holder.phoneButton.setOnClickListener(new ShopPhoneClickListener(this,
				shop, position));
		imageLoader.display(holder.shopImage, shop.getShopHeadImgUrl(), R.drawable.img_list_start);
		holder.shopName.setText(shop.getShopName());
		holder.distanceText.setText(shop.getDistanceNumber());
		holder.distanceUnitText.setText(shop.getDistanceUnit());

		return convertView;
	}
	
	/**
	 * Views of one shop row, stored in the row's tag so recycled rows skip the lookups.
	 */
	class ShopViewHolder {
		ImageView shopImage;
		TextView shopName;
		TextView distanceText;
		TextView distanceUnitText;
		TextView addressText;
		ImageButton phoneButton;
	}
	
	/**
	 * Lets the screen using this adapter learn which row's phone button was pressed. It is called
	 * after the dial attempt.
	 */
	public interface ShopCallListener {
		public void onCall(int position);
	}
}
