package unnamed;

import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;

/**
 * When run, calls ProcessLoader.load with the main activity, its process list view and 100L, and
 * passes a LoadProcessesCallback that opens the cooling screen when loading completes.
 */
public class LoadProcessesRunnable implements Runnable {
    final MainActivity activity;

    public LoadProcessesRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProcessLoader.load(this.activity, this.activity.mListProcess, 100L, new LoadProcessesCallback(this));
    }
}
