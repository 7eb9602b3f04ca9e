package com.github.belvilio.systempanel.device;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides CPU usage information.
 * 
 * <h2>The /proc/stat File</h2>
 * Information used to calculate system CPU utilization can be found in the file <code>/proc/stat</code>.  Each core has its
 * own line, starting with <code>"cpu0"</code>, <code>"cpu1"</code>, etc.  Each line looks like:
 * <pre>
 * 	&lt;core ID&gt; &lt;user ticks&gt; &lt;user nice ticks&gt; &lt;system ticks&gt; &lt;idle ticks&gt; &lt;IO wait ticks&gt; &lt;IRQ ticks&gt; &lt;soft IRQ ticks&gt;
 * </pre>
 * eg.
 * <pre>
 * 	cpu0  25122 18460 3132  1404062 930 0 976
 * </pre> 
 * The first line (without a core number) is an aggregate of data from all cores.  A tick is taken to be
 * {@link #CPU_MS_PER_USER_HZ} milliseconds.
 */
public class CpuUtilization
{
      /***
       * Defines the width of the history buffer, in history intervals.
       */
   public static final int HISTORY_BUFFER_SIZE = 60;

      /**
       * Defines the <em>real</em> width of the history buffer, which is greater than {@link #HISTORY_BUFFER_SIZE} to avoid
       * overrun conditions.
       */
   static final int HISTORY_BUFFER_SIZE_REAL = 80;
      // Milliseconds per /proc/stat tick.
   public static final int CPU_MS_PER_USER_HZ = 10;
   /**
    * The time covered by each element in the history buffer, in milliseconds.
    */
   static final int HISTORY_INTERVAL  = 2000;
      /*** Minimum utilization data refresh interval in milliseconds. */
   private static final int MINIMUM_UPDATE_INTERVAL = 500;

      /**
       * Groups in the {@link #CPU_JIFFY_PARSER} regex matcher.
       */
   static final int CPU_JIFFY_PARSER_GROUP_ID          = 1,
                    CPU_JIFFY_PARSER_GROUP_USER        = 2,
                    CPU_JIFFY_PARSER_GROUP_USER_NICE   = 3,
                    CPU_JIFFY_PARSER_GROUP_SYSTEM      = 4,
                    CPU_JIFFY_PARSER_GROUP_IDLE        = 5,
                    CPU_JIFFY_PARSER_GROUP_IOWAIT      = 6,
                    CPU_JIFFY_PARSER_GROUP_IRQ         = 7,
                    CPU_JIFFY_PARSER_GROUP_SOFTIRQ     = 8;

      // Scale of the utilization values.
   private static final int PRECISION = 1000;

   private static final File PROC_STAT = new File("/proc/stat");   // Information from /proc/stat.

      // CPU data parser.
   private static final Pattern CPU_JIFFY_PARSER = Pattern.compile( "cpu(\\d*)\\s+(\\d+)\\s+(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)", Pattern.CASE_INSENSITIVE );

      /**
       * The last time the cpu data was retrieved.
       */
   private long lastUpdateTime = 0;

       // The combined monitoring object for all cores.
   public final CpuUtilizationMonitor combinedMonitor = new CpuUtilizationMonitor(-1, true);
      // The utilization objects for monitoring each individual core.
   public final CpuUtilizationMonitor[] coreMonitor = new CpuUtilizationMonitor[Cpu.cpuPresentCount];

      /**
       * Needs Cpu.cpuPresentCount to be set first, since coreMonitor is sized from it. There is
       * one monitor for each index from 0 to count - 1.
       */
      public CpuUtilization() {
         for( int core = 0; core < coreMonitor.length; ++core )   coreMonitor[core] = new CpuUtilizationMonitor( core, false );
      }

      /**
       * Refreshes utilization data for all cores.
       * 
       * @param perCoreData <code>true</code> if utilization metrics are to be compiled on a per-core basis as well as generally.
       * @return <code>true</code> if utilization data was successfully read.  <code>false</code> if an error occurred while
       *           collecting <code>/proc/stat</code> data.
       */
      public boolean update( final boolean perCoreData ) {
         // All state updates and the throttle check run under this object's lock.
         BufferedReader reader = null;
         synchronized( this ) {
             long update_time = 0;

            try {
               update_time = System.currentTimeMillis();
               // Calls within 500 ms of the last read return true and leave every value unchanged.
               // If the clock is set backwards, throttling continues until it passes the old time
               // plus 500 ms.
               if( update_time < lastUpdateTime + MINIMUM_UPDATE_INTERVAL )  return true;   // Throttle data polling requests.

               // Stored before reading, so a failed read still counts toward the throttle. The
               // off-line check below also compares against this value.
               lastUpdateTime = update_time;

               reader = new BufferedReader( new FileReader(PROC_STAT), 132 );
               for(;;) {
                  final String inputLine = reader.readLine();
                  if( inputLine == null )  {
                     if( perCoreData ) {   // Cores without a line in this sample are off-line.
                        for( int core = 0; core < coreMonitor.length; ++core ) {
                           // A core updated in this pass has cpuTime equal to lastUpdateTime. Any
                           // other core had no line and is marked off-line. This detection happens
                           // only when perCoreData is true.
                           if( coreMonitor[core].state.cpuTime != lastUpdateTime )  { coreMonitor[core].updateOffline(update_time); }
                        }
                     }
                     break;
                  }

                  final Matcher matcher = CPU_JIFFY_PARSER.matcher( inputLine );
                  if( matcher.find() ) {
                     final String newLine;
                     // The aggregate line has an empty ID group and goes to combinedMonitor.
                     // Per-core lines are skipped unless perCoreData is true.
                     if( (newLine = matcher.group(CPU_JIFFY_PARSER_GROUP_ID)) != null  &&  newLine.length() != 0 ) {   // Per-core statistics.
                        if( perCoreData ) {
                           final int coreId = Integer.parseInt(newLine);
                           // IDs at or beyond the present-core count are ignored.
                           if( coreId >= 0  &&  coreId < coreMonitor.length ) { coreMonitor[coreId].update(update_time, matcher); }
                        }
                     }
                     else   combinedMonitor.update( update_time, matcher );   // update the whole CPU usage
                  }
               }
            }
            catch( final IOException e ) { Log.w("SystemPanel", "Error querying /proc/stat.", e); return( false ); }
            finally {
               // Only I/O errors yield false. Other exceptions are not caught here.
               if( reader != null ) try { reader.close(); } catch( final IOException e ) { Log.w("SystemPanel", "Error querying /proc/stat.", e); return( false ); }
            }
            return( true );
         }
      }
}
