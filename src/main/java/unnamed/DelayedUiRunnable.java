/*
 * Waits 300 ms on the thread that runs it, then posts a ShopGroupingTask to the UI thread if the
 * fragment still has an activity.
 */
package unnamed;

class DelayedUiRunnable implements Runnable {
    final CartFragment fragment;

    DelayedUiRunnable(CartFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {

        try {
            // The sleep blocks the calling thread, so this must run off the UI thread.
            Thread.sleep(300);
            android.app.Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ShopGroupingTask(this));
            }


        } catch (InterruptedException e) {
            // An interrupt skips the post entirely.
            e.printStackTrace();
        }
    }
}
