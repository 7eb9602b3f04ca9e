/*
 * Column-name constants for record_master, used by DatabaseHelper's schema and PersistentStore's
 * queries; _ID comes from BaseColumns.
 */
package com.github.belvilio.systempanel.record;

import android.provider.BaseColumns;

/**
 * Columns for the record master database.
 */
class RecordMaster implements BaseColumns {
   /**
    * Start and end columns hold seconds, not milliseconds.
    */
   public static final String TIME_START = "time_start";
   public static final String TIME_END = "time_end";
   public static final String BATTERY_CHARGE = "battery_charge";
   public static final String BATTERY_CHARGING = "battery_charging";
   public static final String CPU_USAGE = "cpu_usage";
   public static final String SCREEN_USAGE = "screen_usage";
   
   
   /** Not instantiable. */
   private RecordMaster() {}
}
