/*
 * Debounced click handler that ResultActivityBinding attaches to text_learn_more; each accepted
 * click calls ResultActivity.learnMore().
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import daldetra.phonemaster.tool.coolermaster.activity.ResultActivity;

class ResultLearnMoreTextClickListener extends DebouncingOnClickListener {
    final ResultActivity activity;
    final ResultActivityBinding binding;

    ResultLearnMoreTextClickListener(ResultActivityBinding outer, ResultActivity activity) {
        this.binding = outer;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // ResultLearnMoreClickListener makes the same call for layout_help_2, so both views lead
        // to one action.
        this.activity.learnMore();
    }
}
