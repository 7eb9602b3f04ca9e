/*
 * When run, opens ResultActivity from the cooling activity and then finishes the cooling activity,
 * so going back from the result screen does not return to it.
 */
package unnamed;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;
import daldetra.phonemaster.tool.coolermaster.activity.ResultActivity;

public class OpenResultRunnable implements Runnable {
    final CoolingActivity activity;

    public OpenResultRunnable(CoolingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.openActivity(ResultActivity.class);
        this.activity.finish();
    }
}
