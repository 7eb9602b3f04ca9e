package com.github.belvilio.appfiles;

/**
 * Basic static information used by library classes.
 */
public class AF {
    /**
     * The log tag used by the library classes.
     */
    public final static String LOG_TAG = "nextapp.af";
}
