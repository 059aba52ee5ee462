package unnamed;

import com.renlarel.ilife.ahibernate.widget.WheelView;

/**
 * Receives the position of the item chosen on the wheel.
 */
public interface OnWheelItemSelectedListener {
    /**
     * 选中选项时
     * @param wheel
     * @param position
     */
    void onItemSelected(WheelView wheel, int position);
}
