/*
 * Runnable wrapper that calls the static CoolingActivity.startCooling on the captured activity, so
 * that step can be handed to anything that accepts a Runnable.
 */
package unnamed;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class CoolingRunnable implements Runnable {
    final CoolingActivity activity;

    public CoolingRunnable(CoolingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CoolingActivity.startCooling(this.activity);
    }
}
