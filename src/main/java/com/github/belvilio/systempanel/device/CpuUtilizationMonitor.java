package com.github.belvilio.systempanel.device;

import java.util.regex.Matcher;

/**
 * Tracks the CPU utilization of a single core, or of all cores combined.
 * Utilization values range from 0 to 1000.
 */
public class CpuUtilizationMonitor
{
   public final CpuUtilizationState state = new CpuUtilizationState();   // Hold the data parsed from the file /proc/stat for this core.
   public boolean online = false;                // Flags whether the CPU is presently on-line.

      // CPU utilization percentage history.
   private int[] history = new int[CpuUtilization.HISTORY_BUFFER_SIZE_REAL];
      // Position in CPU core-utilization percentage history.
   private int historyCursor = 0;

       // CPU utilization values.
   public int   cpuSystemUsage
      ,         cpuTotalUsage
      ,         cpuUserUsage
      ,         cpuUserNiceUsage;
   private boolean trackHistory;   // Whether or not CPU usage history is tracked by this monitor.
   private int coreId;             // ID of the CPU core of which the current state information pertains.

      /** Number of cores the sampled time is scaled by: all present cores for the combined statistics, otherwise 1. */
      private int coreFactor;


   /**
    * A negative coreId marks the combined monitor. Its elapsed time is multiplied by the
    * present-core count, because the aggregate line sums ticks over all cores.
    */
   public CpuUtilizationMonitor( final int coreId, final boolean trackHistory ) {
      coreFactor      = coreId >= 0 ? 1 : Cpu.cpuPresentCount;
      this.trackHistory  = trackHistory;
      this.coreId        = coreId;
   }


      /**
       * Enforce bounding for CPU utilization.
       * 
       * @param cpuUtilizationUnbound The unbound value.
       * 
       * @return The bound value limited from <tt>0</tt> to <tt>1000</tt>.
      **/
      private static final int bound_0_1000( final long cpuUtilizationUnbound ) {
         // Clamps to the range 0 to 1000 after narrowing to int.
         return( Math.min(1000, Math.max(0, (int)(cpuUtilizationUnbound) )) );
      }


      public int getCoreId() { return coreId; }

      /**
       * Returns the CPU-utilization value from the history buffer at the provided age.
       * 
       * @param age How old the value should be.  An age of <tt>0</tt> maps to the current CPU utilization data.
       */
      public int getHistory( final int age ) {
           // Locate the data at history_index to obtain age number of history samples from now.
         return history[ (historyCursor + history.length - age) % history.length ];
      }


      /**
       * Refreshes utilization data for this specific CPU core.
       * 
       * @param currentTime The current sampling time.
       * @param parseData Results from regex matcher on /proc/stats data for a particular core.
       */
      public void update( final long currentTime, final Matcher parseData ) {
         online = true;

         // Snapshot of the previous sample, taken before loadData overwrites it.
         final long
             old_time            = state.cpuTime
            ,old_user_jiffies      = state.cpuUserJiffies
            ,old_user_nice_jiffies = state.cpuUserNiceJiffies
            ,old_system_jiffies    = state.cpuSystemJiffies
            ,old_nonidle_jiffies   = state.cpuNonIdleJiffies;

         state.loadData( currentTime, parseData );
         // The first sample only primes the counters. Usage is computed from the second sample on.
         if( old_time != 0 ) {
            // delta_jiffies is elapsed milliseconds times coreFactor, not ticks.
            final long new_nonidle_jiffies   = state.cpuNonIdleJiffies
                      ,delta_nonidle_jiffies = new_nonidle_jiffies   - old_nonidle_jiffies
                      ,delta_user_jiffies    = state.cpuUserJiffies      - old_user_jiffies
                      ,delta_nice_jiffies    = state.cpuUserNiceJiffies  - old_user_nice_jiffies
                      ,delta_system_jiffies  = state.cpuSystemJiffies    - old_system_jiffies
                      ,delta_jiffies         = coreFactor*(state.cpuTime - old_time);

            // Skipped when no time has passed, which would otherwise divide by zero. Each value is
            // 1000 × ticks × 10 ms / (coreFactor × elapsed ms). For example, 4 cores, 2000 ms and
            // 400 non-idle ticks give 500.
            if( delta_jiffies != 0 ) {
                  // Minimum value for the utilization is 0, maximum is 1000.
               cpuTotalUsage     = bound_0_1000( 1000L*delta_nonidle_jiffies*CpuUtilization.CPU_MS_PER_USER_HZ/delta_jiffies );
               cpuUserUsage      = bound_0_1000( 1000L*delta_user_jiffies*CpuUtilization.CPU_MS_PER_USER_HZ/delta_jiffies );
               cpuUserNiceUsage  = bound_0_1000( 1000L*delta_nice_jiffies*CpuUtilization.CPU_MS_PER_USER_HZ/delta_jiffies );
               cpuSystemUsage    = bound_0_1000( 1000L*delta_system_jiffies*CpuUtilization.CPU_MS_PER_USER_HZ/delta_jiffies );

               if( trackHistory ) {
                     // Push the CPU-utilization data to the history buffer, once per elapsed 2000 ms interval.
                  // Pushes once per whole 2000 ms elapsed, capped at the 80-slot buffer, and
                  // always at least once. So 5000 ms pushes 2 copies and 600 ms pushes 1.
                  final int interval_count = (int)Math.min( CpuUtilization.HISTORY_BUFFER_SIZE_REAL, (currentTime - old_time)/CpuUtilization.HISTORY_INTERVAL );
                  for( int i = Math.max( 1, interval_count );  --i >= 0; )   { ++historyCursor; history[ historyCursor % history.length ] = cpuTotalUsage; }
               }
            }
         }
      }


      /**
       * Resets the utilization data for this specific CPU core to <code>0</code> (off-line).
       * 
       * @param currentTime The current sampling time.
       */
      public void updateOffline( final long currentTime ) {
         online = false;

         state.loadDataOffline(currentTime);
         // Off-line samples zero the usage values but push nothing into history.
         cpuTotalUsage = cpuUserUsage = cpuUserNiceUsage = cpuSystemUsage = 0;
      }


}
