/*
 * Reads the first line of a file and returns it as text, an int or a boolean, falling back to null
 * or the caller's default when no usable line exists.
 */
package com.github.belvilio.systempanel.device;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileFetch {

  /**
   * A null name, a missing or empty file and a read error all give null; only errors other than a
   * missing file are logged.
   */
  public static String firstLine(String fileName) {
    String r = null;
    if (fileName != null) {
      BufferedReader br = null;
      File f = new File(fileName);
      try {
        br = new BufferedReader(new FileReader(f), 256);
        r = br.readLine();
      } catch (FileNotFoundException e) {
        // ignore
      } catch (IOException e) {
        Log.d("SystemPanel", "File error.", e);
      } finally {
        if (br != null) {
          try {
            br.close();
          } catch (IOException e) {
            Log.d("SystemPanel", "File error.", e);
          }
        }
      }
    }
    return r;
  }

  public static int firstLineInteger(String fileName, int defaultValue) {
    String line = firstLine(fileName);
    if (line != null) {
      try {
        // The line is not trimmed, so "42 " fails to parse and the default stays.
        defaultValue = Integer.parseInt(line);
      } catch (NumberFormatException ex) {
        // ignore
      }
    }
    return defaultValue;
  }

  public static boolean firstLineBoolean(String fileName, boolean defaultValue) {
    String line = firstLine(fileName);
    if (line != null) {
      line = line.trim();
      // After trimming, "1" or "true" in any case gives true and any other line, even a blank one,
      // gives false; only a missing line keeps the default.
      if ("1".equals(line)) {
        defaultValue = true;
      } else if ("true".equalsIgnoreCase(line)) {
        defaultValue = true;
      } else {
        defaultValue = false;
      }
    }
    return defaultValue;
  }
}
