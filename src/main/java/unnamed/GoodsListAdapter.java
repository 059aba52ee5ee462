/*
 * List adapter that shows one row per product, with its picture, name, unit price, quantity and
 * line total. Each row is inflated once and then recycled. Its views are kept in a holder stored
 * in the view's tag, so each later call only rebinds the five views to the product at that
 * position.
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
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class GoodsListAdapter extends BaseAdapter {
	private LayoutInflater          inflater;
	private List<ProductModel>           products;
	private ImageLoader2 imageLoader;

	public GoodsListAdapter(Context context, List<ProductModel> goods) {
		inflater       = LayoutInflater.from(context);
		imageLoader    = ImageLoader2.getInstance(context,"goodsPic");
		this.products  = goods;
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the product list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder viewHolder = null;
		ProductModel      goods      = products.get(position);

		// A new row is inflated only when the list passes no recycled view; otherwise the holder
		// saved in the tag is reused.
		if (convertView == null) {
			viewHolder = new GoodsViewHolder();
			convertView = inflater.inflate(R.layout.list_offer_details_body, null);

			viewHolder.goodsPicView       = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			viewHolder.goodsNameView      = (TextView ) convertView.findViewById(R.id.tv_goods_name);
			viewHolder.priceView          = (TextView ) convertView.findViewById(R.id.tv_price);
			viewHolder.countView          = (TextView ) convertView.findViewById(R.id.tv_goods_num);
			viewHolder.totalPriceView     = (TextView ) convertView.findViewById(R.id.tv_total_Price);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder    = (GoodsViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(viewHolder.goodsPicView, goods.getPicUrl(), R.drawable.img_list_start);
		viewHolder.goodsNameView .setText(goods.getProductName());
		// Prices arrive as strings and go through Double.parseDouble, so a null or non-numeric
		// value throws here; the yen sign is put before the formatted number.
		viewHolder.priceView     .setText("¥" + StringUtils.formatDecimal(Double.parseDouble(goods.getSalesPrice())));
		// Quantity is shown with an X in front, e.g. 3 becomes X3.
		viewHolder.countView     .setText("X" + goods.getProductNum());
		viewHolder.totalPriceView.setText("¥" + StringUtils.formatDecimal(Double.parseDouble(goods.getProductTotalPrice())));
		
		return convertView;
	}
	
	class GoodsViewHolder {
		ImageView goodsPicView;
		TextView goodsNameView;
		TextView priceView;
		TextView countView;
		TextView totalPriceView;

		private GoodsViewHolder() {}
	}

}
