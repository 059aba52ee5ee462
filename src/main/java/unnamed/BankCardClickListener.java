/*
 * Per-row click handler that forwards its fixed position to the owning adapter's
 * BankSelectListener. The adapter builds a new one on each bind.
 */
package unnamed;

import android.view.View;

class BankCardClickListener implements View.OnClickListener {
    final BankCardAdapter owner;
    final int position;

    BankCardClickListener(BankCardAdapter bankCardAdapter, int position) {
        owner = bankCardAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onSelected(position);
    }
}
