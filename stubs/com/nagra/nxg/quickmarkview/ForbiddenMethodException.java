// Stand-in for the Nagra QuickMark watermark SDK's ForbiddenMethodException.
package com.nagra.nxg.quickmarkview;

public class ForbiddenMethodException extends Exception {
    public ForbiddenMethodException(String message) {
        super(message);
    }
}
