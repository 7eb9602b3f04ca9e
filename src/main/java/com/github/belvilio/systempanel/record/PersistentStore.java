package com.github.belvilio.systempanel.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.github.belvilio.af.util.FileUtil;
import com.github.belvilio.systempanel.SystemPanel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages the persistent storage for device state as well as any contained applications.
 */
public class PersistentStore {
   /**
    * Table names must match the CREATE and DROP statements in DatabaseHelper.
    */
   private static final String TABLE_RECORD_MASTER = "record_master";
   private static final String TABLE_RECORD_PROCESS = "record_process";

   /** Number of milliseconds per hour. */
   public static long HOUR_MS = 3600000;
   /**
    * Copied once at class initialisation, so later assignments to HOUR_MS do not reach it.
    */
   private static float HOUR_MS_F = HOUR_MS;

   /**
    * The readers fetch these by position, so the order here fixes the cursor indices.
    */
   private static final String[] QUERY_COLUMNS_MASTER_RECORDS = new String[] { RecordMaster.TIME_START,
      RecordMaster.TIME_END, RecordMaster.CPU_USAGE, RecordMaster.BATTERY_CHARGE,
      RecordMaster.BATTERY_CHARGING, RecordMaster.SCREEN_USAGE };

   private static final String[] QUERY_COLUMNS_PROCESS_RECORDS = new String[] { RecordProcess.TIME_START,
      RecordProcess.TIME_END, RecordProcess.CPU_TIME };

   /**
    * Aggregated per process name. PID, name and type come from one row of each group, not from
    * every row.
    */
   private static final String[] QUERY_COLUMNS_PROCESS_DATA = new String[] { RecordProcess.PID,
      RecordProcess.PROCESS_NAME, RecordProcess.TYPE, "SUM(" + RecordProcess.CPU_TIME + ")",
      "MIN(" + RecordProcess.TIME_START + ")", "MAX(" + RecordProcess.TIME_END + ")" };

   private DatabaseHelper dbHelper;


   /**
    * Constructor
    */
   public PersistentStore( Context context ) {
      dbHelper = new DatabaseHelper( this, context );
   }


   /**
    * Backup the database.
    *
    * @param context The application context
    * @return whether the copy was written
    */
   public static boolean backupDatabase( Context context ) {
      File dbFile = getDatabaseFile( context );

      try {
         File backupFile = new File( Environment.getExternalStorageDirectory(), "SystemRecord.db" );
         FileUtil.copyFile( dbFile, backupFile );
         return true;
      }
      catch( IOException e ) {
         Log.d( "SystemPanel", "Failed to backup database.", e );
         return false;
      }
   }


   /**
    * Gets the absolute location of the database.
    *
    * @return The absolute location of the database file.
    */
   public static File getDatabaseFile( Context context ) {
      // Built by hand; the file name must stay equal to DatabaseHelper.DATABASE_NAME.
      return new File( "/data/data/" + context.getPackageName() + "/databases/SystemRecord.db" );
   }


   /**
    * Gets the size of the database in bytes, or -1 if it does not exist.
    */
   public static long getDatabaseSize( Context context ) {
      File dbFile = getDatabaseFile( context );
      return dbFile.exists() ? dbFile.length() : -1;
   }


   /**
    * Looks through the given records and calculates battery charge rates over time.
    *
    * @param records to be updated.
    */
   private void updateRateData( List<MasterRecord> records ) {
      int rateUpdateCt = 0;
      float rateTotalTime = 0;

      MasterRecord lastRecord = null;
      int recordCt = records.size();
      for( int i = 0; i < recordCt; i++ ) {
         MasterRecord r = records.get( i );

         // The first record always takes this branch, so lastRecord is never dereferenced while
         // null.
         int lastBatCharge = lastRecord == null ? 0 : lastRecord.getBatteryCharge();
         int currentCharge = r.getBatteryCharge();
         boolean useAverage = ( lastBatCharge == 0 ) || ( currentCharge == 0 );

         if( useAverage ) {
            r.setBatteryChargeRate( 0 );
            rateUpdateCt = 0;
            rateTotalTime = 0;
         }
         else if( Math.abs( r.getStartTime() - lastRecord.getEndTime() ) > 1000 ) {
            // If there is a gap in the records, we cannot calculate a rate; set 0
            r.setBatteryChargeRate( 0 );
            rateUpdateCt = 0;
            rateTotalTime = 0;
         }
         else {
            long interval = r.getEndTime() - r.getStartTime();
            if( interval > 1000 ) {
               float chargeDelta = ( currentCharge - lastBatCharge ) / 10f;
               rateTotalTime += interval;

               // Without a charge change we have to average the rate over
               // multiple intervals until the charge changes
               if( 0 == chargeDelta ) {
                  rateUpdateCt++;
               }
               else {
                  // Cap at one unit as a sanity check
                  float excessBatCharge = Math.min( 1, Math.max( -1, chargeDelta ) );
                  float mspc = excessBatCharge / rateTotalTime;

                  // Spread the capped change over the intervals accumulated since the last change
                  for( int j = i - rateUpdateCt; j <= i; j++ ) {
                     // Covers the rateUpdateCt unchanged intervals plus the current one, which
                     // together make up rateTotalTime.
                     records.get( j ).setBatteryChargeRate( mspc * HOUR_MS_F );
                  }

                  // We've consumed this rate; add on the remainder
                  mspc = ( chargeDelta - excessBatCharge ) / interval;
                  r.setBatteryChargeRate( mspc * HOUR_MS_F + r.getBatteryChargeRate() );
                  rateUpdateCt = 0;
                  rateTotalTime = 0;
               }
            }
            else {
               // Time did not increment enough to get a read on charge;
               // do not pass this data up because it will cause a huge nonlinear spike
               r.setBatteryChargeRate( 0 );
               rateUpdateCt = 0;
               rateTotalTime = 0;
            }
         }

         lastRecord = r;
      }
   }


