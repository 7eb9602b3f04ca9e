package daldetra.phonemaster.tool.coolermaster.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.internal.Finder;
import daldetra.phonemaster.tool.coolermaster.R;
import unnamed.HelpActivityBinding;

/**
 * Shows the help page that ships with the app.
 */
public class HelpActivity extends BaseActivity {
    public Toolbar mToolbar;
    public WebView mWebview;

    private HelpActivityBinding<HelpActivity> binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        binding = new HelpActivityBinding<>(this, Finder.ACTIVITY, this);
        setActionBar(mToolbar);
        mWebview.loadUrl("file:///android_asset/help.html");
    }

    @Override
    protected void onDestroy() {
        binding.unbind();
        super.onDestroy();
    }
}
