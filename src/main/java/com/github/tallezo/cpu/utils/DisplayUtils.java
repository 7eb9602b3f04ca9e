package com.github.tallezo.cpu.utils;

/**
 * The same helper as unnamed.DisplayUtil, under the name some views use.
 */
public class DisplayUtils extends unnamed.DisplayUtil {
}
