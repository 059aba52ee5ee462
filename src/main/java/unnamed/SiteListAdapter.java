/*
 * List adapter for nearby sites, with one row per site showing a shortened name, distance and
 * unit, network name, logo, a verified flag and a call icon. Views are found once per inflated row
 * and stored as a SiteViewHolder tag. bindSite then fills them for new and recycled rows alike.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.SiteModel;

import java.util.List;

public class SiteListAdapter extends BaseListAdapter<SiteModel> {
	Context adapterContext;
	private ImageLoader2 imageLoader;
	
	public SiteListAdapter(Context context, List<SiteModel> items) {
		super(context, items);
		
		adapterContext = context;

		imageLoader = ImageLoader2.getInstance(context,"netIcon");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built on each call but attached only when a row is inflated; recycled rows
		// reuse the one in their tag.
		SiteViewHolder viewHolder = new SiteViewHolder();
		final SiteModel siteModel = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_near_site, parent, false);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_site_name);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.unitView = (TextView) convertView.findViewById(R.id.tv_unit);
			viewHolder.headView = (ImageView) convertView.findViewById(R.id.iv_near_site_head);
			viewHolder.flagView = (ImageView) convertView.findViewById(R.id.iv_near_site_flag);
			viewHolder.callView = (ImageView) convertView.findViewById(R.id.iv_call);
			viewHolder.netNameView = (TextView) convertView.findViewById(R.id.tv_net_name);
			
			convertView.setTag(viewHolder);
		}
		bindSite(siteModel, convertView);
		return convertView;
	}

	/** 界面数据填充 */
	private void bindSite(SiteModel site, View root) {
		SiteViewHolder viewHolder = (SiteViewHolder) root.getTag();
		String name = site.getCompName();
		// Names longer than eight characters are cut to eight plus an ellipsis, so a ten-character
		// name keeps only its first eight. A null name throws here.
		if (name.length() > 8) {
			name = name.substring(0, 8) + "...";
		}
		viewHolder.nameView.setText(name);
		viewHolder.distanceView.setText(site.getDistanceNew());
		viewHolder.unitView.setText(site.getUnit());
		viewHolder.netNameView.setText(site.getNetName());
		// 网点认证
		if (site.getFlag_auth() != 0 && !"".equals(site.getFlag_auth())) {
			// The verified flag shows only for a nonzero auth value and is hidden otherwise, so a
			// recycled row does not keep it.
			viewHolder.flagView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.flagView.setVisibility(View.GONE);
		}
		imageLoader.displayImage(viewHolder.headView, site.getLogoUrl(),R.drawable. iv_net_logo_default);
		// 复用的行也要拨打当前网点的号码
		viewHolder.callView.setOnClickListener(new SiteCallClickListener(this,site));
	}

	public class SiteViewHolder {
		TextView nameView; //网点名称
		TextView distanceView;//网点距离
		TextView unitView;//单位
		TextView netNameView;//网络名称
		ImageView headView;//网点头像标识
		ImageView flagView;//网点认证标识
		ImageView callView;//拨打网点电话
	}

}
