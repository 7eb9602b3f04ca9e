package com.github.belvilio.systempanel.record;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.github.belvilio.systempanel.SystemPanel;
import com.github.belvilio.systempanel.data.PackageHome;
import com.github.belvilio.systempanel.device.Cpu;
import com.github.belvilio.systempanel.device.Network;
import com.github.belvilio.systempanel.device.ProcessState;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class which can create common records.
 */
public class RecordFactory {
   /**
    * Zero until the first checkpoint; CPU usage is reported as 0 until then.
    */
   private long lastNonIdleCpuJiffies = 0;
   private long lastTotalCpuJiffies = 0;
   /**
    * Refreshed only when ActivityManager retrieval is off; otherwise the previous map, initially
    * empty, is kept.
    */
   private Map<String, PackageInfo> packageInfoMap = Collections.emptyMap();


   /**
    * Creates a master record for the device.
    *
    * @param context The application context.
    * @param lastRecord The last known record for this device.
    * @param checkpoint to determine if the generated record will be used later (adds overhead for
    *           some operations).
    * @return newly created master record.
    */
   public MasterRecord createMasterRecord( Context context, MasterRecord lastRecord, boolean checkpoint ) {
      synchronized( this ) {
         long currentTime = System.currentTimeMillis();
         // Consecutive records share a boundary: each starts where the previous one ended.
         long startTime = lastRecord == null ? currentTime : lastRecord.getEndTime();
         long interval = currentTime - startTime;
         
         // Both refreshes must happen before the static counters are read below.
         Cpu.calculateUsage( false );
         Network.getNetUsage();

         long nonidlecputime = Cpu.utilization.combinedMonitor.state.cpuNonIdleJiffies;
         long totalcputime = Cpu.utilization.combinedMonitor.state.cpuTotalJiffies;
         long dTotalCpuTime = totalcputime - lastTotalCpuJiffies;
         int cpuPermille = 0;

         // Only compute usage once a previous checkpoint exists and jiffies have advanced
         if( lastTotalCpuJiffies > 0 && dTotalCpuTime > 0 ) {
            // We can get unreliable values if our time interval lacks samples; if there
            // are not enough samples to operate on, we add a maximum skew that won't
            // allow values much above 100%
            if( dTotalCpuTime < ( interval / 10 ) ) {
               // Floors the jiffy count at interval/10. For a 60000 ms interval with only 3000
               // jiffies elapsed, the divisor becomes 6000, so usage cannot jump far above 1000
               // per mille.
               dTotalCpuTime = interval / 10;
            }

            // Per mille; 1500 non-idle out of 6000 total gives 250.
            cpuPermille = (int)( 1000 * ( nonidlecputime - lastNonIdleCpuJiffies ) / dTotalCpuTime );
         }

         // Without a checkpoint the baseline is left alone, so the next call measures from the
         // last checkpoint again.
         if( checkpoint ) {
            lastNonIdleCpuJiffies = nonidlecputime;
            lastTotalCpuJiffies = totalcputime;
         }

         MasterRecord record = new MasterRecord( startTime, currentTime );
         record.setTotalNetworkRx( Network.netReceiveBytes );
         record.setTotalNetworkTx( Network.netTransmitBytes );
         record.setCpuUsage( cpuPermille );

         // Calculate the intermediate values if lastRecord exists
         if( lastRecord != null ) {
            // Long difference of the cumulative counters, narrowed to int.
            record.setNetworkRx( (int)( record.getTotalNetworkRx() - lastRecord.getTotalNetworkRx() ) );
            record.setNetworkTx( (int)( record.getTotalNetworkTx() - lastRecord.getTotalNetworkTx() ) );
         }

         Log.d( "SystemPanel", "Created master record in: " + ( System.currentTimeMillis() - currentTime )
               + "ms.  Checkpoint=" + checkpoint );

         return record;
      }
   }


   /**
    * Creates process records for this device.
    *
    * @param context The application context.
    * @param lastProcessRecordMap Last process record map.
    * @return Mapping of process records.
    */
   public Map<Integer, ProcessRecord> createProcessRecords( Context context,
      Map<Integer, ProcessRecord> lastProcessRecordMap ) {
      synchronized( this ) {
         ActivityManager am = (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
         boolean activityManagerProcessRetrieval = SystemPanel.isActivityManagerProcessRetrievalSupported();
         List<RunningAppProcessInfo> appList = activityManagerProcessRetrieval ? am.getRunningAppProcesses( )
            : Collections.<RunningAppProcessInfo>emptyList();

         if( !activityManagerProcessRetrieval ) {
            packageInfoMap = PackageHome.getInstalledPackages( context, true );
         }

         List<ProcessState> processes = ProcessState.all();
         Map<Integer, ProcessRecord> recordMap = new HashMap<Integer, ProcessRecord>();
         long now = System.currentTimeMillis();

         /** Process all processes from ProcessState */
         for( ProcessState ps : processes ) {
            int pid = ps.getPid();
            final ProcessRecord r = new ProcessRecord( );
            r.setPid( pid );
            String cmdline = ps.getCommandLine();
            r.setProcessName( cmdline );

            ProcessRecord lastR = lastProcessRecordMap == null ? null : lastProcessRecordMap.get( pid );
            // When ActivityManager retrieval is off, a command line matching an installed package
            // marks a VM process; everything else is OS.
            boolean found_in_pm = !activityManagerProcessRetrieval && packageInfoMap.containsKey( cmdline );
            r.setType( found_in_pm ? ProcessType.VM_PROCESS : ProcessType.OS_PROCESS );

            // Previous samples are matched by PID only.
            loadProcessState( r, lastR, ps, now );
            recordMap.put( pid, r );
         }

         /** Update records for processes known to the ActivityManager */
         if( SystemPanel.isActivityManagerProcessRetrievalSupported() ) {
            for( final RunningAppProcessInfo ri: appList ) {
               // Only PIDs already found in ProcessState are updated; entries missing there are
               // ignored.
               ProcessRecord r = recordMap.get( ri.pid );

               if( r != null ) {
                  loadRunningAppProcessInfo( r, ri );
               }
            }
         }

         return recordMap;
      }
   }


   /**
    * Fills totals and end time. Start time and CPU delta are set only when a previous record for
    * the PID exists.
    */
   public void loadProcessState( ProcessRecord r, ProcessRecord lastR, ProcessState ps, long now ) {
      int pCpuTime = ps.getCpuTime();
      r.setTotalCpuTime( pCpuTime );
      r.setEndTime( now );

      if( lastR != null ) {
         r.setStartTime( lastR.getEndTime() );
         r.setCpuTime( pCpuTime - lastR.getTotalCpuTime() );
      }
   }


   /**
    * The ActivityManager's name replaces the command line, and the process is treated as VM.
    */
   public void loadRunningAppProcessInfo( ProcessRecord r, RunningAppProcessInfo ri ) {
      r.setProcessName( ri.processName );
      r.setType( ProcessType.VM_PROCESS );
   }
}
