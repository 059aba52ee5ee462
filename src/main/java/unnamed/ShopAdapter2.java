/*
 * Lists shops with a picture, name, address and formatted distance. Pictures load through the
 * ImageLoader2 obtained for "shopPic", with a drawable passed for each row.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ShopModel;

import java.util.List;

public class ShopAdapter2 extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ImageLoader2 imageLoader;
	private List<ShopModel> shops;

	/**
	 * Returns the ShopModel at the position through getShop. An out-of-range position throws from
	 * List.get.
	 */
	@Override
	public Object getItem(int position) {
		return getShop(position);
	}
	
	class ViewHolder {
		ImageView shopPicView;
		TextView nameView; 
		TextView addressView;
		TextView distanceView;
	}
	
	public ShopAdapter2(Context context, List<ShopModel> shops){
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader2.getInstance(context, "shopPic");
		this.shops = shops;
	}
	
	@Override
	public int getCount() {
		return shops.size();
	}
	

	public ShopModel getShop(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so item ids do not tell rows apart.
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The model is read before the holder is set up because it does not depend on the recycled
		// view.
		final ShopModel shop = shops.get(position);

		final ViewHolder holder;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.list_tradedetail_items, null);
            holder.shopPicView = (ImageView)convertView.findViewById(R.id.iv_trade_pic);
    		holder.nameView = (TextView)convertView.findViewById(R.id.tv_trade_name);
    		holder.addressView = (TextView)convertView.findViewById(R.id.tv_trade_add);
    		holder.distanceView = (TextView)convertView.findViewById(R.id.tv_trade_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		imageLoader.display(holder.shopPicView, shop.getShopHeadImgUrl(), R.drawable.img_list_start); 
		holder.nameView.setText(shop.getShopName());
		holder.addressView.setText(shop.getShopAddress());
		// The distance is a string parsed to double, so a null or non-numeric value throws here.
		// StringUtils.formatDecimal sets the precision shown.
		holder.distanceView.setText(StringUtils.formatDecimal(Double.parseDouble(shop.getDistance())));
		
		return convertView;
	}

}
