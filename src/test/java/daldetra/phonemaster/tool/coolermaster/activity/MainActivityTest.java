package daldetra.phonemaster.tool.coolermaster.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.github.belvilio.systempanel.data.Exclusions;
import com.github.belvilio.systempanel.data.ProcessData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;
import unnamed.ProcessLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The started child process, which tearDown destroys after each test.
     */
    private Process process;

    /**
     * Runs a process whose command line is the given package name, and installs that package, so
     * that the process list finds it.
     */
    private void runApp(String packageName) throws Exception {
        // exec -a sets argv[0], and so /proc/<pid>/cmdline, to the package name. cat waits on its
        // open stdin, keeping the process alive.
        process = new ProcessBuilder("bash", "-c", "exec -a " + packageName + " cat").start();
        Path cmdline = Paths.get("/proc/" + process.pid() + "/cmdline");
        // Until exec takes effect, the command line is bash's. Waits up to 100 × 50 ms = 5 s, then
        // goes on regardless.
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(cmdline)).startsWith(packageName); i++) {
            Thread.sleep(50);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The name is the package name, which the row shows as the app name.
        info.applicationInfo.name = packageName;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @After
    public void tearDown() {
        if (process != null) {
            process.destroy();
        }
    }

    private static int indexOf(ListView list, String processName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ProcessData) list.getAdapter().getItem(i)).getProcessName().equals(processName)) {
                return i;
            }
        }
        // Returns -1 when the process is not listed.
        return -1;
    }

    @Test
    public void mainScreenShowsTemperatureUsageAndProcesses() throws Exception {
        runApp("com.example.hot");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Usage shows as a whole percentage.
        assertTrue(main.textCpuUse.getText().toString().matches("\\d+%"));
        assertTrue(main.textRamUse.getText().toString().matches("\\d+%"));
        assertTrue(indexOf(main.mListProcess, "com.example.hot") >= 0);

        // The curve hands each new temperature to the screen.
        RealTimeCurveView.getStatusListener(main.realTimeCurveView).accept(46.5);
        assertEquals("46.5°C", main.cpuTempText.getText().toString());
        assertEquals(main.getString(R.string.temperature_high), main.cpuTempDes.getText().toString());
        // commit() writes at once, so the next update already reads Fahrenheit.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("temperatureFahrenheit", true).commit();
        RealTimeCurveView.getStatusListener(main.realTimeCurveView).accept(40.0);
        // 40 × 9/5 + 32 = 104.0.
        assertEquals("104.0°F", main.cpuTempText.getText().toString());
        assertEquals(main.getString(R.string.temperature_normal), main.cpuTempDes.getText().toString());
    }

    @Test
    public void excludedProcessShowsUncheckedOnNextLoad() throws Exception {
        runApp("com.example.excluded");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.mListProcess;
        int index = indexOf(list, "com.example.excluded");
        CheckBox box = (CheckBox) list.getAdapter().getView(index, null, list).findViewById(R.id.cb_app_excluded);
        // A process not yet excluded shows checked.
        assertTrue(box.isChecked());

        // Clicking the box excludes the process and stores it for the next load.
        box.performClick();
        assertTrue(Exclusions.isExcluded(main, "com.example.excluded"));

        // Reloads the list so the rows reflect the stored exclusion.
        ProcessLoader.load(main, list, 0, null);
        View row = list.getAdapter().getView(indexOf(list, "com.example.excluded"), null, list);
        assertFalse(((CheckBox) row.findViewById(R.id.cb_app_excluded)).isChecked());
        assertEquals("com.example.excluded", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
    }
}
