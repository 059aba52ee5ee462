/*
 * Backs a list of nearby shops. Each row shows the shop's image, name, distance, business hours,
 * an account badge and, for shop type "-1", a make-money button. Row taps, the phone button and
 * the make-money button each get small listener objects that read this adapter's package-private
 * fields and call back into reportCall or requestInvite. Both of those send HTTP requests, and
 * their handlers, RecommendShopHandler and InviteHandler, then work through the adapter's context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ShopModel;
import com.renlarel.ilife.view.LoginDialog;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    Context context;
    ShopItemListener listener;
    List<ShopModel> shops;
    /**
     * Both are read from the session in the constructor; userToken holds the value from
     * getUserPhone, and OrderClickListener rewrites userId on each click.
     */
    String userToken, userId;
    /**
     * Set by OrderClickListener when a user who is not logged in taps the make-money button.
     */
    LoginDialog loginDialog;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;

    @Override
    public Object getItem(int position) {
        // Delegates to getShop, so a position out of range throws.
        return getShop(position);
    }

    public ShopAdapter(Context context, List<ShopModel> shops, ShopItemListener listener) {
        this.userId = UserSession.getMemberId(context);
        this.userToken = UserSession.getUserPhone(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.shops = shops;
        this.listener = listener;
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
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopModel shop = shops.get(position);
        ViewHolder holder;
        // Views are looked up once per new row and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_near_shop_items, null);
            holder.shopImage = (ImageView) convertView.findViewById(R.id.iv_shop_pic);// 商铺头像
            holder.fuImage = (ImageView) convertView.findViewById(R.id.iv_fu_pic);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);// 商铺名
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_shop_distance);// 商铺距离
            holder.distanceUnitText = (TextView) convertView.findViewById(R.id.tv_shop_distanceUnit);// 商铺距离单位
            holder.makeMoneyButton = (Button) convertView.findViewById(R.id.iv_make_money);// 赚钱按钮
            holder.phoneButton = (ImageButton) convertView.findViewById(R.id.id_iphone);
            holder.hoursStartText = (TextView) convertView.findViewById(R.id.tv_businessHoursStart);// 营业开始
            holder.hoursEndText = (TextView) convertView.findViewById(R.id.businessHoursEnd);// 营业结束
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are recreated on every bind so each one captures the row's current position.
        holder.itemLayout.setOnClickListener(new ShopItemClickListener(this, position));
        holder.phoneButton.setOnClickListener(new CallShopClickListener(this, position));
        holder.makeMoneyButton.setOnClickListener(new OrderClickListener(this));

        // A new BitmapUtils is built on each bind; load results go to ShopImageLoadCallback, which
        // falls back to a placeholder on failure.
        new BitmapUtils(context).display(holder.shopImage,
                shop.getShopHeadImgUrl(), new ShopImageLoadCallback(this));

        Log.i("shiqiang", shop.getShopName() + shop.getShopHeadImgUrl());

        holder.shopName.setText(shop.getShopName());
        holder.distanceText.setText(shop.getDistanceNumber());
        holder.distanceUnitText.setText(shop.getDistanceUnit());
        holder.hoursStartText.setText(shop.getBusinessHoursStart());
        holder.hoursEndText.setText(shop.getBusinessHoursEnd());
        // Only the values 1 and 0 change the badge; any other value leaves whatever visibility a
        // recycled row had.
        if (shop.getIsHaveAccount() == 1) {
            holder.fuImage.setVisibility(View.VISIBLE);
        } else if (shop.getIsHaveAccount() == 0) {
            holder.fuImage.setVisibility(View.GONE);
        }
        // Needs a non-null shop type; only "-1" shows the make-money button, and every other type
        // hides it.
        if (shop.getShopType().equals("-1")) {
            holder.makeMoneyButton.setVisibility(View.VISIBLE);
        } else {
            holder.makeMoneyButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView shopImage;
        ImageView fuImage;
        TextView shopName;
        TextView distanceText;
        TextView distanceUnitText;
        ImageButton phoneButton;
        TextView hoursStartText;
        TextView hoursEndText;
        Button makeMoneyButton;
        LinearLayout itemLayout;

    }

    /**
     * Records a call on the server; RecommendShopHandler handles the reply behind a wait dialog.
     */
    final void reportCall(String shopId, String isNsgPhone,
                          String userId, String shopName, String shopPhone, String userToken,
                          int actionType) {
        HttpApi.createUserAction(new RecommendShopHandler(this, context, true), shopId, isNsgPhone, userId, shopName, shopPhone, userToken, actionType);
    }

    //转发赚钱,获取邀请链接
    final void requestInvite(String userId, String isNsgPhone, String mark) {
        // When the reply arrives, InviteHandler opens the invite details screen.
        HttpApi.returnTypeUrl(new InviteHandler(this, context, true), userId, isNsgPhone, mark);
    }

    /**
     * Implemented by the list's owner to receive row taps through ShopItemClickListener.
     */
    public interface ShopItemListener {
        void onItemClick(int position);
    }
}
