/*
 * Completion callback for the ProcessLoader call made by LoadProcessesRunnable. When loading
 * completes, it opens CoolingActivity from the main activity and sets slide-up and fade-out
 * transition animations.
 */
package unnamed;

import com.github.tallezo.cpu.common.listener.CompletionEvent;
import com.github.tallezo.cpu.common.listener.CompletionListener;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

class LoadProcessesCallback extends CompletionListener {
    final LoadProcessesRunnable parent;

    LoadProcessesCallback(LoadProcessesRunnable processesRunnable) {
        this.parent = processesRunnable;
    }

    @Override
    public void onComplete(CompletionEvent result) {
        // The completion event is not inspected, so every completion leads to the cooling screen.
        this.parent.activity.openActivity(CoolingActivity.class);
        this.parent.activity.overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
    }
}
