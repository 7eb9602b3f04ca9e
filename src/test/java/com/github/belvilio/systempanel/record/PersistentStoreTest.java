package com.github.belvilio.systempanel.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.github.belvilio.systempanel.device.ProcessState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PersistentStoreTest {
   private static final long DAY_MS = 24 * 3600 * 1000L;
   private static final long BASE = 1700000000000L;

   private final Context context = RuntimeEnvironment.getApplication();
   private final PersistentStore store = new PersistentStore( context );

   @Test
   public void factoryRecordsAreStoredAndReadBack() throws Exception {
      PackageInfo busyPackage = new PackageInfo();
      busyPackage.packageName = "com.example.busy";
      busyPackage.applicationInfo = new ApplicationInfo();
      busyPackage.applicationInfo.packageName = busyPackage.packageName;
      shadowOf( context.getPackageManager() ).installPackage( busyPackage );
      // exec -a gives the process the installed package's name, and yes keeps it on the CPU with
      // its output discarded.
      Process busy = new ProcessBuilder( "bash", "-c", "exec -a com.example.busy yes" )
            .redirectOutput( ProcessBuilder.Redirect.DISCARD ).start();
      try {
         int pid = (int) busy.pid();
         for( int i = 0; i < 100 && ProcessState.forCommand( "com.example.busy" ) == null; i++ ) Thread.sleep( 50 );
         RecordFactory factory = new RecordFactory();
         // The first master record has no predecessor; the second is built from it.
         MasterRecord first = factory.createMasterRecord( context, null, true );
         Map<Integer, ProcessRecord> firstProcesses = factory.createProcessRecords( context, null );
         // Waits until the busy process has used one more whole second of CPU than at the first sample.
         long firstCpu = firstProcesses.get( pid ).getTotalCpuTime();
         // Waits up to 200 × 50 ms = 10 s for at least one more whole CPU second, which the cpu
         // time check of at least 1 below relies on.
         for( int i = 0; i < 200 && new ProcessState( pid ).getCpuTime() <= firstCpu; i++ ) Thread.sleep( 50 );
         MasterRecord second = factory.createMasterRecord( context, first, true );
         Map<Integer, ProcessRecord> processes = factory.createProcessRecords( context, firstProcesses );

         // Consecutive records touch: the second starts at the first's end, and its network count
         // is the difference of the two totals.
         assertEquals( first.getEndTime(), second.getStartTime() );
         assertEquals( second.getTotalNetworkRx() - first.getTotalNetworkRx(), second.getNetworkRx() );
         assertTrue( second.getCpuUsage() > 0 && second.getCpuUsage() <= 1000 );
         ProcessRecord busyRecord = processes.get( pid );
         assertEquals( "com.example.busy", busyRecord.getProcessName() );
         assertEquals( ProcessType.VM_PROCESS, busyRecord.getType() );
         assertTrue( busyRecord.getCpuTime() >= 1 );
         // The process record likewise starts where its predecessor ended.
         assertEquals( firstProcesses.get( pid ).getEndTime(), busyRecord.getStartTime() );

         store.writeMasterRecord( first );
         store.writeMasterRecord( second );
         store.writeProcessRecords( processes );
         long from = first.getStartTime() - 10000, to = second.getEndTime() + 10000;
         List<MasterRecord> masters = store.getMasterRecords( from, to );
         assertEquals( 2, masters.size() );
         assertEquals( second.getCpuUsage(), masters.get( 1 ).getCpuUsage() );
         // End times come back truncated to whole seconds, so 1700000000999 reads as
         // 1700000000000.
         assertEquals( second.getEndTime() / 1000 * 1000, masters.get( 1 ).getEndTime() );
         ProcessConsumption busyConsumption = null;
         for( ProcessConsumption c : store.getProcessConsumption( from, to ) ) {
            if( "com.example.busy".equals( c.getProcessName() ) ) busyConsumption = c;
         }
         assertNotNull( busyConsumption );
         assertEquals( pid, busyConsumption.getPid() );
         assertEquals( (int) busyRecord.getCpuTime(), busyConsumption.getCpuTime() );
         assertEquals( ProcessType.VM_PROCESS, busyConsumption.getProcessType() );
         List<ProcessRecord> busyRecords = store.getProcessRecords( "com.example.busy", from, to );
         // Only the second sample's process records were written, so there is one record.
         assertEquals( 1, busyRecords.size() );
         assertEquals( busyRecord.getCpuTime(), busyRecords.get( 0 ).getCpuTime(), 0 );
      }
      finally {
         busy.destroy();
      }
   }

   @Test
   public void chargeRatesSpreadOverUnchangedIntervalsAndStopAtGaps() throws Exception {
      // Charge is in tenths of a percent; rates come out in percent per hour.
      long[] startSeconds = { 0, 60, 120, 180, 300 };
      // Each record spans 60 s from its start, so the first four adjoin and the fifth starts 60 s
      // after the fourth ends.
      int[] charges = { 500, 500, 510, 540, 550 };
      for( int i = 0; i < charges.length; i++ ) {
         MasterRecord r = new MasterRecord( BASE + startSeconds[i] * 1000, BASE + ( startSeconds[i] + 60 ) * 1000 );
         r.setBatteryCharge( charges[i] );
         store.writeMasterRecord( r );
      }
      List<MasterRecord> records = store.getMasterRecords( BASE, BASE + 400000 );
      // The first has no predecessor; 1% over two minutes is 30 %/h for both; a 3% step is capped
      // at 1% over the interval (60) plus the 2% rest (120); the last follows a gap.
      float[] rates = { 0, 30, 30, 180, 0 };
      assertEquals( rates.length, records.size() );
      for( int i = 0; i < rates.length; i++ ) {
         assertEquals( "record " + i, rates[i], records.get( i ).getBatteryChargeRate(), 0.01 );
      }
   }

   @Test
   public void recordsOlderThanTenDaysArePurged() throws Exception {
      // Eleven days before BASE lies past the ten-day limit and nine days lies within it; process
      // records follow the same limit.
      store.writeMasterRecord( new MasterRecord( BASE - 11 * DAY_MS, BASE - 11 * DAY_MS + 60000 ) );
      store.writeMasterRecord( new MasterRecord( BASE - 9 * DAY_MS, BASE - 9 * DAY_MS + 60000 ) );
      store.writeProcessRecords( processRecords( process( "p", 2, BASE - 11 * DAY_MS ), process( "p", 3, BASE - DAY_MS ) ) );
      // Writing a master record purges relative to its own start.
      store.writeMasterRecord( new MasterRecord( BASE, BASE + 60000 ) );

      List<MasterRecord> masters = store.getMasterRecords( 0, BASE + DAY_MS );
      assertEquals( 2, masters.size() );
      assertEquals( BASE - 9 * DAY_MS, masters.get( 0 ).getStartTime() );
      List<ProcessRecord> processes = store.getProcessRecords( "p", 0, BASE + DAY_MS );
      assertEquals( 1, processes.size() );
      // Only the record with cpu time 3, one day old, survives.
      assertEquals( 3, processes.get( 0 ).getCpuTime(), 0 );
   }

   @Test
   public void processConsumptionSumsPerNameAndSkipsRecordsWithoutCpuTime() throws Exception {
      ProcessRecord os = process( "b", 5, BASE );
      os.setType( ProcessType.OS_PROCESS );
      // "a" sums to 3 + 4 = 7 over BASE to BASE + 120000, the end of its later record. "c", with 0
      // cpu time, is left out.
      store.writeProcessRecords( processRecords( process( "a", 3, BASE ), process( "a", 4, BASE + 60000 ), os,
            process( "c", 0, BASE ) ) );

      Set<ProcessConsumption> consumptions = store.getProcessConsumption( BASE - 60000, BASE + 600000 );
      assertEquals( 2, consumptions.size() );
      for( ProcessConsumption c : consumptions ) {
         if( c.getProcessName().equals( "a" ) ) {
            assertEquals( 7, c.getCpuTime() );
            assertEquals( BASE, c.getStartTime() );
            assertEquals( BASE + 120000, c.getEndTime() );
            assertEquals( ProcessType.VM_PROCESS, c.getProcessType() );
         }
         else {
            assertEquals( "b", c.getProcessName() );
            assertEquals( ProcessType.OS_PROCESS, c.getProcessType() );
         }
      }
   }

   @Test
   public void stateTimeRecorderWeighsStatesByTheirDuration() throws Exception {
      StateTimeRecorder recorder = new StateTimeRecorder();
      recorder.reset();
      // Before anything is recorded the average is 0.
      assertEquals( 0, recorder.getAverage(), 0 );
      long t0 = System.currentTimeMillis();
      recorder.record( 10 );
      Thread.sleep( 200 );
      long t1 = System.currentTimeMillis();
      recorder.record( 20 );
      Thread.sleep( 100 );
      long t2 = System.currentTimeMillis();
      // Recording 0 closes the 20 state. For example, 10 for 200 ms and 20 for 100 ms average
      // (2000 + 2000) / 300 ≈ 13.3.
      recorder.record( 0 );
      // Weighed by the durations as they were measured here, whatever the machine's load.
      assertEquals( ( 10.0 * ( t1 - t0 ) + 20.0 * ( t2 - t1 ) ) / ( t2 - t0 ), recorder.getAverage(), 0.5 );
      // One that was never reset counts from when it was made.
      StateTimeRecorder fresh = new StateTimeRecorder();
      fresh.record( 10 );
      Thread.sleep( 100 );
      fresh.record( 0 );
      assertEquals( 10, fresh.getAverage(), 1 );
   }

   private static ProcessRecord process( String name, int cpuTime, long start ) {
      ProcessRecord r = new ProcessRecord();
      r.setProcessName( name );
      r.setPid( 1 );
      r.setType( ProcessType.VM_PROCESS );
      r.setCpuTime( cpuTime );
      r.setStartTime( start );
      r.setEndTime( start + 60000 );
      return r;
   }

   private static Map<Integer, ProcessRecord> processRecords( ProcessRecord... records ) {
      Map<Integer, ProcessRecord> map = new HashMap<Integer, ProcessRecord>();
      // The keys are indices, not pids, so records that all carry pid 1 don't replace each other.
      for( int i = 0; i < records.length; i++ ) map.put( i, records[i] );
      return map;
   }
}
