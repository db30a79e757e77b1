// Stand-in for the Nagra QuickMark watermark SDK's error kinds (the one the app reports).
package com.nagra.nxg.quickmarkview;

public enum Error {
    networkError
}
