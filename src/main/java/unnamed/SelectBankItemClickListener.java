/*
 * Returns the tapped bank to the calling screen. The adapter item at the clicked position is put
 * into an intent, and the activity finishes with that intent as its result.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.ilife.activity.my.wallet.bank.AddMyBankActivity;
import com.renlarel.ilife.activity.my.wallet.bank.SelectBlankTypicActivity;
import com.renlarel.ilife.ahibernate.model.SelectBankModel;

public class SelectBankItemClickListener implements AdapterView.OnItemClickListener {

	final SelectBlankTypicActivity activity;
	
	public SelectBankItemClickListener(SelectBlankTypicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SelectBankModel selectBankModel = (SelectBankModel) SelectBlankTypicActivity.getBankAdapter(activity).getItem(position);
		Intent intent = new Intent();
		intent.setClass(SelectBlankTypicActivity.getContext(activity), AddMyBankActivity.class);
		Bundle bundle = new Bundle();
		// The receiver must read the key selectBankModel, and the model is passed through the
		// Bundle as a Serializable.
		bundle.putSerializable("selectBankModel", selectBankModel);
		intent.putExtras(bundle);
		// Result code 4 is the value the calling screen receives with this data.
		activity.setResult(4, intent);
 		activity.finish();
	} 

}
