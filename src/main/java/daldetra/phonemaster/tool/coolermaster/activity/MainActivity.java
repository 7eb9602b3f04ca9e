package daldetra.phonemaster.tool.coolermaster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.github.belvilio.af.util.StringUtil;
import com.github.belvilio.systempanel.device.Cpu;

import butterknife.internal.Finder;
import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;
import unnamed.DataCallback;
import unnamed.LoadProcessesRunnable;
import unnamed.MainActivityBinding;
import unnamed.ProcessListAdapter;
import unnamed.ProcessLoader;
import unnamed.SettingsHelper;

/**
 * The main screen: the CPU temperature curve, CPU and RAM use, and the running processes.
 */
public class MainActivity extends BaseActivity {
    /**
     * From this temperature on, in °C, the CPU counts as overheated.
     */
    private static final double HIGH_TEMPERATURE = 45.0;
    private static final long USAGE_INTERVAL_MS = 2000;

    public RealTimeCurveView realTimeCurveView;
    public TextView cpuTempText;
    public TextView cpuTempDes;
    public ListView mListProcess;
    public ImageView mCoolerBtn;
    public TextView textRamUse;
    public TextView mTextHeader;
    public LinearLayout mLayoutContainer;
    public TextView textCpuUse;
    public View mViewProcess;

    private MainActivityBinding<MainActivity> binding;

    private final Runnable usageUpdater = new Runnable() {
        @Override
        public void run() {
            showUsage();
            textCpuUse.postDelayed(this, USAGE_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = new MainActivityBinding<>(this, Finder.ACTIVITY, this);

        realTimeCurveView.setCpuStatusChangeListener(new DataCallback() {
            @Override
            public void accept(double value) {
                cpuTempText.setText(StringUtil.formatTemperature1((float) value, !SettingsHelper.isCelsius()));
                cpuTempDes.setText(value >= HIGH_TEMPERATURE ? R.string.temperature_high : R.string.temperature_normal);
            }
        });
        realTimeCurveView.start();
        usageUpdater.run();

        mListProcess.setAdapter(new ProcessListAdapter(this));
        ProcessLoader.load(this, mListProcess, 0, null);
    }

    private void showUsage() {
        Cpu.calculateUsage(false);
        // The utilization runs from 0 to 1000.
        textCpuUse.setText(getString(R.string.percent, Cpu.utilization.combinedMonitor.cpuTotalUsage / 10));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        long used = memoryInfo.totalMem - memoryInfo.availMem;
        textRamUse.setText(getString(R.string.percent,
                memoryInfo.totalMem > 0 ? (int) (used * 100 / memoryInfo.totalMem) : 0));
    }

    public void cooler() {
        mListProcess.post(new LoadProcessesRunnable(this));
    }

    public void learnMore() {
        openActivity(HelpActivity.class);
    }

    @Override
    protected void onDestroy() {
        textCpuUse.removeCallbacks(usageUpdater);
        binding.unbind();
        super.onDestroy();
    }
}
