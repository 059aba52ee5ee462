/*
 * Runs on a worker thread, waits 300 ms, then posts a ReloadRunnable to the fragment's UI thread;
 * an interrupt during the wait skips the reload.
 */
package unnamed;

class DelayedReloadTask implements Runnable {
    final OrderListFragment fragment;
    final int tabIndex;

    DelayedReloadTask(OrderListFragment fragment, int tabIndex) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            fragment.activity.runOnUiThread(new ReloadRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
