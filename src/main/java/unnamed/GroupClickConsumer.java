/*
 * Consumes every click on a cart group header, so the list neither collapses nor expands groups on
 * tap.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {

    final CartFragment fragment;

    GroupClickConsumer(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;// true 表示组的点击事件被消费
    }
}
