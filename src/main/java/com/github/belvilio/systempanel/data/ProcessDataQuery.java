/*
 * Collects a fresh set of ProcessData for the processes visible right now; the body of update
 * synchronizes on this, so calls on one instance run one at a time. It reads running processes,
 * tasks and services from ActivityManager and indexes tasks and services by name. It then builds
 * records either from ActivityManager process entries or, when that listing is not supported, from
 * ProcessState entries whose command line names an installed package.
 */
package com.github.belvilio.systempanel.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.github.belvilio.systempanel.SystemPanel;
import com.github.belvilio.systempanel.device.ProcessState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessDataQuery {
    /**
     * Caps passed to ActivityManager; tasks and services beyond these counts are not seen by
     * update.
     */
    private static final int MAX_RUNNING_SERVICES = 50;
    private static final int MAX_RUNNING_TASKS = 50;
    private ActivityManager activityManager;
    private Context context;

    public ProcessDataQuery(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public Set<ProcessData> update(boolean allPackagesIfNoPermission) {
        synchronized (this) {
            Map<String,PackageInfo> installedPackages =
                    PackageHome.getInstalledPackages(context, allPackagesIfNoPermission);

            HashSet<ProcessData> processes = new HashSet<ProcessData>();

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

            List<ActivityManager.RunningTaskInfo> runningTaskInfos =
                    activityManager.getRunningTasks(MAX_RUNNING_TASKS);
            List<ActivityManager.RunningServiceInfo> runningServiceInfos =
                    activityManager.getRunningServices(MAX_RUNNING_SERVICES);

            // Keyed by the task's base activity package, with a later task for the same package
            // overwriting the earlier one; lookups below use the process name, so a task attaches
            // only when process and package names are equal.
            Map<String,ActivityManager.RunningTaskInfo> taskMap = new HashMap<String, ActivityManager.RunningTaskInfo>();
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                if (runningTaskInfo.baseActivity != null) {
                    taskMap.put(runningTaskInfo.baseActivity.getPackageName(), runningTaskInfo);
                }
            }

            // Keyed by the service's process name; when one process runs several services, only
            // the last one listed is kept.
            Map<String,ActivityManager.RunningServiceInfo> serviceMap =
                    new HashMap<String, ActivityManager.RunningServiceInfo>();
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
                if (serviceInfo.process != null) {
                    serviceMap.put(serviceInfo.process, serviceInfo);
                }
            }

            boolean activityManagerProcessRetrievalSupported =
                    SystemPanel.isActivityManagerProcessRetrievalSupported();

            if (activityManagerProcessRetrievalSupported) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    processes.add(ProcessData.forRunningAppProcessInfo(context,
                            runningAppProcessInfo,
                            taskMap.get(runningAppProcessInfo.processName),
                            serviceMap.get(runningAppProcessInfo.processName)));
                }
            } else {
                // Processes whose command line is not a key of installedPackages are left out;
                // this is the only path that consults that map.
                for (ProcessState processState : ProcessState.all()) {
                    String command = processState.getCommandLine();
                    PackageInfo packageInfo = installedPackages.get(command);
                    if (packageInfo != null) {
                        processes.add(ProcessData.forProcessState(context, processState,
                                serviceMap.get(command),
                                packageInfo));
                    }
                }
            }

            return processes;
        }
    }
}
