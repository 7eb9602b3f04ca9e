/*
 * Debounced click handler that ResultActivityBinding attaches to the layout_feedback view; each
 * accepted click calls ResultActivity.sendFeedBack().
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import daldetra.phonemaster.tool.coolermaster.activity.ResultActivity;

class ResultFeedbackClickListener extends DebouncingOnClickListener {
    final ResultActivity activity;
    final ResultActivityBinding binding;

    ResultFeedbackClickListener(ResultActivityBinding outer, ResultActivity activity) {
        this.binding = outer;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The binding reference is kept but not read; only the activity call matters.
        this.activity.sendFeedBack();
    }
}
