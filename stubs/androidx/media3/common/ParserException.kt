// Stand-in for androidx.media3.common.ParserException (media3, Google's repository only): media that could not be parsed.
package androidx.media3.common

import java.io.IOException

open class ParserException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
