/*
 * Handles a tap on a row's call icon by building a confirmation dialog whose message is the net's
 * phone number, with a confirm button wired to CallConfirmListener and a cancel button that
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.express.NetModel;
import com.renlarel.ilife.view.MyCommonDialog;

class CallClickListener implements View.OnClickListener {
    /**
     * Supplies the Context for the dialog through its context11 field.
     */
    final NetSortAdapter adapter;
    final NetModel model;

    CallClickListener(NetSortAdapter adapter, NetModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // 拨打确认弹窗
        MyCommonDialog dialog = new MyCommonDialog(adapter.context11);
        dialog.setMessage(model.getNetTel());
        // Both button listeners are given this listener and the dialog instance they act on.
        dialog.setPositiveButton("拨打", new CallConfirmListener(this, dialog));
        dialog.setNagativeButton("取消", new DismissClickListener2(this, dialog));
    }
}
