/*
 * Lists processes from the numeric directories of /proc and, per process, lazily parses
 * /proc/<pid>/stat and /proc/<pid>/statm with regex patterns built once in the static block. Each
 * loader runs at most once per instance and caches its Matcher, from which getters pull fields by
 * name through a name-to-group map. Both loaders write the one status field, so its value reflects
 * whichever ran last. Getters return 0 or null rather than throwing when a file could not be read
 * or matched.
 */
package com.github.belvilio.systempanel.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessState {

  public static final int PAGE_SIZE = 4;
  public static final int STATUS_OK = 0;
  public static final int STATUS_DOES_NOT_EXIST = 1;
  public static final int STATUS_FAIL = 2;
  public static final int STATUS_NOT_PARSED = 3;
  private static final Pattern PROCESS_STAT;

  private static final Map<String, Integer> PROCESS_STAT_FIELD_MAP;

  private static final Pattern PROCESS_STAT_MEMORY;

  private static final Map<String, Integer> PROCESS_STAT_MEMORY_FIELD_MAP;

  static {
    PatternBuilder b = new PatternBuilder();
    b.add("pid", PatternBuilder.NUMBER);
    // The greedy "\\(.*\\)" runs to the last ')' on the line, so a command name containing spaces
    // or parentheses stays in one group and the later numeric fields keep their positions.
    b.add("comm", "\\(.*\\)");
    b.add("state", "[A-Z]");
    b.add("ppid", PatternBuilder.NUMBER);
    b.add("pgrp", PatternBuilder.NUMBER);
    b.add("session", PatternBuilder.NUMBER);
    b.add("tty_nr", PatternBuilder.NUMBER);
    b.add("tpgid", PatternBuilder.NUMBER);
    b.add("flags", PatternBuilder.NUMBER);
    b.add("minflt", PatternBuilder.NUMBER);
    b.add("cminflt", PatternBuilder.NUMBER);
    b.add("majflt", PatternBuilder.NUMBER);
    b.add("cmajflt", PatternBuilder.NUMBER);
    b.add("utime", PatternBuilder.NUMBER);
    b.add("stime", PatternBuilder.NUMBER);
    b.add("cutime", PatternBuilder.NUMBER);
    b.add("cstime", PatternBuilder.NUMBER);
    b.add("priority", PatternBuilder.NUMBER);
    b.add("nice", PatternBuilder.NUMBER);
    b.add("ignore1", PatternBuilder.NUMBER);
    b.add("itrealvalue", PatternBuilder.NUMBER);
    b.add("starttime", PatternBuilder.NUMBER);
    b.add("vsize", PatternBuilder.NUMBER);
    b.add("rss", PatternBuilder.NUMBER);
    b.add("rlim", PatternBuilder.NUMBER);
    b.add("startcode", PatternBuilder.NUMBER);
    b.add("endcode", PatternBuilder.NUMBER);
    b.add("startstack", PatternBuilder.NUMBER);
    b.add("kstkesp", PatternBuilder.NUMBER);
    b.add("kstkeip", PatternBuilder.NUMBER);
    b.add("signal", PatternBuilder.NUMBER);
    b.add("blocked", PatternBuilder.NUMBER);
    b.add("sigignore", PatternBuilder.NUMBER);
    b.add("sigcatch", PatternBuilder.NUMBER);
    b.add("wchan", PatternBuilder.NUMBER);
    b.add("nswap", PatternBuilder.NUMBER);
    b.add("cnswap", PatternBuilder.NUMBER);
    b.add("exit_signal", PatternBuilder.NUMBER);
    b.add("processor", PatternBuilder.NUMBER);
    b.add("rt_priority", PatternBuilder.NUMBER);
    b.add("policy", PatternBuilder.NUMBER);

    PROCESS_STAT = b.getPattern();
    // Each map is taken before the builder is replaced, so each pattern keeps its own group
    // numbering.
    PROCESS_STAT_FIELD_MAP = b.fieldMap;
    b = new PatternBuilder();
    b.add("size", PatternBuilder.NUMBER);
    b.add("resident", PatternBuilder.NUMBER);
    b.add("share", PatternBuilder.NUMBER);
    PROCESS_STAT_MEMORY = b.getPattern();
    PROCESS_STAT_MEMORY_FIELD_MAP = b.fieldMap;
  }

  /**
   * Only directories whose names parse as an int become entries, and nothing is read from them
   * yet; a missing or unlistable /proc gives an empty list.
   */
  public static List<ProcessState> all() {
    List<ProcessState> list = new ArrayList<ProcessState>();
    File f = new File("/proc");
    if (f.exists() && f.isDirectory()) {
      File[] files = f.listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.isDirectory()) {
            try {
              int pid = Integer.parseInt(file.getName());
              list.add(new ProcessState(pid));
            } catch (NumberFormatException e) {
              // ignore
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * Compares against the trimmed command line exactly and returns the first match in listing
   * order, or null; each call rescans /proc and reads every cmdline.
   */
  public static ProcessState forCommand(String aProcessName) {
    for (ProcessState p : all()) {
      if (aProcessName.equals(p.getCommandLine())) {
        return p;
      }
    }
    return null;
  }

  private String commandLine;
  private boolean loadStatComplete = false;

  private boolean loadStatMemoryComplete = false;
  private int pid;
  /**
   * Starts as NOT_PARSED and is overwritten by both loadStat and loadStatMemory.
   */
  private int status = STATUS_NOT_PARSED;
  private Matcher statMatcher;

  private Matcher statMemoryMatcher;

  public ProcessState(int aPid) {
    pid = aPid;
  }

  /**
   * A failed load, or a field that does not fit an int such as a value above 2147483647, yields 0.
   */
  private int getStatInt(String name) {
    loadStat();
    if (statMatcher == null) {
      return 0;
    }
    String v = statMatcher.group(PROCESS_STAT_FIELD_MAP.get(name));
    try {
      return Integer.valueOf(v).intValue();
    } catch (NumberFormatException ex) {
      return 0;
    }
  }

  private int getStatMemoryInt(String name) {
    loadStatMemory();
    if (statMemoryMatcher == null) {
      return 0;
    }
    String v = statMemoryMatcher.group(PROCESS_STAT_MEMORY_FIELD_MAP.get(name));
    try {
      return Integer.valueOf(v).intValue();
    } catch (NumberFormatException ex) {
      return 0;
    }
  }

  private String getString(String name) {
    loadStat();
    if (statMatcher == null) {
      return null;
    }
    return statMatcher.group(PROCESS_STAT_FIELD_MAP.get(name).intValue());
  }

  private void loadCommandLine() {
    if (commandLine == null) {
      // firstLine stops only at a newline, so NUL-separated arguments stay in one string, and trim
      // drops trailing NULs since it strips every char up to U+0020; an empty or unreadable file
      // gives null and the stat command name is used instead.
      String s = FileFetch.firstLine("/proc/" + pid + "/cmdline");
      if (s == null) {
        s = getCommand();
      }
      if (s == null) {
        s = "";
      }
      commandLine = s.trim();
    }
  }

  private void loadStat() {
    if (loadStatComplete) {
      return;
    }
    // The flag is set before reading so a failed read is not retried; later calls keep the first
    // outcome.
    loadStatComplete = true;
    String s = FileFetch.firstLine("/proc/" + pid + "/stat");
    if (s == null) {
      status = STATUS_FAIL;
    } else {
      Matcher m = PROCESS_STAT.matcher(s);
      if (m.find()) {
        statMatcher = m;
        status = STATUS_OK;
      } else {
        status = STATUS_FAIL;
      }
    }
  }

  private void loadStatMemory() {
    if (loadStatMemoryComplete) {
      return;
    }
    loadStatMemoryComplete = true;
    File f;
    BufferedReader r = null;
    boolean done = false;
    f = new File("/proc/" + pid + "/statm");
    // A missing or unreadable file sets DOES_NOT_EXIST, while a readable file with no matching
    // line leaves status unchanged.
    if (f.canRead() && f.exists()) {
      try {
        r = new BufferedReader(new FileReader(f), 1024);
        while (!done) {
          String line = r.readLine();
          if (line == null) {
            break;
          }
          Matcher m = PROCESS_STAT_MEMORY.matcher(line);
          if (m.find()) {
            statMemoryMatcher = m;
            status = STATUS_OK;
            done = true;
            break;
          }
        }
      } catch (IOException ex) {
        status = STATUS_FAIL;
      } finally {
        if (r != null) {
          try {
            r.close();
          } catch (IOException ex) {
            status = STATUS_FAIL;
            return;
          }
        }
      }
    } else {
      status = STATUS_DOES_NOT_EXIST;
    }
    return;
  }

  public String getCommand() {
    loadStat();
    String name = getString("comm");
    if (name == null || name.length() <= 0) {
      return name;
    }

    name = name.trim();
    // Strips the parentheses the stat group keeps, so "(init)" becomes "init"; a null or empty
    // value is returned as is.
    if ((name.charAt(0) == '(') && (name.charAt(name.length() - 1) == ')')) {
      name = name.substring(1, name.length() - 1);
    }
    return name;
  }

  public String getCommandLine() {
    loadCommandLine();
    return commandLine;
  }

  public int getCpuTime() {
    loadStat();
    // Adds system and user ticks and integer-divides by 100, so 250 ticks gives 2.
    return (getStatInt("stime") + getStatInt("utime")) / 100;
  }

  public int getCpuTimeMs() {
    loadStat();
    return (getStatInt("stime") + getStatInt("utime")) * Cpu.CPU_MS_PER_USER_HZ;
  }

  public int getPid() {
    loadStat();
    return getStatInt("pid");
  }

  public int getResidentMemory() {
    loadStatMemory();
    return PAGE_SIZE * getStatMemoryInt("resident");
  }

  public int getResidentNonSharedMemory() {
    loadStatMemory();
    // Resident minus shared, each scaled by PAGE_SIZE: resident 300 and share 100 give 1200 - 400
    // = 800.
    return (PAGE_SIZE * getStatMemoryInt("resident"))
            - (PAGE_SIZE * getStatMemoryInt("share"));
  }

  public int getRss() {
    loadStat();
    return getStatInt("rss") * PAGE_SIZE;
  }

  public int getSharedMemory() {
    loadStatMemory();
    return PAGE_SIZE * getStatMemoryInt("share");
  }

  public long getStartTime() {
    loadStat();
    // A starttime of 500 adds 5000 to bootTime times 1000.
    return Cpu.bootTime * 1000L + getStatInt("starttime") * 10L;
  }

  /**
   * Only the stat file is loaded here, so a later statm load can still change the returned value,
   * for example to DOES_NOT_EXIST.
   */
  public int getStatus() {
    loadStat();
    return status;
  }

  /**
   * Accumulates capture groups joined by one-or-more whitespace and records each name's group
   * number from 1 upward; adding "pid" then "comm" gives "(-?\d+)\s+(\(.*\))" with pid at 1 and
   * comm at 2.
   */
  static class PatternBuilder {

    private static final String NUMBER = "-?\\d+";

    private static final String WS = "\\s+";

    Map<String, Integer> fieldMap;
    int fieldNumber;
    StringBuffer out;

    PatternBuilder() {
      out = new StringBuffer();
      fieldNumber = 1;
      fieldMap = new HashMap<String, Integer>();
    }

    void add(String name, String regex) {
      if (fieldNumber > 1) {
        out.append(WS);
      }
      out.append("(");
      out.append(regex);
      out.append(")");
      fieldMap.put(name, fieldNumber);
      fieldNumber++;
    }

    Pattern getPattern() {
      // The pattern has no anchors and is applied with find, so a match may begin after leading
      // text on the line.
      return Pattern.compile(out.toString(), 0);
    }
  }
}
