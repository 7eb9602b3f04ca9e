package com.github.belvilio.systempanel.record;

import java.util.Comparator;

/**
 * Contains information related to the consumption of processor data over time.
 */
public class ProcessConsumption {
   /**
    * Highest CPU time first. Ties are ordered by name, and a null name comes after any other
    * name.
    */
   public static Comparator<ProcessConsumption> CPU_TIME_COMPARATOR = new Comparator<ProcessConsumption>(
      ) {
      @Override
      public int compare( ProcessConsumption lhs, ProcessConsumption rhs ) {
         if( lhs.cpuTime == rhs.cpuTime ) {
            if( lhs.processName == null ) {
               return rhs.processName == null ? 0 : 1;
            }
            else if( rhs.processName == null ) {
               return -1;
            }

            return lhs.processName.compareTo( rhs.processName );
         }

         // We want the highest value first
         return rhs.cpuTime - lhs.cpuTime;
      }
   };

   private int pid;
   private ProcessType processType;
   /**
    * Milliseconds, converted from the stored seconds.
    */
   private long startTime;
   private long endTime;
   String processName;
   /**
    * Summed CPU time over every stored row for this process name within the queried range.
    */
   int cpuTime;


   /**
    * Constructor
    */
   public ProcessConsumption( int pid, String processName, ProcessType processType, int cpuTime,
      long startTime, long endTime ) {
      this.pid = pid;
      this.processType = processType;
      this.processName = processName;
      this.startTime = startTime;
      this.endTime = endTime;
      this.cpuTime = cpuTime;
   }


   /**
    * Getter
    *
    * @return The CPU time that this process consumed.
    */
   public int getCpuTime() {
      return cpuTime;
   }


   /**
    * Getter
    *
    * @return end time that this process was recorded.
    */
   public long getEndTime() {
      return endTime;
   }


   /**
    * Getter
    *
    * @return the process ID
    */
   public int getPid() {
      return pid;
   }


   /**
    * Getter
    *
    * @return Process or package name
    */
   public String getProcessName() {
      return processName;
   }


   /**
    * Getter
    *
    * @return Type of this process
    */
   public ProcessType getProcessType() {
      return processType;
   }


   /**
    * Getter
    *
    * @return start time that this process was recorded.
    */
   public long getStartTime() {
      return startTime;
   }


   /** @see Object#toString() */
   @Override
   public String toString() {
      return "ProcessConsumption: " + pid + "/" + processName + "/" + processType + "/" + cpuTime
         + "/duration=" + ( endTime - startTime );
   }
}
