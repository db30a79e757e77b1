// Stand-in for androidx.media3.exoplayer.upstream.Loader (media3, Google's repository only): its error type.
package androidx.media3.exoplayer.upstream

import java.io.IOException

class Loader {
    /** A loader failed with something other than an IOException. */
    class UnexpectedLoaderException(cause: Throwable) : IOException("Unexpected ${cause.javaClass.simpleName}", cause)
}
