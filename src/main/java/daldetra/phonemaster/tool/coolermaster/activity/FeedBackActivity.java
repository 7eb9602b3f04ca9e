package daldetra.phonemaster.tool.coolermaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.internal.Finder;
import daldetra.phonemaster.tool.coolermaster.R;
import unnamed.FeedBackActivityBinding;

/**
 * Hands the typed feedback to an email app.
 */
public class FeedBackActivity extends BaseActivity {
    public Toolbar mToolbar;
    public EditText mEdtContent;

    private FeedBackActivityBinding<FeedBackActivity> binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        binding = new FeedBackActivityBinding<>(this, Finder.ACTIVITY, this);
        setActionBar(mToolbar);
    }

    public void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, mEdtContent.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        binding.unbind();
        super.onDestroy();
    }
}
