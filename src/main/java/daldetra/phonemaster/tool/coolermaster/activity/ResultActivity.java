package daldetra.phonemaster.tool.coolermaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;
import daldetra.phonemaster.tool.coolermaster.R;
import unnamed.ResultActivityBinding;

/**
 * The result screen after cooling, with help, feedback and rating.
 */
public class ResultActivity extends BaseActivity {
    public AppBarLayout mAppBar;
    public CollapsingToolbarLayout mCollapsingToolbar;
    public Toolbar mToolbar;
    public LinearLayout mLayoutContainer;
    public ImageView imgBear;
    public TextView textCooled;

    private ResultActivityBinding<ResultActivity> binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        binding = new ResultActivityBinding<>(this, Finder.ACTIVITY, this);
        setActionBar(mToolbar);
    }

    public void learnMore() {
        openActivity(HelpActivity.class);
    }

    public void sendFeedBack() {
        openActivity(FeedBackActivity.class);
    }

    public void doRate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    protected void onDestroy() {
        binding.unbind();
        super.onDestroy();
    }
}
