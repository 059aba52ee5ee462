/*
 * Runs on the UI thread and requests page 1 of the first tab, with the task's tabIndex as
 * pageIndex.
 */
package unnamed;

class ReloadRunnable implements Runnable {
    final DelayedReloadTask task;

    ReloadRunnable(DelayedReloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.loadFirstTab(task.tabIndex, 1);
    }
}
