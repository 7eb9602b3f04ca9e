package com.github.belvilio.systempanel.device;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Static holder for the device's network byte counters, read from /proc/net/dev.
 */
public class Network {

  /**
   * Bytes received and transmitted by all interfaces but loopback since boot, as of the last
   * getNetUsage call. They keep their previous values when a read fails.
   */
  public static long netReceiveBytes;
  public static long netTransmitBytes;

  private static final File PROC_NET_DEV = new File("/proc/net/dev");

  /**
   * Refreshes netReceiveBytes and netTransmitBytes. Each interface line reads
   * "name: rx_bytes rx_packets ... (8 receive fields) tx_bytes ..."; the header lines have no colon.
   */
  public static void getNetUsage() {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(PROC_NET_DEV), 256);
      long rx = 0;
      long tx = 0;
      for (;;) {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        int colon = line.indexOf(':');
        if (colon == -1 || "lo".equals(line.substring(0, colon).trim())) {
          continue;
        }
        StringTokenizer tokenizer = new StringTokenizer(line.substring(colon + 1));
        rx += Long.parseLong(tokenizer.nextToken());
        for (int i = 0; i < 7; i++) {
          tokenizer.nextToken();
        }
        tx += Long.parseLong(tokenizer.nextToken());
      }
      netReceiveBytes = rx;
      netTransmitBytes = tx;
    } catch (IOException e) {
      fail(e);
    } catch (RuntimeException e) {
      fail(e);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          fail(e);
        }
      }
    }
  }

  private static void fail(Exception ex) {
    Log.w("SystemPanel", "Failure to read network usage data.", ex);
  }
}
