package com.github.belvilio.systempanel.device;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class ProcessState$PatternBuilder {

  private static final String NUMBER = "-?\\d+";

  private static final String WS = "\\s+";

  Map<String, Integer> fieldMap;
  int fieldNumber;
  StringBuffer out;

  ProcessState$PatternBuilder() {
    out = new StringBuffer();
    fieldNumber = 1;
    fieldMap = new HashMap<String, Integer>();
  }

  /**
   * Wraps each regex in one capturing group and joins fields with \s+. A regex with its own
   * capturing groups would shift later group numbers.
   */
  void add(String name, String regex) {
    if (fieldNumber > 1) {
      out.append("\\s+");
    }
    out.append("(");
    out.append(regex);
    out.append(")");
    fieldMap.put(name, fieldNumber);
    fieldNumber++;
  }

  /**
   * The pattern is unanchored, so find() may match at any offset in the line.
   */
  Pattern getPattern() {
    return Pattern.compile(out.toString(), 0);
  }
}
