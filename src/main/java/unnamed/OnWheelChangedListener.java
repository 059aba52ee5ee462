package unnamed;

import com.renlarel.ilife.ahibernate.widget.WheelView;

/**
 * Receives the wheel's value before and after a change.
 */
public interface OnWheelChangedListener {
    /**
     * 变化时
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
