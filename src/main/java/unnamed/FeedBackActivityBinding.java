/*
 * Binds FeedBackActivity's toolbar and text field, and wires the send button to sendFeedback()
 * through a debounced listener; unbind() clears the fields, detaches that listener and may run
 * only once.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.FeedBackActivity;

public class FeedBackActivityBinding<T extends FeedBackActivity> implements Unbinder {
    protected T target;
    private View viewSendFeedback;

    public FeedBackActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEdtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", EditText.class);
        View view = finder.findRequiredView(source, R.id.btn_send_feedback, "method 'sendFeedback'");
        // The button is kept in this binding because the activity has no field for it, and
        // unbind() needs it to remove the listener.
        this.viewSendFeedback = view;
        view.setOnClickListener(new SendFeedbackClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mToolbar = null;
        target.mEdtContent = null;
        // Detaching the listener stops the view from holding the listener, which in turn holds
        // this binding and the activity.
        this.viewSendFeedback.setOnClickListener(null);
        this.viewSendFeedback = null;
        this.target = null;
    }
}
