/*
 * Scrolls the send-express network list to the section for the letter touched on the side bar.
 */
package unnamed;

import com.renlarel.ilife.activity.home.SendExpressActivity;
import com.renlarel.ilife.view.MySideBar;

public class SideBarLetterListener2 implements MySideBar.OnTouchingLetterChangedListener {
    final SendExpressActivity activity;


    public SideBarLetterListener2(SendExpressActivity context) {
        this.activity = context;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character is used, so s must be non-empty; -1 means there is no section
        // for that letter, and the list stays where it is.
        int position = SendExpressActivity.getNetAdapter(activity).getPositionForSection(s.charAt(0));
        if (position != -1) {
            SendExpressActivity.getNetListView(activity).setSelection(position);
        }
    }
}
