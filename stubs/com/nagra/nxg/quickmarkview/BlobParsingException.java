// Stand-in for the Nagra QuickMark watermark SDK's BlobParsingException.
package com.nagra.nxg.quickmarkview;

public class BlobParsingException extends Exception {
    public BlobParsingException(String message) {
        super(message);
    }
}
