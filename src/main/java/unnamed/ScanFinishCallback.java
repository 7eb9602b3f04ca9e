/*
 * After the scan view finishes, stops and releases the media player held by ScanCompleteRunnable,
 * then opens MainActivity and finishes the scan activity.
 */
package unnamed;

import com.github.tallezo.cpu.common.listener.CompletionEvent;
import com.github.tallezo.cpu.common.listener.CompletionListener;

import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;

class ScanFinishCallback extends CompletionListener {
    final ScanCompleteRunnable parent;

    ScanFinishCallback(ScanCompleteRunnable scanCompleteRunnable) {
        this.parent = scanCompleteRunnable;
    }

    @Override
    public void onComplete(CompletionEvent result) {
        // A failure while stopping or releasing the player is printed and ignored, so the move to
        // the main screen still happens.
        try {
            this.parent.player.stop();
            this.parent.player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.parent.activity.openActivity(MainActivity.class);
        this.parent.activity.finish();
    }
}
