/*
 * Binds five CoolingActivity views from the given source into the activity's fields, and unbind()
 * clears them again. Listeners such as PulsarLayoutListener and SuccessAnimationListener read
 * these fields, so they work only while the binding is in place.
 */
package unnamed;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class CoolingActivityBinding<T extends CoolingActivity> implements Unbinder {
    protected T target;

    public CoolingActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        // The quoted description only appears in the error that is thrown when the id is missing.
        // view_light1 is the same id that ScanActivityBinding binds as light1.
        target.mViewPulsar = finder.findRequiredView(source, R.id.view_light1, "field 'mViewPulsar'");
        target.mFloating = finder.findRequiredView(source, R.id.floating_view, "field 'mFloating'");
        target.snowFall1 = finder.findRequiredViewAsType(source, R.id.snow1, "field 'snowFall1'", ImageView.class);
        target.snowFall2 = finder.findRequiredViewAsType(source, R.id.snow2, "field 'snowFall2'", ImageView.class);
        target.mViewSuccess = finder.findRequiredViewAsType(source, R.id.view_susscess, "field 'mViewSuccess'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target marks a spent binding, so a second unbind() throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mViewPulsar = null;
        target.mFloating = null;
        target.snowFall1 = null;
        target.snowFall2 = null;
        target.mViewSuccess = null;
        this.target = null;
    }
}
