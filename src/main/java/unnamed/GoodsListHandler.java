package unnamed;

import android.content.Context;

import com.renlarel.ilife.activity.home.ProductClassListActivity;

import org.apache.http.Header;

/**
 * Hands the goods list response (by category or by shop) to the activity's parser.
 */
public class GoodsListHandler extends DialogResponseHandler {
	final ProductClassListActivity activity;

	public GoodsListHandler(ProductClassListActivity activity, Context c,
			boolean showLoadingDialog) {
		super(c, showLoadingDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		ProductClassListActivity._parseGoodsResponse(activity, responseString);
	}
}
