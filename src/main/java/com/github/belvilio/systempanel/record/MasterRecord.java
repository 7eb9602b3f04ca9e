package com.github.belvilio.systempanel.record;

/**
 * Master record which includes information for the device.
 */
public class MasterRecord {
   /**
    * PersistentStore divides the difference of two of these values by 10 when computing the rate,
    * so a step of 10 counts as one unit of charge.
    */
   private int batteryCharge;
   /**
    * Charge units per hour. Zero means no rate could be derived for this interval.
    */
   private float batteryChargeRate;
   private int batteryCharging;
   private int cpuUsage;
   /**
    * Bytes moved during this interval only; RecordFactory narrows the long difference of the
    * totals to int.
    */
   private int networkRx;
   private int networkTx;
   private int screenUsage;
   /**
    * Cumulative counters as sampled; the per-interval values are differences of these between
    * consecutive records.
    */
   private long totalNetworkRx;
   private long totalNetworkTx;
   private long startTime;
   private long endTime;


   /**
    * Constructor
    * @param startTime Start time of this record interval.
    * @param endTime End time of this record interval.
    */
   public MasterRecord( long startTime, long endTime ) {
      this.startTime = startTime;
      this.endTime = endTime;
   }


   /**
    * Getter
    * @return Battery charge
    */
   public int getBatteryCharge() {
      return batteryCharge;
   }


   /**
    * Getter
    * @return Battery charge rate per hour
    */
   public float getBatteryChargeRate() {
      return batteryChargeRate;
   }


   /**
    * Getter
    * @return Flag whether the device is currently charging
    */
   public int getBatteryCharging() {
      return batteryCharging;
   }


   /**
    * Getter
    * @return CPU Usage /1000
    */
   public int getCpuUsage() {
      return cpuUsage;
   }


   /**
    * Getter
    * @return End time (as system time millis) of this record
    */
   public long getEndTime() {
      return endTime;
   }


   /**
    * Getter
    * @return Amount of time this state represents
    */
   public long getInterval() {
      // Milliseconds; a 60 s sample gives 60000.
      return endTime - startTime;
   }


   /**
    * Getter
    * @return Network bytes received
    */
   public int getNetworkRx() {
      return networkRx;
   }


   /**
    * Getter
    * @return Network bytes transmitted
    */
   public int getNetworkTx() {
      return networkTx;
   }


   /**
    * Getter
    * @return Screen usage
    */
   public int getScreenUsage() {
      return screenUsage;
   }


   /**
    * Getter
    * @return Start time (as system time millis) of this record
    */
   public long getStartTime() {
      return startTime;
   }


   /**
    * Getter
    * @return Total network bytes received
    */
   public long getTotalNetworkRx() {
      return totalNetworkRx;
   }


   /**
    * Getter
    * @return Total network bytes transmitted
    */
   public long getTotalNetworkTx() {
      return totalNetworkTx;
   }


   /**
    * Setter
    * @param batteryCharge battery charge
    */
   public void setBatteryCharge( int batteryCharge ) {
      this.batteryCharge = batteryCharge;
   }


   /**
    * Setter
    * @param batteryChargeRate rate per hour
    */
   public void setBatteryChargeRate( float batteryChargeRate ) {
      this.batteryChargeRate = batteryChargeRate;
   }


   /**
    * Setter
    * @param batteryCharging whether or not the battery is charging
    */
   public void setBatteryCharging( int batteryCharging ) {
      this.batteryCharging = batteryCharging;
   }


   /**
    * Setter
    * @param cpuUsage per mille
    */
   public void setCpuUsage( int cpuUsage ) {
      this.cpuUsage = cpuUsage;
   }


   /**
    * Setter
    * @param endTime
    */
   public void setEndTime( long endTime ) {
      this.endTime = endTime;
   }


   /**
    * Setter
    * @param networkRx
    */
   public void setNetworkRx( int networkRx ) {
      this.networkRx = networkRx;
   }


   /**
    * Setter
    * @param networkTx
    */
   public void setNetworkTx( int networkTx ) {
      this.networkTx = networkTx;
   }


   /**
    * Setter
    * @param screenUsage
    */
   public void setScreenUsage( int screenUsage ) {
      this.screenUsage = screenUsage;
   }


   /**
    * Setter
    * @param startTime
    */
   public void setStartTime( long startTime ) {
      this.startTime = startTime;
   }


   /**
    * Setter
    * @param totalNetworkRx network bytes received
    */
   public void setTotalNetworkRx( long totalNetworkRx ) {
      this.totalNetworkRx = totalNetworkRx;
   }


   /**
    * Setter
    * @param totalNetworkTx network bytes transmitted
    */
   public void setTotalNetworkTx( long totalNetworkTx ) {
      this.totalNetworkTx = totalNetworkTx;
   }
}
