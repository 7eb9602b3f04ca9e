/*
 * When run, asks the scan activity's scan view to finish scanning; ScanFinishCallback then stops
 * and releases the player held here and moves on to MainActivity.
 */
package unnamed;

import android.media.MediaPlayer;

import daldetra.phonemaster.tool.coolermaster.activity.ScanActivity;

public class ScanCompleteRunnable implements Runnable {
    final ScanActivity activity;
    final MediaPlayer player;

    public ScanCompleteRunnable(ScanActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void run() {
        ScanActivity.getScanView(this.activity).finishScan(new ScanFinishCallback(this));
    }
}
