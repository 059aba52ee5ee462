/*
 * Touch listener on the popup's content view that dismisses the TimePopupWindow when a touch is
 * released above the top or below the bottom of that view. It consumes every touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// 判断点击的位置是否在弹窗的内部，如果不在内部，关闭弹窗
class PopupTouchDismisser implements View.OnTouchListener {
	final TimePopupWindow popup;

	PopupTouchDismisser(TimePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.getTop();// 获取PopupWindow控件的Top位置
		int bottom = popup.contentView.getBottom();// 获取PopupWindow控件的bottom位置
		int y = (int) event.getY();// 获取触摸位置的Y坐标
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
			if (y > bottom) {
				popup.dismiss();
			}
		}
		return true;
	}
}
