package com.github.belvilio.systempanel.device;

import android.util.Log;

import com.github.belvilio.af.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides CPU frequency information.
 * 
 */
public class CpuClockFrequency
{
      // Find the current, maximum, and minimum frequencies the CPU is set to run.
   private static final String CPU_FREQ_BASE        = "/sys/devices/system/cpu/cpu0/cpufreq/";
   /**
    * The scaling_ file is preferred over the cpuinfo_ one, and the result is null when neither
    * exists. Only core 0 is read.
    */
   private static final String CPU_FREQ_MIN         = FileUtil.getFirstFile( CPU_FREQ_BASE +"scaling_min_freq",  CPU_FREQ_BASE +"cpuinfo_min_freq" );
   private static final String CPU_FREQ_MAX         = FileUtil.getFirstFile( CPU_FREQ_BASE +"scaling_max_freq",  CPU_FREQ_BASE +"cpuinfo_max_freq" );
   private static final String CPU_FREQ_CUR         = FileUtil.getFirstFile( CPU_FREQ_BASE +"scaling_cur_freq",  CPU_FREQ_BASE +"cpuinfo_cur_freq" );
   /**
    * Each line holds a frequency followed by the cumulative time spent at that frequency.
    */
   private static final String CPU_FREQ_STATE_TABLE = CPU_FREQ_BASE +"stats/time_in_state";

      /**
       * Expression for parsing data from <code>/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state</code>
       */
   private static final Pattern CPU_FREQ_PARSER = Pattern.compile( "^(\\d+)\\s*(\\d+)" );

    /**
     * Stays 0 until an update sees time accrue.
     */
    private int averageCpuFrequency;   // The time-weighted average CPU frequency since this object was created.
    /**
     * Checked once, at construction. Once true, it is never cleared.
     */
    private boolean cpuFreqStatsReadFailed  = !(new File(CPU_FREQ_STATE_TABLE)).exists();   // Status for aborting if CPU frequency state table reads fail.
    /**
     * Also fixed at construction and never rechecked.
     */
    private boolean cpuFreqCurrentReadFailed = (CPU_FREQ_CUR == null) || !(new File(CPU_FREQ_CUR)).canRead();   // Status for aborting if unable to read the file containing the
                                                             // current frequency.
    private final Map<Long,Long> totalTimeInFrequency = new HashMap<Long, Long>();   // Mapping between DVFS clock frequency and the total time the CPU was
       // operating at that speed.


   CpuClockFrequency() {}


   private void fail( String message, Exception e ) {
      if( message == null )   message = "CPU monitoring failure.";
      if( e == null )  Log.w("SystemPanel", message);
      else             Log.w("SystemPanel", message, e );
   }

      private void failCpuFreqStatsRead( final Exception e ) {
         cpuFreqStatsReadFailed = true;
         fail( "CPU frequency read failed, canceling future reads.", e );
      }


   /**
    * Returns the time-weighted average running CPU frequency since this object was created, or the current frequency if
    * the frequency statistics are unavailable.
    */
   public int getAverage() {
      // Falls back to the current reading whenever the state table is unusable.
      return cpuFreqStatsReadFailed ? getCurrent() : averageCpuFrequency;
   }

   /**
    * Returns the current setting of the CPU frequency.
    */
   public int getCurrent() {
      // 0 is passed as the fallback for a missing or unreadable file.
      return FileFetch.firstLineInteger( CPU_FREQ_CUR, 0 );
   }

   /**
    * Returns the CPU's current maximum frequency setting.
    */
   public int getMaximum() {
      return FileFetch.firstLineInteger( CPU_FREQ_MAX, 0 );
   }

   /**
    * Returns the CPU's current minimum frequency setting.
    */
   public int getMinimum() {
      return FileFetch.firstLineInteger( CPU_FREQ_MIN, 0 );
   }

   /**
    * Whether the current core's CPU frequency is available.
    *
    * @return Whether the current core's CPU frequency is available.
    */
   public boolean isCurrentAvailable() {
      // True if either the state table or the current-frequency file is usable.
      return !cpuFreqStatsReadFailed || !cpuFreqCurrentReadFailed;
   }

   /**
    * Whether CPU frequency is available.
    *
    * @return Whether CPU frequency is available.
    */
   public boolean isFeatureAvailable() {
      return !cpuFreqStatsReadFailed;
   }


    /**
     * Averages over the time accrued since the previous call. On the first call the stored totals
     * are empty, so the whole cumulative table counts. Example: 300000 gaining 50 and 600000
     * gaining 150 gives 105000000 / 200 = 525000.
     */
    void update() {
            if( !cpuFreqStatsReadFailed ) {
               long totalWeightedTime = 0;   // Sum of the time spent at each frequency multiplied by that frequency.
               long totalTime = 0;
               BufferedReader reader = null;
               try {
                  reader = new BufferedReader(new FileReader(CPU_FREQ_STATE_TABLE), 1024);
                  for(;;) {
                     final String line = reader.readLine();
                     if( line == null ) break;
                     final Matcher matcher= CPU_FREQ_PARSER.matcher(line);
                     if( matcher.find() ) {
                        final long frequency = Long.parseLong( matcher.group(1) );
                        final Long previous_ = totalTimeInFrequency.get(frequency);
                        final long previous = previous_ == null ? 0 : previous_.longValue();
                        final long time = Long.parseLong( matcher.group(2) );
                        totalWeightedTime += (time - previous)*frequency;
                        totalTime += time - previous;
                        // Keeps the cumulative value so the next call works only on the increase.
                        totalTimeInFrequency.put( frequency, time );
                     }
                  }

                  // If no time accrued, the previous average is kept.
                  if( totalTime > 0 )   averageCpuFrequency = (int)( totalWeightedTime/totalTime );
               }
               catch( final RuntimeException e ) { failCpuFreqStatsRead(e); }
               catch( final IOException      e ) { failCpuFreqStatsRead(e); }
               finally {
                  // A close failure also disables later reads.
                  if( reader != null ) try { reader.close(); } catch( final IOException e ) { failCpuFreqStatsRead(e); }
               }
            }
    }

}
