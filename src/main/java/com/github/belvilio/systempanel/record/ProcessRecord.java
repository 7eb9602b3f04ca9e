package com.github.belvilio.systempanel.record;

/**
 * Information retained for a particular per-process data.
 */
public class ProcessRecord {
   /**
    * CPU time used since the previous sample of this PID; stays 0 without one.
    */
   private float cpuTime;
   private long endTime;
   private int pid;
   private String processName;
   private long startTime;
   /**
    * Cumulative CPU time from ProcessState; the next sample subtracts it.
    */
   private long totalCpuTime;
   private ProcessType type;


   /** Getter */
   public float getCpuTime() {
      return cpuTime;
   }


   /** Getter */
   public long getEndTime() {
      return endTime;
   }


   /**
    * Getter
    *
    * @return Amount of time this state represents
    */
   public long getInterval() {
      return endTime - startTime;
   }


   /** Getter */
   public int getPid() {
      return pid;
   }


   /** Getter */
   public String getProcessName() {
      return processName;
   }


   /** Getter */
   public long getStartTime() {
      return startTime;
   }


   /**
    * Getter
    *
    * @return Total CPU Time that has been consumed by this process
    */
   public long getTotalCpuTime() {
      return totalCpuTime;
   }


   /** Getter */
   public ProcessType getType() {
      return type;
   }


   /** Setter */
   public void setCpuTime( float cpuTime ) {
      this.cpuTime = cpuTime;
   }


   /** Setter */
   public void setEndTime( long endTime ) {
      this.endTime = endTime;
   }


   /** Setter */
   public void setPid( int pid ) {
      this.pid = pid;
   }


   /** Setter */
   public void setProcessName( String processName ) {
      this.processName = processName;
   }


   /** Setter */
   public void setStartTime( long startTime ) {
      this.startTime = startTime;
   }


   /** Setter */
   public void setTotalCpuTime( long totalCpuTime ) {
      this.totalCpuTime = totalCpuTime;
   }


   /** Setter */
   public void setType( ProcessType type ) {
      this.type = type;
   }
}
