/*
 * Load callback for shop images. A loaded bitmap is set on the view, and a failed load shows a
 * fixed list placeholder instead of the drawable the library passes in. The view must be an
 * ImageView, since both paths cast it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlarel.ilife.R;

class ShopImageLoadCallback extends BitmapLoadCallBack {

    final ShopAdapter adapter;

    ShopImageLoadCallback(ShopAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadCompleted(View view, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        showBitmap((ImageView) view, uri, bitmap, config, from);

    }

    @Override
    public void onLoadFailed(View view, String uri, Drawable drawable) {
        showPlaceholder((ImageView) view, uri, drawable);
    }

    /**
     * Only the bitmap argument affects the view.
     */
    public void showBitmap(ImageView imageView, String uri, Bitmap bitmap,
                           BitmapDisplayConfig config, BitmapLoadFrom from) {

        imageView.setImageBitmap(bitmap);

    }

    public void showPlaceholder(ImageView imageView, String uri,
                                Drawable drawable) {

        // The drawable from the failure callback is not applied; the same placeholder is always
        // used.
        imageView.setImageResource(R.drawable.img_list_start);
    }

}
