/*
 * Runnable that, when run, sends an empty message with code 0 to the AppStart handler of the
 * owner's activity.
 */
package unnamed;

import com.renlarel.ilife.activity.base.AppStart;

class AppStartDelayTask implements Runnable {
    final SplashAnimationListener owner;

    AppStartDelayTask(final SplashAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppStart.getHandler(owner.activity).sendEmptyMessage(0);
    }
}
