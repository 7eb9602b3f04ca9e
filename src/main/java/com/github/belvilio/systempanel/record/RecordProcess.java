/*
 * Column names and type codes for record_process, shared by the schema and PersistentStore.
 */
package com.github.belvilio.systempanel.record;

import android.provider.BaseColumns;

/**
 * Columns for the record process database.
 */
class RecordProcess implements BaseColumns {
   public static final String TIME_START = "time_start";
   public static final String TIME_END = "time_end";
   public static final String PID = "pid";
   public static final String PROCESS_NAME = "process_name";
   public static final String TYPE = "type";
   /**
    * On read, only code 2 maps to OS_PROCESS; any other value is treated as VM_PROCESS.
    */
   public static final int TYPE_VM_PROCESS = 1;
   public static final int TYPE_OS_PROCESS = 2;
   /**
    * Holds the CPU-time delta since the previous sample, while total_cpu_time holds the process's
    * cumulative value.
    */
   public static final String CPU_TIME = "cpu_time";
   public static final String TOTAL_CPU_TIME = "total_cpu_time";
   
   
   /** Not instantiable. */
   private RecordProcess() {}
}
