/*
 * Lists delivery carriers with logo, name, phone and a call icon, grouping rows under catalog
 * headers by the uppercase first character of their sort letters. Tapping the call icon hands this
 * adapter and the row's model to CallClickListener, which builds a confirmation dialog from the
 * adapter's context11. Header placement depends on getSectionForPosition and getPositionForSection
 * agreeing on that first character.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.express.NetModel;

import java.util.List;

/**
 * ListView Adapter
 * 
 */
@SuppressLint("InflateParams")
public class NetSortAdapter extends BaseListAdapter<NetModel> implements SectionIndexer {
    /**
     * Read by CallClickListener to build its dialog; holds the same Context passed to the base
     * adapter.
     */
    Context context11;
    private ImageLoader2 imageLoader;

    public NetSortAdapter(Context context, List<NetModel> list) {
        super(context, list);
        this.context11 = context;
        imageLoader = ImageLoader2.getInstance(context, "netIcon");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 取得数据实体对象
        NetModel item = items.get(position);
        // A new row is inflated only when none is recycled; its holder is kept in the tag for
        // reuse.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_near_no_sendsite, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_excompany_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_excompany_phone);
            holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
            holder.logoIcon = (ImageView) convertView.findViewById(R.id.iv_exicon);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // For example, sort letters "*", "*", "B", "C" show the common heading at row 0 and letter
        // headers at rows 2 and 3.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // 当前的索引值等于返回的列表的position值时，显示
            holder.catalogText.setVisibility(View.VISIBLE);
            if (item.getSortLetters().contains("*")) {
                holder.catalogText.setText("常用快递");
            } else {
                holder.catalogText.setText(item.getSortLetters());
            }
        } else {
            holder.catalogText.setVisibility(View.GONE);
        }
        // 设置快递公司名称字段
        holder.nameText.setText((items.get(position)).getNetName());
        // 设置快递公司电话
        holder.phoneText.setText(items.get(position).getNetTel());
        // Logos go through the shared "netIcon" loader with a default logo resource; the call
        // listener set next is replaced on every bind, so a recycled row dials the item it now
        // shows.
        imageLoader.displayImage(holder.logoIcon, item.getLogoUrl(), R.drawable.iv_net_logo_default);
        // 增加拨打和取消拨打的点击功能
        holder.callIcon.setOnClickListener(new CallClickListener(this, item));
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the uppercased first sort character as an int, e.g. "z" gives 'Z', 90; empty
        // sort letters would make charAt throw.
        return items.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row with a matching first character, or -1 when
        // none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uppercased first non-space character, or "#" outside A to Z, e.g. " yd" gives "Y" and "7"
     * gives "#"; an empty or all-space string makes substring throw.
     */
    private String sectionLetterOf(String s) {
        String c = s.trim().substring(0, 1).toUpperCase();
        if (!c.matches("[A-Z]")) {
            return "#";
        }
        return c;
    }


    /**
     * Views of one row, cached in its tag.
     */
    final static class ViewHolder {
        public TextView catalogText;
        public TextView nameText;
        public TextView phoneText;
        public ImageView logoIcon;
        public ImageView callIcon;
    }
}
