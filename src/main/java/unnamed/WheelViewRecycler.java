/*
 * Keeps views removed from a WheelView's layout for reuse. recycleItems walks the layout's
 * children with their item indexes and removes the ones the filter rejects. Each removed view is
 * filed either as an empty view, for positions outside the adapter's range on a non-cyclic wheel,
 * or as a cached item view. getCachedView and getEmptyView hand the views back oldest first.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.renlarel.ilife.ahibernate.widget.WheelView;

import java.util.LinkedList;
import java.util.List;

public class WheelViewRecycler {
    private WheelView wheelView;
    private List<View> cachedViews;
    private List<View> emptyViews;

    public WheelViewRecycler(WheelView wheel) {
        this.wheelView = wheel;
    }

    /**
     * * 回收需要删除的item
     *
     * @param layout
     * @param firstItem
     * @param filter
     * @return
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemFilter filter) {
        int index = firstItem;
        // i advances only when a child is kept, because removeViewAt shifts the next child into
        // slot i; index advances on every pass.
        for (int i = 0; i < layout.getChildCount();) {
            if (!filter.accept(index)) {
                View view = layout.getChildAt(i);
                recycleView(view, index);
                layout.removeViewAt(i);
                // Each removal at slot 0 moves the first visible item on by one: firstItem 5 with
                // items 5 and 6 rejected returns 7.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // no need to recycle
            }
            index++;
        }
        return firstItem;
    }

    /**
     * 获得一个空闲的view
     */
    public View getCachedView() {
        return getFirstView(cachedViews);
    }

    /**
     * 获得一个空的view
     */
    public View getEmptyView() {
        if (emptyViews != null) {
            int count = emptyViews.size();
            if (count > 0) {
                View view = emptyViews.get(0);
                emptyViews.remove(0);
                return view;
            }
        }
        return null;
    }

    /**
     * 清空views
     */
    public void clearViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }

        if (emptyViews != null) {
            emptyViews.clear();
        }
    }

    private List<View> addToViewList(View view, List<View> list) {
        if (list == null) {
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }

    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // empty view
            emptyViews = addToViewList(view, emptyViews);
        } else {
            // On a cyclic wheel, negative indexes wrap by adding the count, so -1 with 10 items
            // becomes 9.
            while (index < 0) {
                index = count + index;
            }
            int itm = index % count;

            cachedViews = addToViewList(view, cachedViews);
        }
    }

    // takes the first view out of the list, or null if there is none
    private View getFirstView(List<View> list) {
        if (list != null && list.size() > 0) {
            View view = list.get(0);
            list.remove(0);
            return view;
        }
        return null;
    }
}
