package daldetra.phonemaster.tool.coolermaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.SettingsHelper;

/**
 * Shared base of the app's screens.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsHelper.init(this);
    }

    public void openActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}
