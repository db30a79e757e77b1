// Stand-in for androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy (media3, Google's repository only): the player's default retry rule.
package androidx.media3.exoplayer.upstream

import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource
import java.io.FileNotFoundException

open class DefaultLoadErrorHandlingPolicy(private val minimumLoadableRetryCount: Int = 3) : LoadErrorHandlingPolicy {

    /** Errors that a retry cannot mend get none; the others wait a second more per failure, at most 5 s. */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val error = loadErrorInfo.exception
        return if (error is ParserException || error is FileNotFoundException ||
            error is HttpDataSource.CleartextNotPermittedException || error is Loader.UnexpectedLoaderException ||
            DataSourceException.isCausedByPositionOutOfRange(error)
        ) C.TIME_UNSET else ((loadErrorInfo.errorCount - 1) * 1000L).coerceAtMost(5000L)
    }

    override fun getMinimumLoadableRetryCount(dataType: Int): Int = minimumLoadableRetryCount
}
