/*
 * Lists nearby couriers. Each row shows the name cut to eight characters, distance, unit, outlet
 * name, an auth badge and a head image, and its call icon opens the dial dialog built by
 * CallCourierClickListener. getView inflates a view and fills a holder only for new rows; bindData
 * then reads the holder back from the view's tag for every row, new or recycled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ExpressModel;

import java.util.List;

public class NearSendExpressAdapter extends BaseListAdapter<ExpressModel> {
    private ImageLoader2 imageLoader;
    /**
     * Kept for CallCourierClickListener, which reads this field to build its dialog.
     */
    Context context8;

    public NearSendExpressAdapter(Context context, List<ExpressModel> items) {
        super(context, items);
        this.context8 = context;
        imageLoader = ImageLoader2.getInstance(context, "netIcon");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call but used only when a new row is inflated; recycled
        // rows keep the holder set as their tag earlier.
        ExpressViewHolder holder = new ExpressViewHolder();
        ExpressModel model = items.get(position);
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_near_send_express, parent, false);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_express_name);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.netNameText = (TextView) convertView.findViewById(R.id.tv_netName);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_near_site_head);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.iv_near_site_flag);
            holder.callImage = (ImageView) convertView.findViewById(R.id.iv_call);

            convertView.setTag(holder);
        }

        // Binding always goes through the tag, so it relies on the tag set when this row was
        // inflated.
        bindData(model, convertView);

        return convertView;
    }

    private void bindData(ExpressModel model, View convertView) {
        ExpressViewHolder holder = (ExpressViewHolder) convertView.getTag();

        holder.callImage.setOnClickListener(new CallCourierClickListener(this, model));

        String nameStr = model.getCourierName();

        // 名字超过8个字符时截断
        if (nameStr.length() > 8) {
            // Longer names keep their first eight characters plus "...", so a ten-character name
            // shows eight characters and then dots. A name of exactly eight stays whole, and a
            // null name throws.
            nameStr = nameStr.substring(0, 8) + "...";
        }

        holder.nameText.setText(nameStr);
        holder.distanceText.setText(model.getDistanceNew());
        holder.unitText.setText(model.getUnit());
        holder.netNameText.setText(model.getNetName());
        // The badge shows when the auth flag is non-zero and is otherwise removed from layout,
        // which also resets recycled rows.
        if ((model.getFlag_auth() != 0) && !"".equals(model.getFlag_auth())) {
            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.GONE);
        }
        // Rows with no usable head image fall back to the default logo drawable.
        imageLoader.displayHead(holder.headImage, model.getHead_imageUrl(), R.drawable.iv_net_logo_default);
    }

    /**
     * View references cached per row through the tag and read back by bindData.
     */
    public class ExpressViewHolder {
        TextView nameText;
        TextView distanceText;
        TextView unitText;
        TextView netNameText;// 网点名称
        ImageView headImage;
        ImageView flagImage;
        ImageView callImage;
    }
}
