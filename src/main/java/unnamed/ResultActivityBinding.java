/*
 * Binds ResultActivity's app bar, toolbars, container, image and text views, and wires four
 * clickable views to debounced listeners. layout_help_2 and text_learn_more both call learnMore(),
 * layout_feedback calls sendFeedBack() and btn_rate calls doRate(). The clickable views are kept
 * in private fields so that unbind() can detach their listeners; unbind() then nulls every bound
 * field and the target.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.ResultActivity;

public class ResultActivityBinding<T extends ResultActivity> implements Unbinder {
    protected T target;
    private View viewLayoutHelp2;
    private View viewTextLearnMore;
    private View viewLayoutFeedback;
    private View viewBtnRate;

    public ResultActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup fails at once, naming the quoted field, if the id is absent or the view has
        // the wrong type, so a layout mismatch shows up here when binding.
        target.mAppBar = finder.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.mCollapsingToolbar = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutContainer = finder.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
        target.imgBear = finder.findRequiredViewAsType(source, R.id.bear, "field 'imgBear'", ImageView.class);
        target.textCooled = finder.findRequiredViewAsType(source, R.id.text_cooler, "field 'textCooled'", TextView.class);
        // The same local variable is reused for each clickable view. Each view must be saved to
        // its field before the variable is reassigned, or unbind() could not detach its listener.
        View view = finder.findRequiredView(source, R.id.layout_help_2, "method 'learnMore'");
        this.viewLayoutHelp2 = view;
        view.setOnClickListener(new ResultLearnMoreClickListener(this, target));
        view = finder.findRequiredView(source, R.id.text_learn_more, "method 'learnMore'");
        this.viewTextLearnMore = view;
        view.setOnClickListener(new ResultLearnMoreTextClickListener(this, target));
        view = finder.findRequiredView(source, R.id.layout_feedback, "method 'sendFeedBack'");
        this.viewLayoutFeedback = view;
        view.setOnClickListener(new ResultFeedbackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_rate, "method 'doRate'");
        this.viewBtnRate = view;
        view.setOnClickListener(new RateClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mAppBar = null;
        target.mCollapsingToolbar = null;
        target.mToolbar = null;
        target.mLayoutContainer = null;
        target.imgBear = null;
        target.textCooled = null;
        // Detaching the listeners means the views no longer hold the listener objects, which keep
        // references to this binding and the activity.
        this.viewLayoutHelp2.setOnClickListener(null);
        this.viewLayoutHelp2 = null;
        this.viewTextLearnMore.setOnClickListener(null);
        this.viewTextLearnMore = null;
        this.viewLayoutFeedback.setOnClickListener(null);
        this.viewLayoutFeedback = null;
        this.viewBtnRate.setOnClickListener(null);
        this.viewBtnRate = null;
        // Target is nulled last, which is what makes a repeated unbind() throw.
        this.target = null;
    }
}
