/*
 * When the adapter reports a status change, reloads the inquiry list on the parent handler's
 * activity, using the keyword that handler was built with.
 */
package unnamed;

import com.renlarel.ilife.activity.home.MyInquiryListActivity;

class InquiryListRefreshCallback implements MyBroadcastAdapter.RefreshCallback {
    final InquiryListLoadHandler parent;

    InquiryListRefreshCallback(final InquiryListLoadHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onStatusChanged() {
        MyInquiryListActivity.reloadInquiries(parent.activity, parent.keyword);
    }
}
