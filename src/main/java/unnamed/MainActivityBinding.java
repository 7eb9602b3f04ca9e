/*
 * Binds MainActivity's views from the given source and wires three clickable views to debounced
 * listeners: the cooler button calls cooler(), and layout_help_2 and text_learn_more both call
 * learnMore(). The clickable views are kept in private fields so that unbind() can detach their
 * listeners. unbind() then nulls every bound activity field and the target, and any later call
 * throws.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;
import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;

public class MainActivityBinding<T extends MainActivity> implements Unbinder {
    protected T target;
    private View viewCoolerBtn;
    private View viewLayoutHelp2;
    private View viewTextLearnMore;

    public MainActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.realTimeCurveView = finder.findRequiredViewAsType(source, R.id.real_time, "field 'realTimeCurveView'", RealTimeCurveView.class);
        target.cpuTempText = finder.findRequiredViewAsType(source, R.id.cpu_temp, "field 'cpuTempText'", TextView.class);
        target.cpuTempDes = finder.findRequiredViewAsType(source, R.id.cpu_temp_des, "field 'cpuTempDes'", TextView.class);
        target.mListProcess = finder.findRequiredViewAsType(source, R.id.process, "field 'mListProcess'", ListView.class);
        // The cooler button is looked up once as a plain View because it is both a field and a
        // click source. The description names both uses, so an error for a missing view reports
        // each of them.
        View view = finder.findRequiredView(source, R.id.cooler_btn, "field 'mCoolerBtn' and method 'cooler'");
        // castView fails with the field name if the view is not an ImageView.
        target.mCoolerBtn = finder.castView(view, R.id.cooler_btn, "field 'mCoolerBtn'", ImageView.class);
        this.viewCoolerBtn = view;
        view.setOnClickListener(new CoolerClickListener(this, target));
        target.textRamUse = finder.findRequiredViewAsType(source, R.id.ram_use, "field 'textRamUse'", TextView.class);
        target.mTextHeader = finder.findRequiredViewAsType(source, R.id.view_header, "field 'mTextHeader'", TextView.class);
        target.mLayoutContainer = finder.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
        target.textCpuUse = finder.findRequiredViewAsType(source, R.id.cpu_use, "field 'textCpuUse'", TextView.class);
        target.mViewProcess = finder.findRequiredView(source, R.id.content_process, "field 'mViewProcess'");
        // The local view variable is reused for each clickable view. Each view is saved to its own
        // field before the variable is reassigned; otherwise unbind() could not reach it to remove
        // its listener.
        view = finder.findRequiredView(source, R.id.layout_help_2, "method 'learnMore'");
        this.viewLayoutHelp2 = view;
        view.setOnClickListener(new LearnMoreClickListener(this, target));
        view = finder.findRequiredView(source, R.id.text_learn_more, "method 'learnMore'");
        this.viewTextLearnMore = view;
        view.setOnClickListener(new LearnMoreTextClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.realTimeCurveView = null;
        target.cpuTempText = null;
        target.cpuTempDes = null;
        target.mListProcess = null;
        target.mCoolerBtn = null;
        target.textRamUse = null;
        target.mTextHeader = null;
        target.mLayoutContainer = null;
        target.textCpuUse = null;
        target.mViewProcess = null;
        // Removing the listeners means the views no longer hold the listener objects, which hold
        // the activity and this binding.
        this.viewCoolerBtn.setOnClickListener(null);
        this.viewCoolerBtn = null;
        this.viewLayoutHelp2.setOnClickListener(null);
        this.viewLayoutHelp2 = null;
        this.viewTextLearnMore.setOnClickListener(null);
        this.viewTextLearnMore = null;
        // Target is cleared last, and the null check at the top of unbind() relies on it.
        this.target = null;
    }
}
