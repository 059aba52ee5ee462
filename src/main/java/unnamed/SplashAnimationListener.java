/*
 * When the splash animation ends, posts an AppStartDelayTask on the start activity's handler to
 * run 500 ms later. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.renlarel.ilife.activity.base.AppStart;

public class SplashAnimationListener implements Animation.AnimationListener {
    final AppStart activity;

    public SplashAnimationListener(AppStart activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        AppStart.getHandler(activity).postDelayed(new AppStartDelayTask(this),
                500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
