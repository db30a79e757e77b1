// Stand-in for androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy (media3, Google's repository only): the retry policy the player asks.
package androidx.media3.exoplayer.upstream

import java.io.IOException

interface LoadErrorHandlingPolicy {
    /** A failed load and how often in a row it has failed. */
    class LoadErrorInfo(@JvmField val exception: IOException, @JvmField val errorCount: Int)

    /** Milliseconds to wait before the next attempt, or C.TIME_UNSET for none. */
    fun getRetryDelayMsFor(loadErrorInfo: LoadErrorInfo): Long

    fun getMinimumLoadableRetryCount(dataType: Int): Int
}
