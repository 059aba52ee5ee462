/*
 * Opens a screen for the tapped row of MyInquiryListActivity's inquiry list. It opens
 * SelectQuoteShopActivity when the inquiry has at least one quote, and InquiryIdDetailsActivity
 * otherwise. Both intents carry the same three extras: the inquiry id, the inquiry type as flag,
 * and the size of the whole inquiry list as inquirycount.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.activity.home.MyInquiryListActivity;
import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;
import com.renlarel.ilife.ahibernate.model.InquiryModel;

public class InquiryItemClickListener implements AdapterView.OnItemClickListener {
    final MyInquiryListActivity activity;

    public InquiryItemClickListener(final MyInquiryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's inquiry list directly, so that list must be in the same
        // order as the rows the adapter shows. Any getIsHaveQuote value of 1 or more takes the
        // quote branch.
        if(MyInquiryListActivity.getInquiries(activity).get(position).getIsHaveQuote() > 0){
            Intent in = new Intent(activity.context, SelectQuoteShopActivity.class);
            in.putExtra("inquiryId",
                    MyInquiryListActivity.getInquiries(activity).get(position).getInquiryId());
            in.putExtra("flag", MyInquiryListActivity.getInquiries(activity).get(position)
                    .getInquiryType());
            in.putExtra("inquirycount", MyInquiryListActivity.getInquiries(activity).size());
            activity.startActivity(in);
        }else {
            Intent in = new Intent(activity.context, InquiryIdDetailsActivity.class);
            in.putExtra("inquiryId",
                    MyInquiryListActivity.getInquiries(activity).get(position).getInquiryId());
            in.putExtra("flag", MyInquiryListActivity.getInquiries(activity).get(position)
                    .getInquiryType());
            in.putExtra("inquirycount", MyInquiryListActivity.getInquiries(activity).size());
            activity.startActivity(in);
        }
    }
}
