/*
 * Binds ScanActivity's two light views and its content layout from the given source, failing with
 * the quoted field name when a view is missing or has the wrong type; unbind() nulls the three
 * fields and may run only once.
 */
package unnamed;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.ScanActivity;

public class ScanActivityBinding<T extends ScanActivity> implements Unbinder {
    protected T target;

    public ScanActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        // light1 uses view_light1, the same id that CoolingActivityBinding binds as mViewPulsar.
        target.light1 = finder.findRequiredView(source, R.id.view_light1, "field 'light1'");
        target.light2 = finder.findRequiredView(source, R.id.view_light2, "field 'light2'");
        target.downView = finder.findRequiredViewAsType(source, R.id.scan_view_content, "field 'downView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A cleared target means unbind() has already run, so a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.light1 = null;
        target.light2 = null;
        target.downView = null;
        this.target = null;
    }
}
