/*
 * Debounced click handler that MainActivityBinding attaches to the text_learn_more view; each
 * accepted click calls MainActivity.learnMore().
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;

class LearnMoreTextClickListener extends DebouncingOnClickListener {
    final MainActivity activity;
    final MainActivityBinding binding;

    LearnMoreTextClickListener(MainActivityBinding outer, MainActivity activity) {
        this.binding = outer;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // LearnMoreClickListener makes the same call for layout_help_2, so both views lead to one
        // action.
        this.activity.learnMore();
    }
}
