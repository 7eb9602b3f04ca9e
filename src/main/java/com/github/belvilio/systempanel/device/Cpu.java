/*
 * Gathers processor data from /proc and sysfs for the device package. A static initializer counts
 * per-core lines in /proc/stat, reads the boot time and sizes the core count from the sysfs
 * present list, then builds the shared CpuUtilization and CpuClockFrequency objects.
 * calculateUsage refreshes both until a utilization read fails, after which cpuReadFailed stops
 * further refreshes. getInfo parses /proc/cpuinfo once and caches it, and getTemperature reads
 * whichever sensor file was found at class load.
 */
package com.github.belvilio.systempanel.device;

import android.annotation.SuppressLint;
import android.util.Log;

import com.github.belvilio.af.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class Cpu
{
      // CPU temperature reading point 0.
   private static final String temperatureLocation_1000
       = FileUtil.getFirstFile( "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
                                "/sys/devices/platform/omap/omap_i2c.1/i2c-1/1-0048/temp1_input" );

      // CPU temperature reading point 1.
   private static final String temperatureLocation_1
       = temperatureLocation_1000 == null
             ? FileUtil.getFirstFile( "/sys/devices/platform/tegra-i2c.4/i2c-4/4-004c/temperature",
                                      "/sys/devices/virtual/thermal/thermal_zone1/temp" )
             : null;

      // Whether or not CPU temperature has been found.
   private static final boolean temperatureAvailable
       = ((temperatureLocation_1000 != null) || (temperatureLocation_1 != null));

      // Status for aborting if CPU data reads fail.
   private static boolean cpuReadFailed = false;

      // Information from /proc/cpuinfo.
   private static Map<String, String> cpuInfo;

   private static final File PROC_CPUINFO = new File( "/proc/cpuinfo" );

      // Information from /proc/stat.
   private static final File   PROC_STAT         = new File("/proc/stat");
   /**
    * Holds a range list such as "0-3"; the highest index plus one becomes cpuPresentCount, so
    * "0-3" gives 4 and "0,2" gives 3.
    */
   private static final String SYSFS_CPU_PRESENT = "/sys/devices/system/cpu/present";

      // CPU data parsers.
   private static final Pattern BTIME      = Pattern.compile("^btime\\s+(\\d+)");
   /**
    * Requires at least one digit after "cpu", so the aggregate "cpu " line is not counted.
    */
   private static final Pattern CPU_N_LINE = Pattern.compile("^cpu\\d+", Pattern.CASE_INSENSITIVE);

      // Processor information.

   public static final String KEY_BOGOMIPS  = "bogomips";
   public static final String KEY_FEATURES  = "features";
   public static final String KEY_PROCESSOR = "processor";

      // CPU centigrade temperature when no data is found.
   public  static final int  NO_TEMPERATURE_DATA = Integer.MIN_VALUE;

      // The standardized number of milliseconds per user "jiffy".
   public static final int CPU_MS_PER_USER_HZ = 10;

   public static final long      bootTime;          // The system boot time.
   public static final int       cpuPresentCount;   // Number of presently present CPU cores.
   public static final int       cpuLineCount;      // Number of /proc/stat data lines.
   public static final CpuUtilization   utilization;       // Utilization data.
   public static final CpuClockFrequency clockFrequency;   // Clock frequency data.

   static {
       // Defaults that survive any failed read: boot time 0 and a single core.
       long bootTimeRead = 0;
       int cpuLines = 0;
       int maxCpuIndex = 0;   // Highest CPU core index listed as present.

      try {
          // Read /proc/stat data.
         if( PROC_STAT.canRead() && PROC_STAT.exists() ) {
            final List<String>  procStatData = new ArrayList<String>();
            try {
               final BufferedReader reader = new BufferedReader(new FileReader(PROC_STAT), 132);
               for( ; ; ) {
                  final String line = reader.readLine();
                  if( line == null ) { reader.close(); break; }
                  procStatData.add(line);
               }
            }
            catch( final IOException e ) { failCpuRead(null); }

               // Process /proc/stat data.
            for( final String line : procStatData ) {
               // A line counted as a core is not tested for btime.
               if( CPU_N_LINE.matcher(line).find() )  ++cpuLines;
               else {
                  final Matcher matcher = BTIME.matcher(line);
                  if( matcher.find() )  bootTimeRead = Long.parseLong(matcher.group(1));
               }
            }
         }
         else  failCpuRead(null);

            // Determine the total number of CPU cores.
         final StringTokenizer tokenizer = new StringTokenizer(FileFetch.firstLine(SYSFS_CPU_PRESENT), ",-");
         while( tokenizer.hasMoreTokens() ) {
             final String token = tokenizer.nextToken();
             try { final int cpuPresent = Integer.parseInt(token); if( cpuPresent > maxCpuIndex )  maxCpuIndex = cpuPresent; }
             catch( final NumberFormatException e ) { }
         }
      }
      catch( final RuntimeException e ) { failCpuRead(null); }

        bootTime         =  bootTimeRead;
        cpuPresentCount  =  maxCpuIndex + 1;
        // Never below 1; for example, 4 present cores with 2 cpuN lines in /proc/stat gives 4.
        cpuLineCount     =  Math.max( 1, Math.max(cpuPresentCount, cpuLines) );
        // Created after cpuPresentCount is assigned, because CpuUtilization sizes its per-core
        // monitors from that count and each monitor derives its core factor from it.
        utilization      =  new CpuUtilization();
        clockFrequency   =  new CpuClockFrequency();
   }


      /**
       * The frequency data is still refreshed on the call whose utilization read fails; only later
       * calls are skipped.
       */
      public static void calculateUsage( final boolean perCoreData ) {
         if( !cpuReadFailed ) {
            if( !utilization.update(perCoreData) ) { failCpuRead(null); }
            clockFrequency.update();
         }
      }


   private static void fail( String message, Exception e ) {
      if( message == null )   message = "CPU monitoring failure.";
      if( e == null )  Log.w("SystemPanel", message);
      else             Log.w("SystemPanel", message, e );
   }

      private static void failCpuRead( final Exception e ) {
         cpuReadFailed = true;
         fail( "CPU read failed, canceling future reads.", e );
      }


      /**
       * Returns the processor information from /proc/cpuinfo
       *
       * @return The processor information map.
       */
      public static Map<String, String> getInfo() {
         // Built once; a failed or partial read is still cached and never retried.
         if( cpuInfo == null ) {
            final Map<String, String> info = new HashMap<String, String>();
            BufferedReader reader = null;
            try {
               reader = new BufferedReader(new FileReader(PROC_CPUINFO), 256);
               for(;;) {
                  final String line = reader.readLine();
                  if( line == null ) { break; }
                  final int index = line.indexOf( ":" );
                  if( index != -1 ) {
                     // Keys are lower-cased text before the first colon, so "BogoMIPS : 38.40"
                     // stores "bogomips" as "38.40", matching KEY_BOGOMIPS. Repeated keys, such as
                     // one "processor" line per core, keep the last value.
                     info.put( line.substring(0,index).trim().toLowerCase(),
                               line.substring(index + 1).trim() );
                  }
               }
            }
            catch( final RuntimeException e ) { fail(null, e); }
            catch( final IOException e )      { fail(null, e); }
            finally {
               if( reader != null ) try { reader.close(); } catch( final IOException e ) { fail(null, e); }
            }
            cpuInfo = Collections.unmodifiableMap(info);
         }
         return cpuInfo;
      }


      public static int getTemperature() {

         int temperature = NO_TEMPERATURE_DATA;

         if( temperatureAvailable ) {
            // Selects the divisor for whichever sensor file was found: 1000 for the first
            // location, 1 for the second.
            final float         SCALE    = ((temperatureLocation_1000 == null) ? 1.0f : 1000.0f);
            final String reading = FileFetch.firstLine(temperatureLocation_1000 == null ? temperatureLocation_1 : temperatureLocation_1000);

            if( reading != null ) {
               final StringTokenizer tokenizer = new StringTokenizer( reading, " " );

               // Only the first space-separated token is parsed; a parse failure leaves
               // NO_TEMPERATURE_DATA.
               if( tokenizer.hasMoreTokens() ) {
                  final String chip_reading = tokenizer.nextToken();
                  try {
                      // Returns ten times the scaled reading: "45000" from the first location
                      // gives 10*45000/1000 = 450, and "45" from the second gives 450; a decimal
                      // reading such as "45.5" with divisor 1 gives 455.
                      temperature = chip_reading.indexOf( '.' ) != -1
                          ? (int)(10 * Float.parseFloat(chip_reading) / SCALE)
                          : (int)(10 * Integer.parseInt(chip_reading) / SCALE);
                  }
                  catch( final NumberFormatException e ) { } // do nothing
               }
            }
         }
         else  { temperature = NO_TEMPERATURE_DATA; }

         return( temperature );
      }

}
