package unnamed;

import com.renlarel.ilife.ahibernate.widget.WheelView;

/**
 * Told when a wheel begins and stops scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * 滚动停止时
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
