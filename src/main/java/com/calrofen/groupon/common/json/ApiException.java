/*
 * Checked error for API parsing; JsonReader wraps malformed JSON text in it.
 */
package com.calrofen.groupon.common.json;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
