/*
 * Stand-in for Umeng's social SDK (not served by any registry): the error handed to listeners.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final int errorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
