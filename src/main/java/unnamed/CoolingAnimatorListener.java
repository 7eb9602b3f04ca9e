package unnamed;

import android.animation.AnimatorListenerAdapter;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

/**
 * Base of the cooling screen's animation listeners; subclasses act on the events they need.
 */
public class CoolingAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The activity argument is not stored here.
     */
    public CoolingAnimatorListener(CoolingActivity activity) {
    }
}
