/*
 * Maps a click on one of the four tab titles to the matching ViewPager page, 0 to 3, and ignores
 * any other view id. Selecting a different page fires the fragment's PageChangeListener, which
 * moves the cursor, recolors the titles and reloads that tab from page 1.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.R;

class TabClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    TabClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guid1:
                fragment.viewPager.setCurrentItem(0);
                break;
            case R.id.tv_guid2:
                fragment.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_guid3:
                fragment.viewPager.setCurrentItem(2);
                break;
            case R.id.tv_guid4:
                fragment.viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
}
