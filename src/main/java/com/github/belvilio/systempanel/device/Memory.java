/*
 * Determines total memory in bytes once, at class load, from the MemTotal line of /proc/meminfo,
 * keeping a fixed default when the file cannot be read or yields nothing usable.
 */
package com.github.belvilio.systempanel.device;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Memory {

  public static final long totalMemory;

  private static final File procMeminfo = new File("/proc/meminfo");

  private static final Pattern MEM_TOTAL
          = Pattern.compile("memtotal:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

  static {
    // This default survives if the file is unreadable, has no MemTotal line, or reports zero.
    long t = 128 * 1024 * 1024;
    if (procMeminfo.canRead() && procMeminfo.exists()) try {
      BufferedReader r = new BufferedReader(new FileReader(procMeminfo), 132);
      try {
        String line;
        for (;;) {
          line = r.readLine();
          if (line == null) {
            break;
          }
          Matcher m = MEM_TOTAL.matcher(line);
          if (m.find()) {
            // The value is scaled by 1024, so "MemTotal: 2048 kB" gives 2097152; reading stops at
            // the first match whether or not it was used.
            long membytes = Long.parseLong(m.group(1)) * 1024;
            if (membytes > 0) {
              t = membytes;
            }
            break;
          }
        }
      } finally {
        r.close();
      }
    } catch (IOException ex) {
      fail(ex);
    }
    totalMemory = t;
  }

  /**
   * Logs a warning, adding the stack trace when an exception is given.
   */
  private static void fail(Exception ex) {
    if (ex == null) {
      Log.w("SystemPanel", "Failure to read memory consumption data.");
    } else {
      Log.w("SystemPanel", "Failure to read memory consumption data.", ex);
    }
  }
}
