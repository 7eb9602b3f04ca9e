/*
 * Checked exception that wraps the underlying exception as its cause.
 */
package com.github.belvilio.systempanel.record;

public class DataException extends Exception {

    public DataException( Exception e ) {
        super( e );
    }
}
