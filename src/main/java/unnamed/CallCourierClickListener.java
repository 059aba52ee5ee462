/*
 * Click handler for the call icon on a courier row. It builds a dialog whose message is the
 * courier's mobile number, with a dial button and a cancel button.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.ExpressModel;
import com.renlarel.ilife.view.MyCommonDialog;

class CallCourierClickListener implements View.OnClickListener {
    final ExpressModel model;
    final NearSendExpressAdapter adapter;

    CallCourierClickListener(NearSendExpressAdapter adapter, ExpressModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        MyCommonDialog call_dialog = new MyCommonDialog(adapter.context8);
        call_dialog.setMessage(model.getCourierMobile());
        // Both button listeners receive this dialog so they can act on it; the cancel one only
        // dismisses it.
        call_dialog.setPositiveButton("拨打", new DialClickListener(this, call_dialog));
        call_dialog.setNagativeButton("取消", new DismissClickListener(this, call_dialog));
    }
}
