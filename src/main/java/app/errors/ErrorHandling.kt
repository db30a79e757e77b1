/*
 * Extracts an ErrorId from BaseError failures and logs a Result's failure before rethrowing it or
 * passing it to a callback.
 */
package app.errors

import app.codeid.ErrorId
import de.meldalio.errorhandling.BaseError
import de.meldalio.util.log.Logger

fun Throwable.errorID(): ErrorId? = (this as? BaseError)?.errorID

/**
 * Returns the receiver unchanged; logging needs a sink and a log level at or below ERROR.
 */
inline fun <T : Any> Result<T>.tryCatchLog(
    tag: String,
    action: (Throwable) -> Unit = {}
): Result<T> {
    val failure = exceptionOrNull()

    if (failure != null) {
        val logHandler = Logger.errorSink
        if (logHandler != null && Logger.logLevel <= Logger.Level.ERROR) {
            logHandler(tag, "Error occurred.", failure, null, null)
        }
        // BaseError is propagated instead of being passed to the action
        if (failure is BaseError) throw failure
        action(failure)
    }

    return this
}
