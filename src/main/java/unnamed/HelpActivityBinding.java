/*
 * Binds HelpActivity's toolbar and web view from the given source. Each lookup fails with the
 * quoted field name if the view is missing or has the wrong type; unbind() nulls both fields.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.HelpActivity;

public class HelpActivityBinding<T extends HelpActivity> implements Unbinder {
    protected T target;

    public HelpActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebview = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind() has already run, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mToolbar = null;
        target.mWebview = null;
        this.target = null;
    }
}
