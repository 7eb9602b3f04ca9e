/*
 * Debounced click handler that ResultActivityBinding attaches to layout_help_2; each accepted
 * click calls ResultActivity.learnMore().
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import daldetra.phonemaster.tool.coolermaster.activity.ResultActivity;

class ResultLearnMoreClickListener extends DebouncingOnClickListener {
    final ResultActivity activity;
    final ResultActivityBinding binding;

    ResultLearnMoreClickListener(ResultActivityBinding outer, ResultActivity activity) {
        this.binding = outer;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // ResultLearnMoreTextClickListener makes the same call for text_learn_more, so both views
        // lead to one action.
        this.activity.learnMore();
    }
}
