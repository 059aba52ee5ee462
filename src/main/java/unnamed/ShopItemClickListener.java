/*
 * Forwards a tap on a shop row to the adapter's ShopItemListener with the row's position, and does
 * nothing when no listener was supplied.
 */
package unnamed;

import android.view.View;

class ShopItemClickListener implements View.OnClickListener {

    final ShopAdapter adapter;
    final int position;

    ShopItemClickListener(ShopAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (adapter.listener != null)
            adapter.listener.onItemClick(position);

    }
}
