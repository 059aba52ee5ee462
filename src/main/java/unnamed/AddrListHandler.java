/*
 * Runs the step-by-step address picker of SelectAddrListActivity from handler messages, where
 * msg.what picks the level to choose next (2 province, 3 city, 4 district or county, 5 township,
 * judging by the header titles) and msg.arg1 picks the direction. When arg1 is 1, the breadcrumb
 * buttons at the reopened level and below animate out; in cases 3 and 4, any other arg1 value
 * animates in the button of the level just chosen. Cases 2 to 4 clear the stored names from the
 * reopened level down before updateAddressList rebuilds the list. After the switch, the left
 * header control is shown only while the breadcrumb layout is GONE.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renlarel.ilife.activity.my.SelectAddrListActivity;

public class AddrListHandler extends Handler
{
    /**
     * Activity whose buttons, stored names and list this handler drives; its static accessors
     * expose the private state.
     */
    final SelectAddrListActivity activity;

    public AddrListHandler(SelectAddrListActivity selectAddrListActivity)
    {
        activity = selectAddrListActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Value 1 is treated as returning to a level already passed; in cases 3 and 4 any other
        // value means moving one level deeper.
        int alreadySelect = msg.arg1;
        switch (msg.what)
        {
            case 2:
                // Region and city are animated out only if currently shown, so a button that was
                // never revealed is not animated; the province button is hidden unconditionally.
                if (1 == alreadySelect)
                {
                    if(activity.regionButton.isShown())
                    {
                        activity.regionButton.startAnimation(SelectAddrListActivity.getOutAnimation(activity));
                        activity.regionButton.setVisibility(View.INVISIBLE);
                    }
                    if(activity.cityButton.isShown())
                    {
                        activity.cityButton.startAnimation(SelectAddrListActivity.getOutAnimation(activity));
                        activity.cityButton.setVisibility(View.INVISIBLE);
                    }
                    activity.provinceButton.startAnimation(SelectAddrListActivity.getOutAnimation(activity));
                    activity.provinceButton.setVisibility(View.INVISIBLE);
                }

                // Hiding the whole breadcrumb row at province level is also what makes the check
                // after the switch show the left control.
                SelectAddrListActivity.getAddrInfoLayout(activity).setVisibility(View.GONE);
                activity.setHeadTitle("请选择省份");

                // Every level name and the pending name are reset, so the province list is built
                // with no earlier selection carried over.
                SelectAddrListActivity.setProvinceName(activity, null);
                SelectAddrListActivity.setCityName(activity, null);
                SelectAddrListActivity.setRegionName(activity, null);
                SelectAddrListActivity.setPendingName(activity, null);

                SelectAddrListActivity.updateAddressList(activity);
                break;
            case 3:
                // Region is hidden only if shown, because a return from city level may happen
                // before any region was chosen.
                if (1 == alreadySelect)
                {
                    if(activity.regionButton.isShown())
                    {
                        activity.regionButton.startAnimation(SelectAddrListActivity.getOutAnimation(activity));
                        activity.regionButton.setVisibility(View.INVISIBLE);
                    }
                    activity.cityButton.startAnimation(SelectAddrListActivity.getOutAnimation(activity));
                    activity.cityButton.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // Forward path: the province just chosen becomes a breadcrumb button labelled
                    // with the stored province name.
                    SelectAddrListActivity.getAddrInfoLayout(activity).setVisibility(View.VISIBLE);
                    activity.provinceButton.setText(SelectAddrListActivity.getProvinceName(activity));
                    activity.provinceButton.startAnimation(SelectAddrListActivity.getInAnimation(activity));
                    activity.provinceButton.setVisibility(View.VISIBLE);
                }
                
                activity.setHeadTitle("请选择市");
                
                // The province name is kept because the city list depends on it; only the names
                // below it are cleared.
                SelectAddrListActivity.setCityName(activity, null);
                SelectAddrListActivity.setRegionName(activity, null);
                SelectAddrListActivity.setPendingName(activity, null);

                SelectAddrListActivity.updateAddressList(activity);
                break;
            case 4:
                if (1 == alreadySelect)
                {
                    activity.regionButton.startAnimation(SelectAddrListActivity.getOutAnimation(activity));
                    activity.regionButton.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // The city button gets the stored city name; the province button is assumed
                    // already visible from the earlier step.
                    SelectAddrListActivity.getAddrInfoLayout(activity).setVisibility(View.VISIBLE);
                    activity.cityButton.setText(SelectAddrListActivity.getCityName(activity));
                    activity.cityButton.startAnimation(SelectAddrListActivity.getInAnimation(activity));
                    activity.cityButton.setVisibility(View.VISIBLE);
                }
                
                activity.setHeadTitle("请选择区县");
                
                // Province and city stay set; only the region and pending names are cleared before
                // the district list loads.
                SelectAddrListActivity.setRegionName(activity, null);
                SelectAddrListActivity.setPendingName(activity, null);
                
                SelectAddrListActivity.updateAddressList(activity);
                break;
            case 5:
                // Case 5 has no arg1 branch and clears no names: it only reveals the region button
                // and loads the township list.
                SelectAddrListActivity.getAddrInfoLayout(activity).setVisibility(View.VISIBLE);
                activity.setHeadTitle("请选择乡镇");
                activity.regionButton.setText(SelectAddrListActivity.getRegionName(activity));
                activity.regionButton.startAnimation(SelectAddrListActivity.getInAnimation(activity));
                activity.regionButton.setVisibility(View.VISIBLE);
                
                SelectAddrListActivity.updateAddressList(activity);
                break;

            // Unknown what values change no views but still reach the left-control update below.
            default:
                break;
        }
        super.handleMessage(msg);

        // Example: after case 2 the layout is GONE, so the left control becomes VISIBLE; after
        // case 3 with arg1 other than 1 the layout is VISIBLE, so the control is hidden. Case 3
        // with arg1 equal to 1 does not touch the layout, so its earlier visibility decides.
        if (SelectAddrListActivity.getAddrInfoLayout(activity).getVisibility() == View.GONE)
        {
            activity.setLeftVisibility(View.VISIBLE);
        }
        else
        {
            activity.setLeftVisibility(View.INVISIBLE);
        }
    }
}
