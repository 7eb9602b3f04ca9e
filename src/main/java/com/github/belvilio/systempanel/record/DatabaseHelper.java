/*
 * Opens, creates and upgrades the SQLite file SystemRecord.db, which holds two tables:
 * record_master for device-wide interval samples and record_process for per-process CPU samples.
 * Column names come from RecordMaster and RecordProcess. SQLiteOpenHelper calls onCreate on first
 * open and onUpgrade when the stored version is older than DATABASE_VERSION. PersistentStore
 * builds one helper and opens a database from it for each query or write.
 */
package com.github.belvilio.systempanel.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database used for recording various information about the system.
 */
class DatabaseHelper extends SQLiteOpenHelper {
   /** Database name. */
   private static final String DATABASE_NAME = "SystemRecord.db";

   /** Database version. */
   private static final int DATABASE_VERSION = 27;

   /** Store that created this database. */
   final PersistentStore store;


   /** Default constructor.
    *
    *  @param store for which this database will apply data.
    */
   public DatabaseHelper( PersistentStore store, Context context ) {
      super( context, DATABASE_NAME, null, DATABASE_VERSION );
      this.store = store;
   }


   /*
    * (non-Javadoc)
    *
    * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
    */
   @Override
   public void onCreate( SQLiteDatabase db ) {
      Log.d( "SystemPanel", "Creating database version: " + DATABASE_VERSION );
      // Every column except _ID allows null. The time columns hold whole seconds, because
      // PersistentStore divides milliseconds by 1000 before writing.
      db.execSQL( "CREATE TABLE record_master (" + RecordMaster._ID
            + " INTEGER PRIMARY KEY," + RecordMaster.TIME_START + " INTEGER,"
            + RecordMaster.TIME_END + " INTEGER," + RecordMaster.BATTERY_CHARGE + " INTEGER, "
            + RecordMaster.BATTERY_CHARGING + " INTEGER, " + RecordMaster.CPU_USAGE + " INTEGER, "
            + RecordMaster.SCREEN_USAGE + " INTEGER " + ");" );

      // All numeric columns are NOT NULL, so an insert that leaves any of them out fails; only
      // process_name may be null.
      db.execSQL( "CREATE TABLE record_process (" + RecordProcess._ID
            + " INTEGER PRIMARY KEY," + RecordProcess.TIME_START + " INTEGER NOT NULL, "
            + RecordProcess.TIME_END + " INTEGER NOT NULL, " + RecordProcess.PID + " INTEGER NOT NULL, "
            + RecordProcess.PROCESS_NAME + " VARCHAR(255), " + RecordProcess.TYPE + " INTEGER NOT NULL, "
            + RecordProcess.CPU_TIME + " INTEGER NOT NULL, " + RecordProcess.TOTAL_CPU_TIME
            + " INTEGER NOT NULL " + ");" );
   }


   /*
    * (non-Javadoc)
    *
    * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
    */
   @Override
   public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
      // Any version bump takes this path, so no recorded data survives a schema change.
      Log.d( "SystemPanel", "Upgrading database from version " + oldVersion + " to " + newVersion
            + ", which will destroy all old data" );
      db.execSQL( "DROP TABLE IF EXISTS record_process" );
      db.execSQL( "DROP TABLE IF EXISTS record_master" );
      // Reusing onCreate keeps the schema defined in one place.
      onCreate( db );
   }
}
