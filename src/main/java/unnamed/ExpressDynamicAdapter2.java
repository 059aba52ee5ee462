/*
 * Feeds an expandable list with parcel tracking entries held in three lists, indexed by group
 * position 0 for queried, 1 for received and 2 for sent parcels. Group rows show a title with the
 * list size and an up or down arrow; child rows show the carrier logo, name, bill number, last
 * action time, last action and a colored state label. Group and child objects and ids are not
 * exposed, so rendering reads the lists directly by position. getGroupCount reports one group, so
 * the list view only requests position 0.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;

import java.util.List;

/**
 * 快递单适配器
 *
 */
@SuppressLint("InflateParams")
public class ExpressDynamicAdapter2 extends BaseExpandableListAdapter {
    /**
     * Looks up a carrier's logo URL from its net id for each child row.
     */
    private NetDao logoUrlResolver;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader;
    /**
     * Held by reference, so changes to the caller's lists show up once the list view refreshes.
     */
    private List<ExpressDynamic> queryList, receiveList, sendList;
    private boolean isCompact;
    /**
     * State label backgrounds for in transit, signed and no information, resolved once from
     * resources in the constructor instead of per bound row.
     */
    private int transitColor, signedColor, emptyColor;

    public ExpressDynamicAdapter2(Context context,
                                  List<ExpressDynamic> queryexpress, List<ExpressDynamic> receiveExpresses,
                                  List<ExpressDynamic> sendExpresses, boolean isCompact) {
        this.logoUrlResolver = new NetDao(context);
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader2.getInstance(context, "netIcon");
        this.transitColor = context.getResources().getColor(R.color.zaitu);
        this.signedColor = context.getResources().getColor(R.color.yiqian);
        this.emptyColor = context.getResources().getColor(R.color.zanwu);
        this.queryList = queryexpress;
        this.receiveList = receiveExpresses;
        this.sendList = sendExpresses;
        this.isCompact = isCompact;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Maps group 0, 1 and 2 to the query, receive and send list sizes; any other position has
        // no children.
        return (groupPosition == 0) ? queryList.size()
                : ((groupPosition == 1) ? receiveList.size() : ((groupPosition == 2) ? sendList.size() : 0));
    }

    /**
     * No backing objects are returned; anything needing an entry must read the lists by position.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are constant zero and declared unstable, so the list view cannot use ids to track rows.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Reuses a recycled group row through the holder stored in its tag, inflating and looking
        // up views only when no row is given.
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();

            convertView = inflater.inflate(
                    R.layout.activity_express_packages_list_group_view, null);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_num);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.iv_arrow);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Positions outside 0 to 2 skip the switch and keep whatever text a recycled row last had.
        switch (groupPosition) {
            case 0:
                holder.titleText.setText("查询包裹");
                holder.countText.setText("(" + queryList.size() + ")");
                break;
            case 1:
                holder.titleText.setText("收件包裹");
                holder.countText.setText("(" + receiveList.size() + ")");
                break;
            case 2:
                holder.titleText.setText("发件包裹");
                holder.countText.setText("(" + sendList.size() + ")");
                break;
        }
        // Expanded groups get the down arrow and collapsed ones the up arrow.
        if (isExpanded) {
            holder.arrowIcon
                    .setBackgroundResource(R.drawable.icon_sure_down);
        } else {
            holder.arrowIcon.setBackgroundResource(R.drawable.icon_sure_up);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The entry stays null when the group's list is null or empty, or the group position is
        // outside 0 to 2.
        ExpressDynamic express = null;
        switch (groupPosition) {
            case 0:
                if (queryList != null && queryList.size() > 0) {
                    express = queryList.get(childPosition);
                }
                break;

            case 1:
                if (receiveList != null && receiveList.size() > 0) {
                    express = receiveList.get(childPosition);
                }
                break;
            case 2:
                if (sendList != null && sendList.size() > 0) {
                    express = sendList.get(childPosition);
                }
                break;
        }
        // No row is built in that case, and null is returned to the list view.
        if (express == null) {
            return null;
        }
        ChildViewHolder holder = null;

        if (convertView == null) {
            holder = new ChildViewHolder();

            convertView = inflater.inflate(R.layout.item_list_express_dynamic,
                    null);
            holder.signStatusIcon = (ImageView) convertView
                    .findViewById(R.id.ivSignStatus);
            holder.expressName = (TextView) convertView
                    .findViewById(R.id.tvExpressName);
            holder.billNo = (TextView) convertView.findViewById(R.id.tvBillNo);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.actionText = (TextView) convertView
                    .findViewById(R.id.tvAction);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The numeric net id is turned into a string key for the lookup, and a default logo
        // resource is passed to the loader as the fallback image.
        String logoUrl = logoUrlResolver.findLogoUrl(express.getNet_id()
                + "");
        imageLoader.displayImage(holder.signStatusIcon, logoUrl, R.drawable.iv_net_logo_default);
        // isCheck 0 marks in transit and 1 signed; any other value, such as 2 or -1, falls to the
        // no-information label.
        if (express.getIsCheck() == 0) {
            holder.stateText.setText("在途");
            holder.stateText.setBackgroundColor(transitColor);
            holder.stateText.setVisibility(View.VISIBLE);
        } else if (express.getIsCheck() == 1) {
            holder.stateText.setText("已签");
            holder.stateText.setBackgroundColor(signedColor);
            holder.stateText.setVisibility(View.VISIBLE);

        } else {
            holder.stateText.setText("暂无");
            holder.stateText.setBackgroundColor(emptyColor);
            holder.stateText.setVisibility(View.VISIBLE);

        }
        holder.expressName.setText(express.getExpressName());
        holder.billNo.setText(express.getBillNo());
        // The last update time is formatted through DateHelper before display.
        holder.timeText.setText(DateHelper.formatTime(express.getLastDate()));
        holder.actionText.setText(express.getLastAction());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Child row views cached in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class ChildViewHolder {
        ImageView signStatusIcon;// 快递公司图标
        TextView expressName; // 快递公司名称
        TextView billNo;// 快递单号
        TextView actionText;// 配送动作
        TextView timeText;// 时间
        TextView stateText;// 状态
    }

    /**
     * Group row views: title, count in parentheses and expand arrow.
     */
    class GroupViewHolder {
        TextView titleText;
        TextView countText;
        ImageView arrowIcon;
    }

}