   /**
    * Looks through and retrieves records overlapping the given interval.
    *
    * @param startTime start of the interval.
    * @param endTime end of the interval.
    */
   public List<MasterRecord> getMasterRecords( long startTime, long endTime ) throws DataException {
      try {
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         // Stored times are seconds, so the bounds are divided by 1000. The condition selects
         // every row overlapping the range, not just rows inside it. Ordering by start is required
         // by updateRateData.
         Cursor cursor = db.query( TABLE_RECORD_MASTER, QUERY_COLUMNS_MASTER_RECORDS, RecordMaster.TIME_END
               + " > ? AND " + RecordMaster.TIME_START + " < ?", new String[] { String.valueOf( startTime / 1000 ),
            String.valueOf( endTime / 1000 ) }, null, null, RecordMaster.TIME_START );

         List<MasterRecord> records = new ArrayList<MasterRecord>();
         if( cursor.moveToFirst() ) {
            do {
               // Seconds are converted back to milliseconds; 1000l keeps the product in long.
               MasterRecord r = new MasterRecord( cursor.getInt( 0 ) * 1000l, cursor.getInt( 1 ) * 1000l );
               r.setCpuUsage( cursor.getInt( 2 ) );
               r.setBatteryCharge( cursor.getInt( 3 ) );
               r.setBatteryCharging( cursor.getInt( 4 ) );
               r.setScreenUsage( cursor.getInt( 5 ) );
               records.add( r );
            }
            while( cursor.moveToNext() );
         }

         cursor.close();
         db.close();

         try {
            updateRateData( records );
         }
         catch( RuntimeException e ) {
            throw new DataException( e );
         }

         return records;
      }
      catch( SQLiteException e ) {
         throw new DataException( e );
      }
   }


   /**
    * Retrieves the process consumption for the specified time interval.
    *
    * @param startTime Earliest time to include.
    * @param endTime Latest time to include.
    * @throws DataException When there is a problem accessing the data
    */
   public Set<ProcessConsumption> getProcessConsumption( long startTime, long endTime )
      throws DataException {
      try {
         Set<ProcessConsumption> consumptions = new HashSet<ProcessConsumption>();

         SQLiteDatabase db = dbHelper.getReadableDatabase();
         // Grouped by process name, so each name yields one consumption with its summed CPU time
         // and the widest time span.
         Cursor cursor = db.query( TABLE_RECORD_PROCESS, QUERY_COLUMNS_PROCESS_DATA, RecordProcess.TIME_END
               + " > ? AND " + RecordProcess.TIME_START + " < ?", new String[] { String.valueOf( startTime / 1000 ),
            String.valueOf( endTime / 1000 ) }, RecordProcess.PROCESS_NAME, null, null );

         while( cursor.moveToNext() ) {
            int type = cursor.getInt( 2 );
            // Any stored type other than the OS value is read as a VM process.
            ProcessType processType = type == RecordProcess.TYPE_OS_PROCESS ? ProcessType.OS_PROCESS
               : ProcessType.VM_PROCESS;

            ProcessConsumption consumption = new ProcessConsumption( cursor.getInt( 0 ),
               cursor.getString( 1 ), processType, cursor.getInt( 3 ), cursor.getInt( 4 ) * 1000l,
               cursor.getInt( 5 ) * 1000l );
            consumptions.add( consumption );
         }

         cursor.close();
         db.close();

         // Callers cannot modify the returned set.
         return Collections.unmodifiableSet( consumptions );
      }
      catch( SQLiteException e ) {
         throw new DataException( e );
      }
   }


