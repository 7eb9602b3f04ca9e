package com.github.belvilio.systempanel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.github.belvilio.systempanel.data.ProcessData.ProcessClass;
import com.github.belvilio.systempanel.device.ProcessState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import daldetra.phonemaster.tool.coolermaster.R;

@RunWith(RobolectricTestRunner.class)
public class ProcessDataQueryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void updateListsRunningProcessesOfInstalledPackages() throws Exception {
        install("com.example.listed", "Hot");
        // exec -a gives the cat process the package name as its command line, and cat waits on its
        // open stdin until destroyed. This needs bash and /proc, so it needs a Linux host.
        Process child = new ProcessBuilder("bash", "-c", "exec -a com.example.listed cat").start();
        try {
            // Allows up to 100 × 50 ms = 5 s for the process to become visible.
            for (int i = 0; i < 100 && ProcessState.forCommand("com.example.listed") == null; i++) {
                Thread.sleep(50);
            }
            ProcessData hot = null;
            for (ProcessData data : new ProcessDataQuery(context).update(true)) {
                if (data.getProcessName().equals("com.example.listed")) {
                    hot = data;
                }
            }
            assertNotNull(hot);
            assertEquals(child.pid(), hot.getPid());
            assertTrue(hot.exists());
            assertEquals("Hot", hot.getDisplayName());
            assertEquals(ProcessClass.ACTIVE, hot.getProcessClass());
            assertNotNull(hot.getIcon());
            // The status text is null unless the second argument is true, which adds the bracketed
            // number.
            assertNull(hot.getStatusText(resources, false));
            assertEquals("[0]", hot.getStatusText(resources, true));
        } finally {
            child.destroy();
        }
    }

    @Test
    public void classesFollowNameTaskAndService() {
        install("com.example.app", "App");
        install("com.android.launcher3", "Launcher");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        // A name with no installed package is SYSTEM even with a task and a service, and
        // com.android.launcher3 is SYSTEM even though it is installed.
        assertEquals(ProcessClass.SYSTEM, classOf("com.example.unknown", task, service));
        assertEquals(ProcessClass.SYSTEM, classOf("com.android.launcher3", task, null));
        // For other installed packages, a task gives ACTIVE, a service alone gives SERVICE_ONLY,
        // and neither gives INACTIVE.
        assertEquals(ProcessClass.ACTIVE, classOf("com.example.app", task, service));
        assertEquals(ProcessClass.SERVICE_ONLY, classOf("com.example.app", null, service));
        assertEquals(ProcessClass.INACTIVE, classOf("com.example.app", null, null));

        // A name no process carries still yields data: LINUX class, not existing, pid -1.
        ProcessData linux = ProcessData.forLinuxSystemProcess(context, "com.example.none");
        assertEquals(ProcessClass.LINUX, linux.getProcessClass());
        assertFalse(linux.exists());
        assertEquals(-1, linux.getPid());
    }

    @Test
    public void statusTextNamesImportanceOrAMissingProcess() {
        install("com.example.app", "App");
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.example.app", 5, null);
        info.importance = 300;
        ProcessData running = ProcessData.forRunningAppProcessInfo(context, info, null, null);
        // The bracketed number is the importance set above, shown only when the second argument is
        // true.
        assertEquals(resources.getString(R.string.rate_title) + " [300]", running.getStatusText(resources, true));
        assertEquals(resources.getString(R.string.rate_title), running.getStatusText(resources, false));

        ProcessData missing = ProcessData.forPackageName(context, "com.example.app");
        assertFalse(missing.exists());
        assertEquals("App", missing.getDisplayName());
        // A package with no running process reads by its label and shows the header_kill_process
        // text.
        assertEquals(resources.getString(R.string.header_kill_process), missing.getStatusText(resources, false));
    }

    @Test
    public void orderIsByDisplayNameIgnoringCaseThenProcessName() {
        install("p.b", "Same");
        install("p.a", "same");
        List<ProcessData> list = new ArrayList<ProcessData>(Arrays.asList(
                ProcessData.forPackageName(context, "p.b"),
                ProcessData.forPackageName(context, "p.a"),
                ProcessData.forPackageName(context, "a.x")));
        // The order is display name ignoring case, then process name. "same" and "Same" tie, so
        // p.a comes before p.b, and a.x, with no installed package, still comes first.
        Collections.sort(list);
        assertEquals("a.x", list.get(0).getProcessName());
        assertEquals("p.a", list.get(1).getProcessName());
        assertEquals("p.b", list.get(2).getProcessName());
    }

    @Test
    public void missingIconsFallBackByProcessName() {
        Drawable given = new ColorDrawable();
        // A given icon is returned as is; only null falls back to one chosen by process name.
        assertSame(given, ProcessData.getIcon("x", resources, given));
        assertIcon(R.drawable.abc_edit_text_material, "(kthreadd)");
        assertIcon(R.drawable.abc_dialog_material_background, "com.android.phone");
        assertIcon(R.drawable.abc_dialog_material_background, "system");
        assertIcon(R.drawable.abc_cab_background_top_mtrl_alpha, "com.example.app");
        assertIcon(R.drawable.abc_cab_background_top_mtrl_alpha, null);
    }

    private void assertIcon(int expectedId, String processName) {
        // getDrawable returns a new instance on each call, so drawables from the same resource are
        // compared by their shared constant state.
        assertEquals(processName, resources.getDrawable(expectedId).getConstantState(),
                ProcessData.getIcon(processName, resources, null).getConstantState());
    }

    private ProcessClass classOf(String name, ActivityManager.RunningTaskInfo task,
                                 ActivityManager.RunningServiceInfo service) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 5, null);
        return ProcessData.forRunningAppProcessInfo(context, info, task, service).getProcessClass();
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
