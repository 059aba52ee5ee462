/*
 * Row click handler that reports its fixed position to the adapter's selection listener. It does
 * nothing when no listener was supplied.
 */
package unnamed;

import android.view.View;

class QuoteItemClickListener implements View.OnClickListener {
	
	final QuoteShopAdapter adapter;
	final int position;
	
	QuoteItemClickListener(QuoteShopAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onSelect(position);
		}
	}

}