   /**
    * Looks through and retrieves process records overlapping the given interval.
    *
    * @param processName Name of the process to retrieve.
    * @param startTime start of the interval.
    * @param endTime end of the interval.
    */
   public List<ProcessRecord> getProcessRecords( String processName, long startTime, long endTime )
      throws DataException {
      try {
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         Cursor cursor = db.query( TABLE_RECORD_PROCESS, QUERY_COLUMNS_PROCESS_RECORDS, RecordProcess.PROCESS_NAME
               + " = ? AND " + RecordProcess.TIME_END + " > ? AND " + RecordProcess.TIME_START + " < ?",
            new String[] { processName, String.valueOf( startTime / 1000 ), String.valueOf( endTime / 1000 ) },
            null, null, RecordProcess.TIME_START );

         List<ProcessRecord> records = new ArrayList<ProcessRecord>();
         if( cursor.moveToFirst() ) {
            do {
               ProcessRecord r = new ProcessRecord();
               r.setStartTime( cursor.getInt( 0 ) * 1000l );
               r.setEndTime( cursor.getInt( 1 ) * 1000l );
               r.setCpuTime( cursor.getInt( 2 ) );
               records.add( r );
            }
            while( cursor.moveToNext() );
         }

         cursor.close();
         db.close();

         return records;
      }
      catch( SQLiteException e ) {
         throw new DataException( e );
      }
   }


   /**
    * Removes records starting more than 10 days before the given time.
    *
    * @param now The reference time in seconds.
    */
   public void purgeOldRecords( long now ) throws DataException {
      // The argument is in seconds, like the stored times.
      try {
         SQLiteDatabase db = dbHelper.getWritableDatabase();
         long purgeDate = now - SystemPanel.RECORDER_DATA_EXPIRATION_INTERVAL_SECONDS;
         db.delete( TABLE_RECORD_MASTER, RecordMaster.TIME_START + " < ?", new String[] { String.valueOf( purgeDate ) } );
         db.delete( TABLE_RECORD_PROCESS, RecordProcess.TIME_START + " < ?", new String[] { String.valueOf( purgeDate ) } );
         db.close();
      }
      catch( SQLiteException e ) {
         throw new DataException( e );
      }
   }


   /**
    * Writes the given master record to disk.
    *
    * @param record Record to add to the datastore.
    */
   public void writeMasterRecord( MasterRecord record ) throws DataException {
      try {
         // Milliseconds are truncated to whole seconds for storage.
         long startTime = record.getStartTime() / 1000;
         long endTime = record.getEndTime() / 1000;

         ContentValues values = new ContentValues();
         values.put( RecordMaster.TIME_START, startTime );
         values.put( RecordMaster.TIME_END, endTime );
         values.put( RecordMaster.CPU_USAGE, record.getCpuUsage() );
         values.put( RecordMaster.BATTERY_CHARGE, record.getBatteryCharge() );
         values.put( RecordMaster.BATTERY_CHARGING, record.getBatteryCharging() );
         values.put( RecordMaster.SCREEN_USAGE, record.getScreenUsage() );

         SQLiteDatabase db = dbHelper.getWritableDatabase();
         try {
            db.insert( TABLE_RECORD_MASTER, null, values );
         }
         finally {
            db.close();
         }

         // Purging happens on every master write, relative to this record's start in seconds.
         purgeOldRecords( startTime );
      }
      catch( SQLiteException e ) {
         throw new DataException( e );
      }
   }


   /**
    * Writes the given process records to disk.
    *
    * @param processRecords Processed data in a collection.
    */
   public void writeProcessRecords( Map<Integer, ProcessRecord> processRecords ) throws DataException {
      try {
         SQLiteDatabase db = dbHelper.getWritableDatabase();

         try {
            for( ProcessRecord p : processRecords.values() ) {
               // A process seen for the first time has no previous sample and keeps a CPU time of
               // 0, so it is not written until its second sample.
               if( p.getCpuTime() != 0 ) {
                  ContentValues pvalues = new ContentValues();
                  pvalues.put( RecordProcess.TIME_START, p.getStartTime() / 1000 );
                  pvalues.put( RecordProcess.TIME_END, p.getEndTime() / 1000 );
                  pvalues.put( RecordProcess.CPU_TIME, p.getCpuTime() );
                  pvalues.put( RecordProcess.TOTAL_CPU_TIME, p.getTotalCpuTime() );
                  pvalues.put( RecordProcess.PID, p.getPid() );
                  pvalues.put( RecordProcess.PROCESS_NAME, p.getProcessName() );
                  pvalues.put( RecordProcess.TYPE,
                     p.getType() == ProcessType.OS_PROCESS ? RecordProcess.TYPE_OS_PROCESS
                        : RecordProcess.TYPE_VM_PROCESS );

                  db.insert( TABLE_RECORD_PROCESS, null, pvalues );
               }
            }
         }
         finally {
            db.close();
         }
      }
      catch( SQLiteException e ) {
         throw new DataException( e );
      }
   }
}
