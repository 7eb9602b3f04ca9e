/*
 * Debounced click handler that MainActivityBinding attaches to the layout_help_2 view; each
 * accepted click calls MainActivity.learnMore().
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;

class LearnMoreClickListener extends DebouncingOnClickListener {
    final MainActivity activity;
    final MainActivityBinding binding;

    LearnMoreClickListener(MainActivityBinding outer, MainActivity activity) {
        this.binding = outer;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // LearnMoreTextClickListener makes the same call for text_learn_more, so both views lead
        // to one action.
        this.activity.learnMore();
    }
}
