/*
 * Lists delivery carriers with a logo and name, showing a catalog header above the first row of
 * each group that shares a leading sort letter. Sections are identified by the uppercase first
 * character of an item's sort letters, and getPositionForSection finds the first row with that
 * character, which is how getView decides whether a row starts a group.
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
 * 快递公司列表适配器
 *
 */
@SuppressLint("InflateParams")
public class NetListAdapter extends BaseListAdapter<NetModel> implements SectionIndexer {
    /**
     * Shared image loader instance keyed by "netIcon", used to fetch carrier logos.
     */
    private ImageLoader2 imageLoader;

    public NetListAdapter(Context context, List<NetModel> list) {
        super(context, list);
        imageLoader = ImageLoader2.getInstance(context, "netIcon");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        // 取得数据实体对象
        NetModel item = items.get(position);
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.net_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.title);
            holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
            holder.logoIcon = (ImageView) convertView.findViewById(R.id.ivLogo);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // A row shows the header only when it is the first row whose sort letters start with its
        // letter, e.g. rows "A", "A", "B" show headers at 0 and 2.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalogText.setVisibility(View.VISIBLE);
            // Sort letters containing "*" mark the frequently used group, labelled with a fixed
            // heading instead of the letters.
            if (item.getSortLetters().contains("*")) {
                holder.catalogText.setText("常用快递");
            } else {
                holder.catalogText.setText(item.getSortLetters());
            }
        } else {
            holder.catalogText.setVisibility(View.GONE);
        }
        holder.nameText.setText((items.get(position)).getNetName());
        imageLoader.loadImage(holder.logoIcon, item.getLogoUrl(), R.drawable.iv_net_logo_default);
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the uppercased first sort letter, e.g. "b" gives
        // 'B', 66; sort letters must be non-empty or charAt throws.
        return items.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan on every call, so deciding one row's header costs O(n); returns -1 when no
        // row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a string to its uppercased first non-space character, or "#" when that is not A to Z,
     * e.g. " zto" gives "Z" and "3" gives "#".
     */
    private String sectionLetterOf(String s) {
        String c = s.trim().substring(0, 1).toUpperCase();
        if (!c.matches("[A-Z]")) {
            return "#";
        }
        return c;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class ViewHolder {
        public TextView catalogText;
        public TextView nameText;
        public ImageView logoIcon;
    }

}
