// Stand-in for androidx.media3.datasource.DataSourceException (media3, Google's repository only): a failed read with its reason.
package androidx.media3.datasource

import java.io.IOException

open class DataSourceException(@JvmField val reason: Int, message: String? = null, cause: Throwable? = null) :
    IOException(message, cause) {
    companion object {
        /** The reason of a read that started past the end of the resource. */
        const val POSITION_OUT_OF_RANGE = 2008

        /** Whether [e] or one of its causes is a read past the end of the resource. */
        @JvmStatic
        fun isCausedByPositionOutOfRange(e: IOException): Boolean {
            var cause: Throwable? = e
            while (cause != null) {
                if (cause is DataSourceException && cause.reason == POSITION_OUT_OF_RANGE) return true
                cause = cause.cause
            }
            return false
        }
    }
}
