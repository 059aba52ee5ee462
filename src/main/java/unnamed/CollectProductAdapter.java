/*
 * Shows favourited products in rows of a shared layout, each with a name, a formatted price and a
 * picture. getView inflates a row only when no recycled one is given and stores a holder as its
 * tag. bindView always reads the holder back from the tag, so new and recycled rows are filled the
 * same way.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import java.util.List;

/**
 * 商品收藏列表适配器
 * 
 */
public class CollectProductAdapter extends BaseListAdapter<ProductModel> {
	/**
	 * Loader obtained in the constructor with the goodsPic key.
	 */
	private ImageLoader2 imageLoader;
	public CollectProductAdapter(Context context, List<ProductModel> dataSet) {
		super(context, dataSet);
		imageLoader = ImageLoader2.getInstance(context, "goodsPic");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = new ProductViewHolder();
		ProductModel product = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_collect, parent, false);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_or_shop);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		}

		bindView(product, convertView);
		
		return convertView;
	}

	private void bindView(ProductModel data, View convertView) {

		ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
		holder.nameView.setText(data.getProductName());
		// The price string is parsed as a double first, so a null or non-numeric salesPrice throws
		// before any formatting.
		holder.priceView.setText("¥" + StringUtils.formatDecimal(Double.parseDouble(data.getSalesPrice())));
		// img_list_start is passed as the default image for the picture view.
		imageLoader.displayImage(holder.picView, data.getPicUrl(), R.drawable.img_list_start);
	}

	public class ProductViewHolder {
		TextView nameView;
		TextView priceView;
		ImageView picView;
	}
}
