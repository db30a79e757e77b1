/*
 * Decides how long the media3 loader waits before retrying a failed load. Each null constructor
 * argument falls back to a default: three minimum retries, a 1000 ms increment, a 5000 ms cap and
 * a 20000 ms fixed delay. Errors that a retry cannot fix get C.TIME_UNSET; other errors get a
 * linearly growing delay while firstRetrySequence is true and the fixed delay once it is false.
 */
package app.loadpolicy

import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.Loader
import de.meldalio.util.log.Logger
import java.io.FileNotFoundException

/**
 * minRetryCount goes to the superclass, defaulting to 3, and sets how many retries the default
 * policy allows.
 */
class CustomLoadErrorPolicy(
    private val minRetryCount: Int? = null,
    private val retryDelayIncrementMs: Long? = null,
    private val maxRetryDelayMs: Long? = null,
    private val retryDelayAfterPlaybackExceptionMs: Long? = null,
) : DefaultLoadErrorHandlingPolicy(minRetryCount ?: 3) {

    companion object

    /**
     * Public and mutable, and this class never writes it, so the code that owns the policy must
     * set it to false to switch to the fixed delay.
     */
    var firstRetrySequence = true

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val actualRetryDelayIncrementMs = retryDelayIncrementMs ?: 1_000L
        val actualMaxRetryDelayMs = maxRetryDelayMs ?: 5_000L
        // The local shadows the constructor property of the same name, so the later use in this
        // method sees the defaulted value.
        val retryDelayAfterPlaybackExceptionMs = retryDelayAfterPlaybackExceptionMs ?: 20_000L

        val writer = Logger.writer
        // The message is built only when a writer exists and debug logging is enabled; the logged
        // maxRetries repeats the same default of 3.
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer(
                TAG,
                "errorCount: ${loadErrorInfo.errorCount} maxRetries: ${minRetryCount
                    ?: 3} isFirstRetrySequence: $firstRetrySequence",
                null,
                null,
                null,
            )
        }

        val error = loadErrorInfo.exception
        // Errors that retrying cannot fix get no retry delay
        return if (
            error is ParserException ||
            error is FileNotFoundException ||
            error is HttpDataSource.CleartextNotPermittedException ||
            error is Loader.UnexpectedLoaderException ||
            DataSourceException.isCausedByPositionOutOfRange(error)
        ) {
            // Returning C.TIME_UNSET makes the loader treat the error as fatal instead of
            // scheduling another attempt.
            C.TIME_UNSET
        } else {
            if (firstRetrySequence) {
                // With defaults, errorCount 1 gives 0 ms, 3 gives 2000 ms and 7 gives 6000 ms,
                // which is capped to 5000 ms.
                val errorCount = loadErrorInfo.errorCount - 1
                (errorCount * actualRetryDelayIncrementMs).coerceAtMost(actualMaxRetryDelayMs)
            } else {
                retryDelayAfterPlaybackExceptionMs
            }
        }
    }
}
