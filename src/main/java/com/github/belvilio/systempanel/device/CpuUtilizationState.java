package com.github.belvilio.systempanel.device;

import java.util.regex.Matcher;

/**
 * Raw cumulative counters from the latest /proc/stat line, for one core or for the aggregate.
 * cpuTime is in milliseconds.
 */
public class CpuUtilizationState
{
   /**
    * 0 means never sampled. The monitor uses this to skip its first delta, and CpuUtilization
    * compares cpuTime with the pass time to detect off-line cores.
    */
   public long cpuTime = 0;               // Sample time.
   long cpuUserJiffies = 0;               // Nonkernel processes running under user control are executed in this CPU usage state.
   long cpuUserNiceJiffies = 0;           // Tasks whose priority has been adjusted using nice are executed in this CPU usage state.
   public long cpuIdleJiffies = 0;        // CPU idle time.
   long cpuSystemJiffies = 0;             // Kernel processes running under kernel control are executed in this CPU usage state.

   private long cpuIOWaitJiffies = 0;     // Time spent waiting for input/output to complete.
   private long cpuIrqJiffies = 0;        // Time servicing hard interrupt handling during a period of time.
   private long cpuSoftIrqJiffies = 0;    // Servicing software interrupt time during a period of time.
   public  long cpuTotalJiffies = 0, cpuNonIdleJiffies = 0;


      /**
       * Loads CPU-utilization data from <code>/proc/stat</code> obtained from a regex parser.
       * 
       * @param currentTime The current sampling time.
       * @param parseData The regex parsed results for the CPU line from /proc/stat for a particular core.
       */
      final void loadData( final long currentTime, final Matcher parseData )   {
         cpuTime              = currentTime;

         cpuUserJiffies       = Long.parseLong( parseData.group(CpuUtilization.CPU_JIFFY_PARSER_GROUP_USER) );
         cpuUserNiceJiffies   = Long.parseLong( parseData.group(CpuUtilization.CPU_JIFFY_PARSER_GROUP_USER_NICE) );
         cpuSystemJiffies     = Long.parseLong( parseData.group(CpuUtilization.CPU_JIFFY_PARSER_GROUP_SYSTEM) );

         cpuIdleJiffies       = Long.parseLong( parseData.group(CpuUtilization.CPU_JIFFY_PARSER_GROUP_IDLE) );

         cpuIOWaitJiffies     = Long.parseLong( parseData.group(CpuUtilization.CPU_JIFFY_PARSER_GROUP_IOWAIT) );
         cpuIrqJiffies        = Long.parseLong( parseData.group(CpuUtilization.CPU_JIFFY_PARSER_GROUP_IRQ) );
         cpuSoftIrqJiffies    = Long.parseLong( parseData.group(CpuUtilization.CPU_JIFFY_PARSER_GROUP_SOFTIRQ) );

         // Only idle is excluded, so I/O wait and both IRQ counts are treated as busy. Columns
         // after soft IRQ are not parsed.
         cpuNonIdleJiffies    = cpuUserJiffies + cpuUserNiceJiffies + cpuSystemJiffies + cpuIOWaitJiffies + cpuIrqJiffies + cpuSoftIrqJiffies;
         cpuTotalJiffies      = cpuNonIdleJiffies + cpuIdleJiffies;
      }

      /**
       * Brings CPU-utilization data <em>off-line</em>.
       * 
       * @param currentTime The current sampling time.
       */
      final void loadDataOffline( final long currentTime )   {
         // Only the time moves here. The counters keep their last on-line values, so the next
         // on-line sample is diffed against them.
         cpuTime = currentTime;
      }

}
