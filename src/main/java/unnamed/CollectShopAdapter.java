/*
 * Shows favourited shops using the same row layout as the product list and gives its views new
 * roles. The price view carries the distance number, and separate views hold the distance unit and
 * the address. Rows are created and bound with the same holder-in-tag pattern, and bindView reads
 * the holder from the tag of new and recycled rows alike.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import java.util.List;

/**
 * 店铺收藏列表适配器
 * 
 */
public class CollectShopAdapter extends BaseListAdapter<ShopModel> {
	private ImageLoader2 imageLoader;
	public CollectShopAdapter(Context context, List<ShopModel> dataSet) {
		super(context, dataSet);
		imageLoader = ImageLoader2.getInstance(context, "shopPic");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder = new ShopViewHolder();
		ShopModel shop = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_my_collect, parent, false);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_goods_or_shop);
			// For shops, the layout's price view holds the distance number.
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.tv_distanceUnit);
			holder.picView = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_addr);
			convertView.setTag(holder);
		}

		bindView(shop, convertView);

		return convertView;
	}

	private void bindView(ShopModel data, View convertView) {

        ShopViewHolder holder = (ShopViewHolder) convertView.getTag();
        holder.nameView.setText(data.getShopName());
        holder.distanceView.setText(data.getDistanceNumber());
        holder.unitView.setText(data.getDistanceUnit());
        // The address view is made visible on every bind, so every row of this shared layout shows
        // it.
        holder.addressView.setVisibility(View.VISIBLE);
        holder.addressView.setText(data.getShopAddress());
		// Shop images use the loader obtained with the shopPic key, with img_list_start as the
		// default.
		imageLoader.displayImage(holder.picView, data.getShopHeadImgUrl(),R.drawable.img_list_start);
	}

	public class ShopViewHolder {
		TextView nameView;
		TextView distanceView;
		TextView unitView;
		ImageView picView;
		TextView addressView;
	}
}
