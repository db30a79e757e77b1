// Stand-in for the Nagra QuickMark watermark SDK's BadParameterException.
package com.nagra.nxg.quickmarkview;

public class BadParameterException extends Exception {
    public BadParameterException(String message) {
        super(message);
    }
}
