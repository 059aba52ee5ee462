/*
 * Dialog button handler that only closes its dialog; the button index and the stored activity are
 * not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.ilife.activity.express.query.QueryExpressActivity;

public class DismissClickListener3 implements DialogInterface.OnClickListener {
	final QueryExpressActivity activity;
	
	public DismissClickListener3(QueryExpressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
