package unnamed;

import android.util.Log;

/**
 * Writes log lines through android.util.Log.
 */
class Logger {
    /**
     * One shared instance; the class has no other fields.
     */
    private static final Logger LOGGER = new Logger();

    static Logger getLogger() {
        return LOGGER;
    }

    void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
