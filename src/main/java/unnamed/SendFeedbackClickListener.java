/*
 * Debounced click handler that FeedBackActivityBinding attaches to the send button; each accepted
 * click calls FeedBackActivity.sendFeedback().
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import daldetra.phonemaster.tool.coolermaster.activity.FeedBackActivity;

class SendFeedbackClickListener extends DebouncingOnClickListener {
    final FeedBackActivity activity;
    final FeedBackActivityBinding binding;

    SendFeedbackClickListener(FeedBackActivityBinding outer, FeedBackActivity activity) {
        this.binding = outer;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The binding reference is kept but not read; only the activity call matters.
        this.activity.sendFeedback();
    }
}
